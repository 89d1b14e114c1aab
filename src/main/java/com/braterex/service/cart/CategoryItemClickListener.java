/*
 * Swaps the category screen's grid to the tapped row's subcategories, indexing the fragment's
 * categories list by position; that list backs the category ListView, so row and entry match.
 */
package com.braterex.service.cart;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryFragment fragment;

    CategoryItemClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.gridAdapter.setSubCategories(this.fragment.categories.get(position).categorySubArray);
    }
}
