/*
 * Forwards every size change of the address list's custom layout to the activity's scrollHandler
 * as a message.
 */
package com.braterex.service.activity;

import android.os.Message;

import com.braterex.service.custom.CustomLinearLayout;

class AddressListLayoutListener implements CustomLinearLayout.CustomLinearLayoutListener {

	final AddressListActivity activity;

	AddressListLayoutListener(AddressListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		Message message = new Message();
		// The same what value 1 is posted whatever the old and new sizes are.
		message.what = 1;
		activity.scrollHandler.sendMessage(message);
	}

}
