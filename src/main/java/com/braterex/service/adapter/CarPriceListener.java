/*
 * Receives a price confirmed in the price dialog for one cart product. It stores the price on the
 * product as two-decimal text, shows the same text in the row, then calls the fragment's
 * syncCarModify.
 */
package com.braterex.service.adapter;

import android.widget.TextView;

import com.braterex.service.common.view.PriceEditDialog;
import com.braterex.service.response.CarResponse.Product;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class CarPriceListener implements PriceEditDialog.PriceEditListener {

    final CarAdapter adapter;
    final Product product;

    CarPriceListener(CarAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onPriceChanged(TextView tradePriceText, double price) {
        // US symbols keep a point as the separator, so CarAdapter can parse the text back with
        // Double.valueOf. For example, 3.5 becomes "3.50".
        DecimalFormat df=new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        product.tradePrice = df.format(price);
        tradePriceText.setText(df.format(price));
        adapter.fragment.syncCarModify();
    }
}
