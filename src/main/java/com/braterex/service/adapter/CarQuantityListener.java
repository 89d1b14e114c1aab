/*
 * Receives a quantity confirmed in the quantity dialog for one cart product, stores it in
 * product.num and calls the fragment's syncCarModify. numText is not written here.
 */
package com.braterex.service.adapter;

import android.widget.TextView;

import com.braterex.service.common.view.QuantityEditDialog;
import com.braterex.service.response.CarResponse.Product;

class CarQuantityListener implements QuantityEditDialog.QuantityEditListener {

    final CarAdapter adapter;
    final Product product;

    CarQuantityListener(CarAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onCountChanged(TextView numText, int quantity) {
        product.num = quantity;
        adapter.fragment.syncCarModify();
    }
}
