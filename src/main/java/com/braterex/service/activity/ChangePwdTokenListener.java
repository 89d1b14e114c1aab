package com.braterex.service.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.braterex.service.common.util.SessionManager;
import com.soldaren.ActivityStack;

/** 登录失效，重新登录Listener. */
class ChangePwdTokenListener implements DialogInterface.OnClickListener {
    final ChangePwdActivity activity;

    ChangePwdTokenListener(ChangePwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SessionManager.clearSession();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        ActivityStack.getInstance().finishAllExcept(new Class[] { LoginActivity.class });
    }
}
