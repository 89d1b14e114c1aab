package com.braterex.service.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.braterex.service.common.util.SessionManager;
import com.soldaren.ActivityStack;

/** 修改密码成功，重新登录Listener. */
class PwdChangedListener implements DialogInterface.OnClickListener {
    final ChangePwdActivity activity;

    PwdChangedListener(ChangePwdActivity activity) {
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
