package com.braterex.service.cart;

import android.content.DialogInterface;

import com.braterex.service.common.util.SessionManager;
import com.braterex.service.request.AddressListRequest;
import com.braterex.service.response.AddressListResponse;

class ConfirmSubmitListener implements DialogInterface.OnClickListener {

  final ShopCarFragment fragment;

  ConfirmSubmitListener(ShopCarFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Confirming a price warning ("above national wholesale price", "below floor price", or both)
   * flags the submit as confirmed, then starts the address and dispatch fetch.
   */
  @Override public void onClick(DialogInterface dialog, int which) {
    fragment.affirmSubmit = true;
    AddressListRequest addressListRequest = new AddressListRequest();
    addressListRequest.drugstoreId = SessionManager.getDrugstoreId();
    fragment.sendRequest(addressListRequest, AddressListResponse.class);
  }
}
