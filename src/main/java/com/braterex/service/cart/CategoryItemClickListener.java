package com.braterex.service.cart;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryFragment me;

    /**
     * Keeps the fragment so that each tap reads its current categories and gridAdapter.
     */
    CategoryItemClickListener(CategoryFragment me) {
        this.me = me;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes categories, the same list the category list adapter shows.
        this.me.gridAdapter.setSubCategories(this.me.categories.get(position).categorySubArray);
    }
}
