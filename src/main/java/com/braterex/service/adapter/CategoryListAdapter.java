/*
 * Lists first-level categories by name, using the caller's list object. A null list gives no rows.
 */
package com.braterex.service.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.response.CategoryResponse.CategorySub1;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<CategorySub1> categories;

    public CategoryListAdapter(Activity activity,
            ArrayList<CategorySub1> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused. The name view is
        // looked up again each time.
        convertView = LayoutInflater.from(activity).inflate(
                R.layout.item_category_listview, null, false);
        ((TextView) convertView.findViewById(R.id.categorysub1_name))
                .setText(categories.get(position).categoryName);
        return convertView;
    }

}
