/*
 * Dialog button that only dismisses the dialog that was clicked and changes no activity state.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;

class AddressDialogDismissListener implements DialogInterface.OnClickListener {
	final AddressListActivity activity;

	AddressDialogDismissListener(AddressListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
