/*
 * Call button of the dialog that PeopleDetailCallListener builds. A click closes the dialog, then
 * starts an ACTION_CALL intent for the activity's phoneNumber.
 */
package com.braterex.service.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PeopleDetailCallConfirmListener implements View.OnClickListener {

	final PeopleDetailCallListener detailListener;

	final Dialog dialog;

	PeopleDetailCallConfirmListener(PeopleDetailCallListener detailListener,
			Dialog dialog) {
		this.detailListener = detailListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The URI is "tel:" followed by the number as stored, for example 12345 gives "tel:12345".
		// ACTION_CALL dials directly and needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri
				.parse(new StringBuilder().append("tel:")
						.append(detailListener.activity.phoneNumber)
						.toString()));
		detailListener.activity.startActivity(intent);
	}

}
