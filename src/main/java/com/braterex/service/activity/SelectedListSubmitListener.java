package com.braterex.service.activity;

import android.content.DialogInterface;

/**
 * Holds the order fields captured when the dialog was built and submits them with a fixed second
 * argument of 1.
 */
class SelectedListSubmitListener implements DialogInterface.OnClickListener {

	final SelectedListActivity activity;

	final String selectedIds;

	final int payType;

	final String address;

	final String receiver;

	final String tel;

	final String email;

	SelectedListSubmitListener(SelectedListActivity activity, String selectedIds, int payType, String address,
			String receiver, String tel, String email) {
		this.activity = activity;
		this.selectedIds = selectedIds;
		this.payType = payType;
		this.address = address;
		this.receiver = receiver;
		this.tel = tel;
		this.email = email;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitOrder(selectedIds, 1, payType, address,
				receiver, tel, email);
	}

}
