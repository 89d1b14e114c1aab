/*
 * Renders an order's history entries as rows with a time, a status text, a person and a remark. It
 * uses the caller's list as given. Row 0 gets the history_sel icon and every other row gets
 * history_def. The orderOwner field picks which of two fixed person labels appears and whether the
 * remark is shown.
 */
package com.braterex.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.response.OrderHistoryResponse.oEItem;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<oEItem> orders;
    public OrderHistoryAdapter(Context context,ArrayList<oEItem> orders){
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderHistoryViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_history, null);
            viewHolder = new OrderHistoryViewHolder();
            viewHolder.timeText = (TextView)convertView.findViewById(R.id.time);
            viewHolder.statusText = (TextView)convertView.findViewById(R.id.status);
            viewHolder.peopleText = (TextView)convertView.findViewById(R.id.people);
            viewHolder.remarkText = (TextView)convertView.findViewById(R.id.remark);
            viewHolder.remarkLabel = (TextView)convertView.findViewById(R.id.tv_remark);
            viewHolder.peopleLabel = (TextView)convertView.findViewById(R.id.tv_people);
            viewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.imageView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (OrderHistoryViewHolder) convertView.getTag();
        }

        // Only the first entry in the list as given is marked. For example, three entries give
        // history_sel on row 0 and history_def on rows 1 and 2. Both branches set the icon, so
        // recycled rows are reset.
        if (position == 0) {
            viewHolder.statusIcon.setImageResource(R.drawable.history_sel);
        } else {
            viewHolder.statusIcon.setImageResource(R.drawable.history_def);
        }

        // All four texts are taken straight from the item on every bind.
        oEItem order = orders.get(position);
        viewHolder.timeText.setText(order.createdDate);
        viewHolder.statusText.setText(order.throughDisplay);
        viewHolder.peopleText.setText(order.createdBy);
        viewHolder.remarkText.setText(order.remark);

        // 仅 orderOwner 为 1 时显示“提交人: ”，并隐藏备注
        if("1".equals(order.orderOwner)){
            viewHolder.peopleLabel.setText("提交人: ");
            viewHolder.remarkLabel.setVisibility(View.GONE);
            viewHolder.remarkText.setVisibility(View.GONE);
        }else{
            viewHolder.peopleLabel.setText("审核人: ");
            viewHolder.remarkLabel.setVisibility(View.VISIBLE);
            viewHolder.remarkText.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    /**
     * One holder per inflated row, kept as that row's tag.
     */
    public class OrderHistoryViewHolder{

        public TextView timeText;
        public TextView statusText;
        public TextView peopleText;
        public TextView remarkText;
        public TextView remarkLabel;
        public TextView peopleLabel;
        public ImageView statusIcon;
    }

}
