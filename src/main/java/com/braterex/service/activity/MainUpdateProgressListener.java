/*
 * Receives a status code through the update listener that created it. Status 5 shows a progress
 * dialog with the message_plz_wait text on the main activity. Any other status shows a short toast
 * and finishes that activity.
 */
package com.braterex.service.activity;

import android.widget.Toast;

import com.braterex.service.R;

class MainUpdateProgressListener implements com.umeng.update.a_2 {

	final MainUpdateListener updateListener;

	MainUpdateProgressListener(MainUpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	@Override
	public void a(int status) {
		switch (status) {
		case 5:
			// The new dialog goes into the activity's loadingDialog field, replacing whatever
			// dialog was held there.
			updateListener.activity.loadingDialog = updateListener.activity
					.createProgressDialog(
							updateListener.activity,
							updateListener.activity.getResources().getString(
									R.string.message_plz_wait));
			updateListener.activity.loadingDialog.show();
			break;
		default:
			// Any other choice closes the app
			Toast.makeText(updateListener.activity, "非常抱歉，您需要更新应用才能继续使用", Toast.LENGTH_SHORT).show();
			updateListener.activity.finish();
			break;
		}
	}
}
