/*
 * Confirm button of the batch-delete dialog; it asks the activity to delete all messages of the
 * current messageType and then closes the dialog.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;

import com.braterex.service.request.BatchDeleteMsgRequest;
import com.braterex.service.response.BatchDeleteMsgResponse;

class SmsPushBatchDeleteListener implements DialogInterface.OnClickListener {

	final SmsPushActivity activity;

	SmsPushBatchDeleteListener(SmsPushActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		BatchDeleteMsgRequest request = new BatchDeleteMsgRequest();
		request.type = activity.messageType;
		// The dialog is dismissed right after the request is handed to getData, not after the
		// response arrives.
		activity.getData(request, BatchDeleteMsgResponse.class);

		dialog.dismiss();
	}

}
