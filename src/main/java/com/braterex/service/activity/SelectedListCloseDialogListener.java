package com.braterex.service.activity;

import android.content.DialogInterface;

class SelectedListCloseDialogListener implements android.content.DialogInterface.OnClickListener {

	final SelectedListActivity activity;

	SelectedListCloseDialogListener(SelectedListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before finish so it is not left on a finishing activity.
		dialog.dismiss();
		activity.finish();
	}

}
