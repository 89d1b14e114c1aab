/*
 * Confirm handler of a dialog on the selected-goods screen that leads back to the main screen.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;
import android.content.Intent;

class SelectedListHomeDialogListener implements android.content.DialogInterface.OnClickListener {

	final SelectedListActivity activity;

	SelectedListHomeDialogListener(SelectedListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Returns to MainActivity with extra "from" set to ORDER_FROM, then finishes this screen.
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("from", MainActivity.ORDER_FROM);
		// setFlags replaces any earlier flags with NEW_TASK. CLEAR_TOP then makes an existing
		// MainActivity in the task come forward with the activities above it removed, instead of a
		// new one being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();

		dialog.dismiss();
	}

}
