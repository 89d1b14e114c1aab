/*
 * Opens a custom call-confirmation dialog when the call view is tapped. It inflates dialog_call,
 * shows the activity's phoneNumber, sets the window width, and wires the call and cancel buttons
 * to listeners that share the same Dialog instance.
 */
package com.braterex.service.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.DeviceInfo;

class PeopleDetailCallListener implements View.OnClickListener {

	final PeopleDetailActivity activity;

	PeopleDetailCallListener(PeopleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View outerView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_call, null);
		final TextView telNumberView = (TextView) outerView
				.findViewById(R.id.telNumber);
		final TextView call = (TextView) outerView.findViewById(R.id.call);
		final TextView cancel = (TextView) outerView.findViewById(R.id.cancel);
		telNumberView.setText(activity.phoneNumber);

		final Dialog callDialog = new Dialog(activity,
				R.style.customDialogStyle);
		callDialog.setContentView(outerView);
		Window dialogWindow = callDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is six sevenths of the screen in integer math, with the multiplication done
		// first. For example, 1080 * 6 / 7 = 6480 / 7 = 925 pixels.
		lp.width = DeviceInfo.getScreenWidth() * 6 / 7; // 宽度
		dialogWindow.setAttributes(lp);
		callDialog.show();

		// Both listeners are attached after show(). Each keeps this listener and callDialog so
		// that it can close the dialog.
		call.setOnClickListener(new PeopleDetailCallConfirmListener(this, callDialog));
		cancel.setOnClickListener(new PeopleDetailCallCancelListener(this, callDialog));
	}

}
