/*
 * Confirms deleting one push message. The list position is mapped to a message, that message's
 * pushId goes to the server, and the index is recorded for later removal.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;

import com.braterex.service.request.DeleteMsgRequest;
import com.braterex.service.response.CommonResponse;

class SmsPushDeleteConfirmListener implements DialogInterface.OnClickListener {

	final SmsPushActivity activity;

	final int position;

	SmsPushDeleteConfirmListener(SmsPushActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// position is one more than the index into messages, so only positions 1 to size are
		// accepted. Example: position 3 with 5 messages gives index 2.
		if (position - 1 >= 0 && activity.messages != null
				&& position - 1 < activity.messages.size()) {
			// Stored before the request is sent, so the index is known when the response is
			// handled.
			activity.removePosition = position - 1;
			DeleteMsgRequest request = activity.deleteMsgRequest;
			if (request == null) {
				request = activity.deleteMsgRequest = new DeleteMsgRequest();
			}

			request.pushId = activity.messages.get(position - 1).pushId;
			activity.getData(request, CommonResponse.class);
		}
		// The dialog closes even when the position is out of range and nothing is sent.
		dialog.dismiss();
	}

}
