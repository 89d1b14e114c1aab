/*
 * Saves the server choice picked in a dialog under the "useIp" preference. If the pick differs
 * from the index that was checked when the dialog was built, it clears the session and ends the
 * process.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;

import com.braterex.service.NApplication;
import com.braterex.service.common.util.PrefsHelper;

class LoginIpDialogListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	final int checkedIndex;

	LoginIpDialogListener(LoginActivity activity, int checkedIndex) {
		this.activity = activity;
		this.checkedIndex = checkedIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only choices 0, 1 and 2 are stored. Any other which value leaves the preference as it
		// was.
		if (which == 0) {
			PrefsHelper.putInt("useIp", 0);
		} else if (which == 1) {
			PrefsHelper.putInt("useIp", 1);
		} else if (which == 2) {
			PrefsHelper.putInt("useIp", 2);
		}
		// A different server choice takes effect only after a restart
		if (checkedIndex != which) {
			// The process ends here, so the dismiss call below runs only when the choice is
			// unchanged.
			NApplication.getInstance().clearSession();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

		dialog.dismiss();
	}

}
