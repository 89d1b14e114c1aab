/*
 * On confirming, asks the order detail activity to submit an order update with the value 1, then
 * dismisses the dialog.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;

class OrderDetailConfirmListener implements android.content.DialogInterface.OnClickListener {

	final OrderDetailActivity activity;

	OrderDetailConfirmListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitOrderUpdate(1);

		dialog.dismiss();
	}

}
