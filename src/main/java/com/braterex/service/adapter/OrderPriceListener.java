package com.braterex.service.adapter;

import android.widget.TextView;

import com.braterex.service.common.view.PriceEditDialog;
import com.braterex.service.response.CarResponse.Product;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class OrderPriceListener implements PriceEditDialog.PriceEditListener {

    final OrderProductAdapter adapter;
    final Product product;

    OrderPriceListener(OrderProductAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onPriceChanged(TextView tradePriceText, double price) {
        // Two fixed decimals with a point in any locale, e.g. 7.005 is formatted to two places
        // before both the product and the text get it.
        DecimalFormat df=new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        product.tradePrice = df.format(price);
        tradePriceText.setText(df.format(price));
        // Every confirmed price edit submits the order update immediately.
        adapter.activity.submitOrderUpdate(0);
    }
}
