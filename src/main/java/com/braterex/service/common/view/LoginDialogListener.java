/*
 * Logs the user out from a dialog button. It clears the stored session, starts LoginActivity, then
 * has ActivityStack finish every activity except LoginActivity.
 */
package com.braterex.service.common.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.braterex.service.activity.LoginActivity;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.ActivityStack;

class LoginDialogListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	
	LoginDialogListener(final BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SessionManager.clearSession();
		activity.startActivity(new Intent(activity, LoginActivity.class));
		// LoginActivity is excluded so the screen just started survives the finish.
		ActivityStack.getInstance().finishAllExcept(new Class<?>[] { LoginActivity.class });
	}
}
