/*
 * Shows second-level categories as grid cells with an image and a name, and each cell opens a
 * product search for its category. The adapter owns its list: setSubCategories copies entries into
 * it and redraws. CategoryClickListener reads the list and the Activity through the package-level
 * fields.
 */
package com.braterex.service.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braterex.service.R;
import com.braterex.service.response.CategoryResponse.CategorySub2;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<CategorySub2> subCategories;

    public CategoryGridAdapter(Activity activity) {
        // The list is created here and afterwards only cleared and refilled, so the field always
        // holds this same non-null object.
        subCategories = new ArrayList<CategorySub2>();
        this.activity = activity;
    }

    public void setSubCategories(ArrayList<CategorySub2> subCategories) {
        // Only the contents are replaced, not the reference. A null or empty argument leaves an
        // empty grid, and the redraw happens in both cases.
        this.subCategories.clear();
        if (subCategories != null && subCategories.size() > 0) {
            this.subCategories.addAll(subCategories);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subCategories == null ? 0 : subCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return subCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryGridViewHolder viewHolder;
        // Views are inflated and looked up only for a new cell, and the holder kept as the tag is
        // reused for recycled cells.
        if (convertView == null) {
            viewHolder = new CategoryGridViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_category_gridview, null);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.category_name);
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.category_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryGridViewHolder) convertView.getTag();
        }
        // Listener, image and name are set on every bind, so recycled cells show and open the
        // current entry.
        convertView.setOnClickListener(new CategoryClickListener(this, position));
        ImageLoader.getInstance().displayImage(
                subCategories.get(position).categoryImgUrl, viewHolder.image);
        viewHolder.name.setText(subCategories.get(position).categoryName);
        return convertView;
    }

    class CategoryGridViewHolder {
        TextView name;
        ImageView image;
    }
}
