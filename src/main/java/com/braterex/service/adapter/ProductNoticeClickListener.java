/*
 * Opens NotificationActivity for the row's product when the stock-out label is clicked. The
 * product's pharmacySkuId travels as the "pharmacySkuId" extra, and the activity starts from the
 * adapter's context.
 */
package com.braterex.service.adapter;

import android.content.Intent;
import android.view.View;

import com.braterex.service.activity.NotificationActivity;
import com.braterex.service.response.SupportProductResponse;

class ProductNoticeClickListener implements View.OnClickListener {
    final SupportProductAdapter owner;
    final SupportProductResponse.ProductList product;

    ProductNoticeClickListener(SupportProductAdapter adapter, SupportProductResponse.ProductList product) {
        this.owner = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.context, NotificationActivity.class);
        intent.putExtra("pharmacySkuId", this.product.pharmacySkuId);
        this.owner.context.startActivity(intent);
    }
}
