/*
 * Confirm button of the mark-all-read dialog; it sends one request carrying the current
 * messageType to the activity's getData and then closes the dialog.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;

import com.braterex.service.request.BatchReadMsgRequest;
import com.braterex.service.response.BatchReadMsgResponse;

class SmsPushBatchReadListener implements DialogInterface.OnClickListener {

	final SmsPushActivity activity;

	SmsPushBatchReadListener(SmsPushActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		BatchReadMsgRequest request = new BatchReadMsgRequest();
		request.type = activity.messageType;
		activity.getData(request, BatchReadMsgResponse.class);
		dialog.dismiss();
	}

}
