/*
 * Adds the fragment's cart product to the cart once the quantity and price dialog is confirmed. It
 * fills one reusable AddCarRequest with the product's ids, the chosen quantity and a formatted
 * price, then sends it through the fragment.
 */
package com.braterex.service.cart;

import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.NumberInputDialog;
import com.braterex.service.request.AddCarRequest;
import com.braterex.service.response.AddCarResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Same as the product listener, except the SKU, pharmacy SKU and seller come from the fragment's
 * carProduct.
 */
class AddCarFromCartListener implements NumberInputDialog.OnConfirmListener {

  final ProductInfoFragment fragment;

  AddCarFromCartListener(ProductInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onConfirm(double price, String num) {
    // One request object is kept on the fragment and reused for later confirmations.
    if (fragment.addCarRequest == null) {
      fragment.addCarRequest = new AddCarRequest();
    } else {
      // drugstoreId is refreshed from the session only when the request is reused. A new request
      // keeps what AddCarRequest sets itself.
      fragment.addCarRequest.drugstoreId = SessionManager.getDrugstoreId();
    }
    fragment.addCarRequest.skuId = fragment.carProduct.skuId;
    fragment.addCarRequest.pharmacySkuId = fragment.carProduct.pharmacySkuId;
    fragment.addCarRequest.sellerId = fragment.carProduct.sellerId;
    fragment.addCarRequest.num = num;

    // Two fixed decimals with a leading zero and a point in any locale: 12.5 becomes "12.50".
    DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
    fragment.addCarRequest.tradePrice = df.format(price);
    // AddCarResponse is passed so the reply is parsed into that type.
    fragment.sendRequest(fragment.addCarRequest, AddCarResponse.class);
  }
}
