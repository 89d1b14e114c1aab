/*
 * Opens SearchProductActivity for the sub-category at a fixed position in CategoryGridAdapter's
 * list. The categoryId is passed as a string extra named categoryId.
 */
package com.braterex.service.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.braterex.service.activity.SearchProductActivity;

class CategoryClickListener implements OnClickListener {

    final CategoryGridAdapter adapter;
    final int position;

    CategoryClickListener(CategoryGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,SearchProductActivity.class);
        // The list is read when the click happens, so the id comes from whatever entry sits at
        // that index at that moment.
        intent.putExtra("categoryId", ""+(adapter.subCategories.get(position)).categoryId);
        adapter.activity.startActivity(intent);
    }
}
