/*
 * Shows order status names as single text rows and colors one selected row differently.
 * setSelected stores the index and redraws, and getView compares each position against it.
 * Recycled rows reuse a holder, stored as the view's tag, that caches the label.
 */
package com.braterex.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.response.MainResponse;

import java.util.List;

public class OrderStatusAdapter extends BaseAdapter {
    private Context context;
    private List<MainResponse.OrderStatus> statuses;
    /**
     * Starts at 0, so the first row is highlighted until setSelected runs. An index outside the
     * list highlights no row.
     */
    private int selectedIndex = 0;

    public OrderStatusAdapter(Context context, List<MainResponse.OrderStatus> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        // statuses must be non-null because every count and lookup dereferences it.
        return this.statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each status object's hashCode, so equal objects report the same id.
        return this.statuses.get(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OrderStatusHolder holder;

        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_type_name, null, false);

            holder = new OrderStatusHolder();
            holder.label = (TextView) view.findViewById(R.id.text1);

            view.setTag(holder);
        } else {
            holder = (OrderStatusHolder) view.getTag();
        }
        // Color is set on every call so that a recycled row does not keep its earlier highlight.
        if (position == selectedIndex) {
            holder.label.setTextColor(context.getResources().getColor(R.color.color_009c84));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        String status = this.statuses.get(position).status;

        // An empty status leaves the label untouched, so a recycled row keeps the text it showed
        // before.
        if (!TextUtils.isEmpty(status)) {
            holder.label.setText(status);
        }

        return view;
    }

    public void setSelected (int index) {
        this.selectedIndex = index;

        this.notifyDataSetChanged();
    }


    class OrderStatusHolder {
        TextView label;
    }

}
