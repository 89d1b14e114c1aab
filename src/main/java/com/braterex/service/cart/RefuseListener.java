/*
 * Dialog button listener that rejects the owner's checked pending orders with no reason. It sends
 * a RefuseRequest with through set to 1 and the checked orders as their toString text, then closes
 * the dialog.
 */
package com.braterex.service.cart;

import android.content.DialogInterface;

import com.braterex.service.request.RefuseRequest;
import com.braterex.service.response.RefuseResponse;

class RefuseListener implements DialogInterface.OnClickListener {

	final OrderListFragment owner;

	RefuseListener(OrderListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RefuseRequest refuseRequest = new RefuseRequest();
		refuseRequest.through = 1;
		refuseRequest.orderList = owner.getCheckedPendOrders().toString();
		owner.sendRequest(refuseRequest, RefuseResponse.class);
		dialog.dismiss();
	}
}
