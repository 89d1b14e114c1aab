/*
 * Confirmation after an address is saved: the detail screen closes with RESULT_OK and hands the
 * new address id back to its caller.
 */
package com.braterex.service.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.braterex.service.response.AddAddressResponse;

class AddressSaveListener implements DialogInterface.OnClickListener {

    final AddressDetailActivity activity;
    final AddAddressResponse response;

    AddressSaveListener(AddressDetailActivity ac, AddAddressResponse response) {
        super();
        this.activity = ac;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // The id is read from response.data only when the button is clicked, not when the listener
        // is built.
        intent.putExtra("addressId", response.data.addressId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
