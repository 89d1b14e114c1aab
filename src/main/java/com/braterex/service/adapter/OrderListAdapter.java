/*
 * Binds orders to item_order_list rows and remembers which rows are ticked in checkedMap, keyed by
 * orderId. On each bind the row's checkbox gets a fresh OrderCheckListener, which writes into that
 * map and calls the fragment. The row and its update link each get an OrderDetailClickListener,
 * which opens the order. The fragment passed in is both the callback target and the source of
 * rejectedStatusId and the current tab. resetChecked, run by the constructor, seeds a false entry
 * for every order so that tick state starts cleared.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.braterex.service.R;
import com.braterex.service.cart.OrderListFragment;
import com.braterex.service.response.OrderListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class OrderListAdapter extends BaseAdapter {

    ArrayList<OrderListResponse.OrderBean> orders;
    Context context;
    /**
     * Tick state per orderId. It is read by getView and getCheckedCount and written by
     * resetChecked and OrderCheckListener.
     */
    public HashMap<String, Boolean> checkedMap;
    public OrderListFragment listener;

    /**
     * When false, getView hides each row's checkbox, but the stored tick state is still applied to
     * it.
     */
    public boolean checkable = true;

    /**
     * Set to 0 by resetChecked and lowered by OrderCheckListener on each untick. getCheckedCount
     * counts from checkedMap and does not read this field.
     */
    public int checkedCount;
    
    public HashMap<String, Boolean> getCheckedMap(){
    	return checkedMap;
    }
    
    /**
     * Counts the map entries whose value is true; for example, {A: true, B: false, C: true} gives
     * 2. A key mapped to null would throw when its value is unboxed.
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
    
    public OrderListAdapter(OrderListFragment listener, Context context, ArrayList<OrderListResponse.OrderBean> orders) {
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
        // Writes false for every current orderId. Entries for ids that are no longer in orders
        // stay in the map unchanged.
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
        // The id is the order object's hashCode, not its position in the list.
        return orders.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its child views are cached in a ViewHolder stored as the
        // row's tag. A recycled row reuses that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list, null, false);
            holder = new ViewHolder();
            holder.orderIdText = (TextView) convertView.findViewById(R.id.orderId); 
            holder.orderStatusText = (TextView) convertView.findViewById(R.id.orderStatus);
            holder.totalMoneyText = (TextView) convertView.findViewById(R.id.totalMoney);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.order_expan);
            holder.lossIcon = (ImageView) convertView.findViewById(R.id.isLoss);
            holder.higherIcon = (ImageView) convertView.findViewById(R.id.isHigher);
            holder.drugstoreText = (TextView) convertView.findViewById(R.id.tv_drugstore);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.goToUpdateText= (TextView) convertView.findViewById(R.id.goToUpdate);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_order);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.expandIcon.setVisibility(View.GONE);
        final OrderListResponse.OrderBean order = orders.get(position);
        // Listeners are replaced on every bind because a recycled row may now show a different
        // order.
        holder.rowLayout.setOnClickListener(new OrderDetailClickListener(this, order));

        if( order.isLoss ==1 ){
            holder.lossIcon.setVisibility(View.VISIBLE);
        }else{
            holder.lossIcon.setVisibility(View.GONE);
        }
        if( order.isHigher ==1 ) {
            holder.higherIcon.setVisibility(View.VISIBLE);
        }else{
            holder.higherIcon.setVisibility(View.GONE);
        }
        holder.checkBox.setVisibility(View.VISIBLE);
        // This listener is set before setChecked at the end of the method. So when a recycled box
        // changes state, the new order's listener fires, writes that same state back to the map
        // and calls the fragment.
        holder.checkBox.setOnCheckedChangeListener(new OrderCheckListener(this, order));
        holder.orderIdText.setText(context.getString(R.string.parent_order_id, order.orderId));
        holder.orderStatusText.setText(order.orderStatus);
        holder.totalMoneyText.setText("￥"+order.totalMoney);
        holder.drugstoreText.setText(order.drugstoreName);
        
        String time = order.createDate;
        
    	// The update link shows only when the status matches the fragment's rejected status and
    	// orderBelong is 1.
    	if(listener.rejectedStatusId == order.orderStatusId && order.orderBelong == 1){
    		holder.goToUpdateText.setVisibility(View.VISIBLE);
    	}else{
    		holder.goToUpdateText.setVisibility(View.GONE);
    	}
    	holder.goToUpdateText.setOnClickListener(new OrderDetailClickListener(this, order));
    	// Parsing and reformatting with the same pattern normalises the text. If createDate does
    	// not parse, the text is shown as it came.
    	SimpleDateFormat s=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		try {
	        time=s.format(s.parse(time)); 
			
		} catch (ParseException e) {
			e.printStackTrace();
		}   
		holder.timeText.setText(time);
        
        

        // Applied after the checkbox was made visible above, so this setting wins for the current
        // bind.
        if (checkable == false) {
            holder.checkBox.setVisibility(View.GONE);
        }
        // An orderId with no map entry, such as one added after resetChecked, shows as unticked.
        holder.checkBox.setChecked(getCheckedMap().get(order.orderId) != null ?
        		getCheckedMap().get(order.orderId) : false);
        return convertView;
	}

    /**
     * The same two notifications that OrderCheckListener sends to the fragment.
     */
    public interface OrderListCallback{
        void onAllOrdersChecked();
        void onOrderUnchecked();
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
        TextView unusedText;
        ImageView expandIcon;
        ImageView lossIcon;
        ImageView higherIcon;
        TextView  drugstoreText;
        TextView  timeText;
        TextView  goToUpdateText;
        RelativeLayout rowLayout;
    }

    /**
     * Takes effect on the next getView call; the list is not refreshed here.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
