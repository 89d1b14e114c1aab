/*
 * On each tap, builds a new call dialog that shows the drugstore's phone number. Call dismisses it
 * and dials the number; cancel only dismisses it.
 */
package com.braterex.service.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.DeviceInfo;

/** 药店详情的拨打电话：与PeopleDetailCallListener相同的拨号对话框. */
class CallPhoneClickListener implements View.OnClickListener {

	final DrugstoreDetailActivity activity;

	CallPhoneClickListener(DrugstoreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View outerView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_call, null);
		TextView telNumberView = (TextView) outerView
				.findViewById(R.id.telNumber);
		TextView call = (TextView) outerView.findViewById(R.id.call);
		TextView cancel = (TextView) outerView.findViewById(R.id.cancel);
		telNumberView.setText(activity.telPhone);

		final Dialog callDialog = new Dialog(activity,
				R.style.customDialogStyle);
		callDialog.setContentView(outerView);
		Window dialogWindow = callDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Multiplying before dividing keeps the integer precision, e.g. a 1080-pixel screen gives
		// 1080 * 6 / 7 = 925.
		lp.width = DeviceInfo.getScreenWidth() * 6 / 7; // 宽度
		dialogWindow.setAttributes(lp);
		// The button listeners are attached after show(). Both run on the UI thread, so no click
		// can arrive before they are set.
		callDialog.show();

		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callDialog.dismiss();
				// ACTION_CALL places the call directly rather than opening the dialer, and Android
				// requires the CALL_PHONE permission for it.
				activity.startActivity(new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + activity.telPhone)));
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callDialog.dismiss();
			}
		});
	}

}
