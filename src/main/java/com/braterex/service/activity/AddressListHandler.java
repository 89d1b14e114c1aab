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
		// Only what=0 is handled, opening dialog 1. Other messages are ignored.
		switch (msg.what) {
			case 0:

				activity.showDialog(1);
				break;
		}
	}

}
