package com.braterex.service.cart;

import android.content.DialogInterface;

import com.braterex.service.common.util.SessionManager;
import com.braterex.service.request.AddressListRequest;
import com.braterex.service.response.AddressListResponse;

class ConfirmMixedPriceSubmitListener implements DialogInterface.OnClickListener {

  final ShopCarFragment fragment;

  ConfirmMixedPriceSubmitListener(ShopCarFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Confirming the combined high- and low-price warning flags the submit as confirmed, then starts
   * the address fetch.
   */
  @Override public void onClick(DialogInterface dialog, int which) {
    fragment.affirmSubmit = true;
    AddressListRequest addressListRequest = new AddressListRequest();
    addressListRequest.drugstoreId = SessionManager.getDrugstoreId();
    fragment.sendRequest(addressListRequest, AddressListResponse.class);
  }
}
