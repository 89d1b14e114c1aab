/*
 * On confirming the logout dialog, clears the stored session, starts LoginActivity and finishes
 * every activity on the stack except LoginActivity.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.braterex.service.common.util.SessionManager;
import com.soldaren.ActivityStack;

class MainLogoutDialogListener implements android.content.DialogInterface.OnClickListener {

	final MainActivity activity;

	MainLogoutDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SessionManager.clearSession();

		activity.startActivity(new Intent(activity, LoginActivity.class));
		ActivityStack.getInstance().finishAllExcept(LoginActivity.class);
	}

}
