package com.braterex.service.common.view;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	final NumberInputDialog owner;
	
	DismissClickListener2(final NumberInputDialog owner) {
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
