/*
 * Shows shop names as text rows and colors the selected row's label differently. Every row except
 * the last shows item_shope_view, and the last row shows item_shope_view2 instead. setSelected
 * stores the index and redraws. The holder caches only the label, so both views are looked up on
 * every call.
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

import java.util.ArrayList;

public class ShopNameAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> names;
    /**
     * Starts at 0, so the first name is highlighted until setSelected runs.
     */
    private int selectedIndex = 0;

    public ShopNameAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        // names must be non-null because count and lookups dereference it.
        return this.names.size();
    }

    @Override
    public Object getItem(int position) {
        return this.names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the name's hashCode, so rows with the same name share an id.
        return this.names.get(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ShopNameHolder holder;

        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_shop, null, false);

            holder = new ShopNameHolder();
            holder.label = (TextView) view.findViewById(R.id.text1);

            view.setTag(holder);
        } else {
            holder = (ShopNameHolder) view.getTag();

        }
        // Visibility is reset on every call so that a recycled row that was once the last row does
        // not keep its swapped views.
        if (position == selectedIndex) {
            view.findViewById(R.id.item_shope_view).setVisibility(View.VISIBLE);
            view.findViewById(R.id.item_shope_view2).setVisibility(View.GONE);
            holder.label.setTextColor(context.getResources().getColor(R.color.shopitem_color));
        } else {
            view.findViewById(R.id.item_shope_view).setVisibility(View.VISIBLE);
            view.findViewById(R.id.item_shope_view2).setVisibility(View.GONE);
            holder.label.setTextColor(context.getResources().getColor(R.color.color_888888));
        }
        // Runs after the selection branch, so it overrides it for the last row. With three names,
        // position 2 shows item_shope_view2 whether or not it is selected.
        if (position == names.size()-1) {
            view.findViewById(R.id.item_shope_view).setVisibility(View.GONE);
            view.findViewById(R.id.item_shope_view2).setVisibility(View.VISIBLE);
        }
        String name = this.names.get(position);

        // An empty name clears the label, so a recycled row does not keep its earlier text.
        if (!TextUtils.isEmpty(name)) {
            holder.label.setText(name);
        } else {
            holder.label.setText("");
        }

        return view;
    }

    public void setSelected (int index) {
        this.selectedIndex = index;

        this.notifyDataSetChanged();
    }


    class ShopNameHolder {
        TextView label;
    }

}
