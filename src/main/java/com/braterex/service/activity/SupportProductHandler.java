/*
 * Handler for the product screen that scrolls the list back to its top when the refresh message
 * arrives while page 1 is showing.
 */
package com.braterex.service.activity;

import android.os.Handler;
import android.os.Message;

class SupportProductHandler extends Handler {

	final SupportProductActivity activity;

	SupportProductHandler(SupportProductActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Any other message, or a refresh while pageIndex is above 1, leaves the scroll position
		// unchanged.
		if (msg.what == SupportProductActivity.refreshMessageWhat && activity.pageIndex == 1) {
			activity.listView.getRefreshableView().setSelection(0);
			activity.listView.getRefreshableView().setScrollY(0);
		}
	}

}
