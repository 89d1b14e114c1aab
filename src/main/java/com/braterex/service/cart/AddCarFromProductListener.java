/*
 * Turns a confirmed quantity and price from the number input dialog into an add-to-cart request
 * for the fragment's current product, then sends it. The request object is stored on the fragment
 * and reused, so each confirm overwrites its product ids, quantity and price.
 */
package com.braterex.service.cart;

import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.NumberInputDialog;
import com.braterex.service.request.AddCarRequest;
import com.braterex.service.response.AddCarResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class AddCarFromProductListener implements NumberInputDialog.OnConfirmListener {

  final ProductInfoFragment fragment;

  AddCarFromProductListener(ProductInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onConfirm(double price, String num) {
    // The request is created on the first confirm and kept on the fragment, so later confirms
    // refill the same object.
    if (fragment.addCarRequest == null) {
      fragment.addCarRequest = new AddCarRequest();
    } else {
      fragment.addCarRequest.drugstoreId = SessionManager.getDrugstoreId();
    }
    fragment.addCarRequest.skuId = fragment.supportProduct.skuId;
    fragment.addCarRequest.pharmacySkuId = fragment.supportProduct.pharmacySkuId;
    fragment.addCarRequest.sellerId = fragment.supportProduct.sellerId;
    // The quantity is passed on exactly as the dialog's string, without parsing.
    fragment.addCarRequest.num = num;


    // Two fixed decimals with a leading zero and a point in any locale: 3 becomes "3.00" and 0.5 becomes "0.50".
    DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
    fragment.addCarRequest.tradePrice = df.format(price);
    fragment.sendRequest(fragment.addCarRequest, AddCarResponse.class);
  }
}
