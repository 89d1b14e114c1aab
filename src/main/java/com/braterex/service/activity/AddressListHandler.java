package com.braterex.service.activity;

import android.os.Handler;
import android.os.Message;

class AddressListHandler extends Handler {

	final AddressListActivity activity;

	AddressListHandler(AddressListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only MSG_SHOW_DATE_PICKER is handled, opening the date picker. Other messages are ignored.
		switch (msg.what) {
			case AddressListActivity.MSG_SHOW_DATE_PICKER:

				activity.showDialog(AddressListActivity.DIALOG_DATE_PICKER);
				break;
		}
	}

}
