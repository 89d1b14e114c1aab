/*
 * Reacts to a cart row's checkbox for one product. In edit mode it adds the product to or removes
 * it from the fragment's selectedProducts, then keeps allCheckBox in step. Otherwise it writes
 * isSelected 1 or 0 onto the product and calls the fragment's syncCarModify.
 */
package com.braterex.service.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.braterex.service.response.CarResponse.Product;

class CarCheckListener implements OnCheckedChangeListener {

    final CarAdapter adapter;
    final Product product;

    CarCheckListener(CarAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (adapter.fragment.editMode) {
            if (isChecked == true) {
                adapter.fragment.selectedProducts.add(product);
            } else {
                adapter.fragment.selectedProducts.remove(product);
            }
            // The all box is checked exactly when the selection holds every listed product. With
            // an empty products list, containsAll is true, so the box gets checked.
            if (adapter.fragment.selectedProducts.containsAll(adapter.products)) {
                adapter.fragment.allCheckBox.setChecked(true);
            } else {
                adapter.fragment.allCheckBox.setChecked(false);
            }
        } else {
            if (isChecked == true) {
                product.isSelected = 1;
            } else {
                product.isSelected = 0;
            }
            adapter.fragment.syncCarModify();
        }
    }
}
