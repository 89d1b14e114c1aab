/*
 * Removes the row's product from the adapter's own products list and redraws.
 * SupportProductAdapter uses this handler when hosted in SupportProductActivity. The shared
 * selectedProducts list is left untouched.
 */
package com.braterex.service.adapter;

import android.view.View;

import com.braterex.service.response.SupportProductResponse;

class RemoveProductClickListener implements View.OnClickListener {
    final SupportProductAdapter owner;
    final SupportProductResponse.ProductList product;

    RemoveProductClickListener(SupportProductAdapter adapter, SupportProductResponse.ProductList product) {
        this.owner = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        this.owner.products.remove(this.product);
        this.owner.notifyDataSetChanged();
    }
}
