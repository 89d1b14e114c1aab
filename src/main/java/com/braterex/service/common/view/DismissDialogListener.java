/*
 * Handles the cancel button of the quantity popup: it closes the popup without confirming
 * currentCount or notifying the listener.
 */
package com.braterex.service.common.view;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final QuantityEditDialog owner;
	final Dialog dialog;
	
	DismissDialogListener(final QuantityEditDialog owner, final Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
