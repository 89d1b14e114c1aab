/*
 * Click listener that closes the owning order list fragment's status popup whenever the view it is
 * attached to is tapped.
 */
package com.braterex.service.cart;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final OrderListFragment owner;

	DismissDialogListener(OrderListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.statusPopup.dismiss();
	}
}
