/*
 * On confirming the cancel dialog, builds a CancelOrderRequest for the current order and sends it
 * through the activity's getData with CancelOrderResponse as the expected type, then dismisses the
 * dialog.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;

import com.braterex.service.request.CancelOrderRequest;
import com.braterex.service.response.CancelOrderResponse;

class OrderDetailCancelListener implements DialogInterface.OnClickListener {

	final OrderDetailActivity activity;

	OrderDetailCancelListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
		// orderList is a bracketed list holding one id. For example, orderId 42 gives "[42]".
		cancelOrderRequest.orderList = "[" + activity.orderId + "]";
		activity.getData(cancelOrderRequest, CancelOrderResponse.class);

		dialog.dismiss();
	}

}
