/*
 * Cancel button of the call dialog that PeopleDetailCallListener builds. A click only dismisses
 * the dialog passed in, so no call is placed.
 */
package com.braterex.service.activity;

import android.app.Dialog;
import android.view.View;

class PeopleDetailCallCancelListener implements View.OnClickListener {

	final PeopleDetailCallListener detailListener;

	final Dialog dialog;

	PeopleDetailCallCancelListener(PeopleDetailCallListener detailListener,
			Dialog dialog) {
		this.detailListener = detailListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
