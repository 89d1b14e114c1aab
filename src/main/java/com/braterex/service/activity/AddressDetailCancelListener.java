/*
 * Cancel button of the address detail screen; it finishes the screen with RESULT_CANCELED so the
 * caller gets no address back.
 */
package com.braterex.service.activity;

import android.app.Activity;
import android.content.DialogInterface;

class AddressDetailCancelListener implements DialogInterface.OnClickListener {

	final AddressDetailActivity ac;

	AddressDetailCancelListener(AddressDetailActivity ac) {
		super();
		this.ac = ac;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ac.setResult(Activity.RESULT_CANCELED);
		ac.finish();
	}

}
