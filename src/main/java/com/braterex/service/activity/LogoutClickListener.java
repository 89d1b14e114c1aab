/*
 * Logs out when the dialog button is pressed. It clears the session, opens the login screen and
 * then finishes every stacked activity except LoginActivity.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.braterex.service.common.util.SessionManager;
import com.soldaren.ActivityStack;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final EditPageActivity activity;

    LogoutClickListener(EditPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SessionManager.clearSession();
        // The login screen is started before the stack is cleared, and its class is the one kept,
        // so it is what remains.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        ActivityStack.getInstance().finishAllExcept(new Class[]{LoginActivity.class});
    }
}
