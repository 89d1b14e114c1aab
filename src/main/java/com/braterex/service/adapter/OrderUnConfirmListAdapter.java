/*
 * Binds unconfirmed child orders to item_order_list rows and keeps their tick state in checkedMap,
 * keyed by orderId, the same way OrderListAdapter does. On each bind the checkbox gets an
 * UnConfirmCheckListener, which updates the map and calls the fragment. The detail text, not the
 * whole row, gets an UnConfirmRowClickListener, which opens the order. There is no checkable
 * switch here and the update link is left untouched, so the checkbox is shown on every row. The
 * creation date is shown without its time.
 */
package com.braterex.service.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.braterex.service.R;
import com.braterex.service.cart.OrderListFragment;
import com.braterex.service.response.OrderUnConfirmListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class OrderUnConfirmListAdapter extends BaseAdapter {

    ArrayList<OrderUnConfirmListResponse.ChildOrderList> orders;
    Context context;
    /**
     * Tick state per orderId. It is seeded false by resetChecked, set by UnConfirmCheckListener
     * and read back when a row is bound.
     */
    public HashMap<String, Boolean> checkedMap;
    public OrderListFragment listener;

    /**
     * Set to 0 by resetChecked and lowered by UnConfirmCheckListener on each untick.
     * getCheckedCount counts from checkedMap instead of reading this field.
     */
    public int checkedCount;
    
    public HashMap<String, Boolean> getCheckedMap(){
    	return checkedMap;
    }
    
    /**
     * Counts the map entries whose value is true; for example, {A: true, B: true} gives 2. A key
     * mapped to null would throw when its value is unboxed.
     */
    public int getCheckedCount(){
    	int i = 0;
    	Set<String> keys = getCheckedMap().keySet();
    	for(String s : keys){
    		if(checkedMap != null){
        		if(getCheckedMap().get(s)){
        			i++;
        		}
    		}
    	}

    	return i;
    }
    
    /**
     * Keeps the caller's list reference and seeds every orderId as unticked before any row is
     * bound.
     */
    public OrderUnConfirmListAdapter(OrderListFragment listener, Context context, ArrayList<OrderUnConfirmListResponse.ChildOrderList> orders) {
        this.context = context;
        this.listener = listener;
        this.orders = orders;
        checkedMap = new HashMap<String, Boolean>();
        resetChecked();
    }

    /**
     * 恢复默认选择（选不中）
     */
    public void resetChecked() {
        // Writes false for each current orderId. Entries for ids that have left the list are not
        // removed.
        for (int i = 0; i < orders.size(); i++) {
            checkedMap.put(orders.get(i).orderId, false);
        }
        checkedCount = 0;
    }


    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the child order object's hashCode, not its position in the list.
        return orders.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        // A new row is inflated once and its child views are cached in a ViewHolder tag. A
        // recycled row reuses that tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list, null,false);
            holder = new ViewHolder();
            holder.orderIdText = (TextView) convertView.findViewById(R.id.orderId);
            holder.orderStatusText = (TextView) convertView.findViewById(R.id.orderStatus);
            holder.totalMoneyText = (TextView) convertView.findViewById(R.id.totalMoney);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.detailText = (TextView) convertView.findViewById(R.id.orderDetail);
            holder.drugstoreText = (TextView) convertView.findViewById(R.id.tv_drugstore);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.order_expan);
            holder.lossIcon = (ImageView) convertView.findViewById(R.id.isLoss);
            holder.higherIcon = (ImageView) convertView.findViewById(R.id.isHigher);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.expandIcon.setVisibility(View.GONE);
        final OrderUnConfirmListResponse.ChildOrderList order = orders.get(position);
        // Only the detail text opens the order here; this adapter sets no click listener on the
        // row layout.
        holder.detailText.setOnClickListener(new UnConfirmRowClickListener(this, order));

        // isLoss and isHigher are booleans in this response, unlike the int flags that
        // OrderListAdapter compares with 1.
        if(order.isLoss){
            holder.lossIcon.setVisibility(View.VISIBLE);
        }else{
            holder.lossIcon.setVisibility(View.GONE);
        }
        if(order.isHigher){
            holder.higherIcon.setVisibility(View.VISIBLE);
        }else{
            holder.higherIcon.setVisibility(View.GONE);
        }
        holder.checkBox.setVisibility(View.VISIBLE);
        // This listener is set before setChecked below. So when a recycled box flips state, the
        // new order's listener fires, writes that state back and notifies the fragment.
        holder.checkBox.setOnCheckedChangeListener(new UnConfirmCheckListener(this, order));
        holder.orderIdText.setText(context.getString(R.string.parent_order_id, order.orderId));
        holder.orderStatusText.setText(order.orderStatus);
        holder.totalMoneyText.setText("￥"+order.totalMoney);
        holder.drugstoreText.setText(order.drugstoreName);

        String time = order.createDate;
        
	   	 // Date-only pattern. parse reads from the start and ignores trailing text, so any time
	   	 // part is dropped. A value that does not parse is shown as it came.
	   	 SimpleDateFormat s=new SimpleDateFormat("yyyy-MM-dd");   
		 	 
		 try {
		   	time=s.format(s.parse(time));  
		} catch (ParseException e) {
			e.printStackTrace();
		}   
		 holder.timeText.setText(time);
		
		// An orderId with no map entry shows as unticked instead of throwing on unboxing.
		holder.checkBox.setChecked(getCheckedMap().get(order.orderId) != null ?
				getCheckedMap().get(order.orderId) : false);
		return convertView;
	}

    /**
     * The same two notifications that UnConfirmCheckListener sends to the fragment.
     */
    public interface UnConfirmCallback{
        void onAllChecked();
        void onItemUnchecked();
    }

    /**
     * 将ToggleButton设置成开关样式
     */
	private ToggleButton styleToggle(ToggleButton v1) {
		// Strips the text, minimum sizes, padding and background so that the button's size comes
		// from the toggle_switch drawable. It also gives the button the platform toggle id.
		v1.setVisibility(View.VISIBLE);
		v1.setId(android.R.id.toggle);
		v1.setTextOn("");
		v1.setTextOff("");
		v1.setText("");
		v1.setMinimumHeight(0);
		v1.setMinimumWidth(0);
		v1.setPadding(0, 0, 0, 0);
		v1.setCompoundDrawablePadding(0);
		Drawable d = context.getResources().getDrawable(R.drawable.toggle_switch);
		v1.setButtonDrawable(d);
		v1.setMinWidth(d.getIntrinsicWidth());
		v1.setBackgroundDrawable(null);
		v1.setChecked(false);
		return v1;	
	}

    /**
     * Child views of one row, found once when the row is inflated and kept in the row's tag.
     */
    class ViewHolder {
        TextView orderIdText;
        TextView orderStatusText;
        TextView totalMoneyText;
        CheckBox checkBox;
        TextView detailText;
        TextView unusedText;
        ImageView expandIcon;
        ImageView lossIcon;
        ImageView higherIcon;
        TextView  drugstoreText;
        TextView  timeText;
    }

}
