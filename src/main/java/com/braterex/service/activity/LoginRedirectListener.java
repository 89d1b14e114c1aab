/*
 * Opens the login screen when the reset-password dialog is confirmed, and then calls
 * ActivityStack.finishAllExcept.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.soldaren.ActivityStack;

/** 重置密码成功，去登录Listener: only the login screen it opens stays. The user name set before stays for it. */
class LoginRedirectListener implements DialogInterface.OnClickListener {
    final ChangePwd2Activity activity;

    LoginRedirectListener(ChangePwd2Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The login intent is started before the stack is cleared.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        ActivityStack.getInstance().finishAllExcept();
    }
}
