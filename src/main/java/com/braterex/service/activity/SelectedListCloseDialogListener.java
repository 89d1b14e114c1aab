package com.braterex.service.activity;

import android.content.DialogInterface;

class SelectedListCloseDialogListener implements android.content.DialogInterface.OnClickListener {

	final SelectedListActivity activity;

	SelectedListCloseDialogListener(SelectedListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before leaving so it is not left on a finishing activity; leaving
		// goes back as the back key does, returning the submitted ids.
		dialog.dismiss();
		activity.onBackPressed();
	}

}
