/*
 * Validates and normalizes the unit price typed into a product row whenever that field's focus
 * changes while editLocked is false. A positive number is stored in the product's tradePrice and
 * written back into the field with two decimals. Any other input shows a hint and restores the
 * field from tradePrice.
 */
package com.braterex.service.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.response.SupportProductResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class PriceFocusListener implements View.OnFocusChangeListener {
    final SupportProductAdapter adapter;
    final SupportProductResponse.ProductList product;

    PriceFocusListener(SupportProductAdapter adapter,
                       SupportProductResponse.ProductList product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts on focus gain and focus loss alike. The only gate is the shared editLocked flag.
        if (!AppConstants.editLocked) {
            EditText editText = (EditText) v;
            editText.clearFocus();

            if (!TextUtils.isEmpty(editText.getText())) {
                try {
                    double price = Double.valueOf(editText.getText().toString());

                    // Zero, negative values and parse failures such as "abc" all fall through to
                    // the hint. An entry of 7.5 stores and shows "7.50".
                    if (price > 0) {
                        product.tradePrice = String.valueOf(price);

                        DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));

                        product.tradePrice = df.format(price);
                        editText.setText(df.format(price));
                        AppConstants.editLocked = false;
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ToastUtil.show(adapter.context, "单价请输入0-99999");
            // Restores the last accepted price, so an invalid entry never reaches the product.
            editText.setText(product.tradePrice);
        }
    }
}
