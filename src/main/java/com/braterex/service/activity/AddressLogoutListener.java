/*
 * Logout button: it clears the stored session, opens the login screen and finishes every other
 * activity on the stack.
 */
package com.braterex.service.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.braterex.service.common.util.SessionManager;
import com.soldaren.ActivityStack;

/** 登出响应Listener. */
class AddressLogoutListener implements DialogInterface.OnClickListener {
    final Activity activity;

    AddressLogoutListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SessionManager.clearSession();
        // Login is started before the stack is cleared, and LoginActivity is the one class
        // exempted from finishAllExcept, so it survives.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        ActivityStack.getInstance().finishAllExcept(new Class[] { LoginActivity.class });
    }
}
