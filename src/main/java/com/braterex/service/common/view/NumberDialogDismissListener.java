/*
 * Click handler that only closes its NumberInputDialog's dialog; owner.dialog must be set before a
 * click arrives.
 */
package com.braterex.service.common.view;

import android.view.View;

class NumberDialogDismissListener implements View.OnClickListener {
	final NumberInputDialog owner;
	
	NumberDialogDismissListener(final NumberInputDialog owner) {
		this.owner = owner;
	}

	/**
	 * Closes the number dialog without validating or calling the listener.
	 */
	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
