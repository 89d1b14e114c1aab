/*
 * Receives a confirmed quantity for one order product, writes it to product.num and calls the
 * activity's submitOrderUpdate(0). numText is not changed here.
 */
package com.braterex.service.adapter;

import android.widget.TextView;

import com.braterex.service.common.view.QuantityEditDialog;
import com.braterex.service.response.CarResponse.Product;

class OrderQuantityListener implements QuantityEditDialog.QuantityEditListener {

    final OrderProductAdapter adapter;
    final Product product;

    OrderQuantityListener(OrderProductAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onCountChanged(TextView numText, int quantity) {
        product.num = quantity;
        adapter.activity.submitOrderUpdate(0);
    }

}
