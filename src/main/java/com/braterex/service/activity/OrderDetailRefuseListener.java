/*
 * On click, sends a RefuseRequest for the current order through the activity's getData, with
 * RefuseResponse as the expected type. The request carries the through value fixed at
 * construction.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;

import com.braterex.service.request.RefuseRequest;
import com.braterex.service.response.RefuseResponse;

class OrderDetailRefuseListener implements android.content.DialogInterface.OnClickListener {

	final OrderDetailActivity activity;

	final int through;

	OrderDetailRefuseListener(OrderDetailActivity activity, int through) {
		this.activity = activity;
		this.through = through;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RefuseRequest refuseRequest = new RefuseRequest();
		refuseRequest.through = through;
		// Uses the same one-id list format as the cancel request, for example "[42]". No remark is
		// set here, unlike the reason-dialog variant.
		refuseRequest.orderList = "[" + activity.orderId + "]";
		activity.getData(refuseRequest, RefuseResponse.class);
	}

}
