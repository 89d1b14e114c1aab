/*
 * Removes the row's product from the shared SupportProductActivity.selectedProducts list, sets its
 * quantity to 0 and redraws. SupportProductAdapter uses this handler outside
 * SupportProductActivity. The product stays in the adapter's own list, so its row remains and
 * shows a count of 0.
 */
package com.braterex.service.adapter;

import android.view.View;

import com.braterex.service.activity.SupportProductActivity;
import com.braterex.service.response.SupportProductResponse;

class ClearProductClickListener implements View.OnClickListener {
    final SupportProductAdapter owner;
    final SupportProductResponse.ProductList product;

    ClearProductClickListener(SupportProductAdapter adapter, SupportProductResponse.ProductList product) {
        this.owner = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        SupportProductActivity.selectedProducts.remove(this.product);
        this.product.num = 0;
        this.owner.notifyDataSetChanged();
    }
}
