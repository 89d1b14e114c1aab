/*
 * Dismisses the hospital list activity's city popup whenever the view this listener is bound to is
 * clicked.
 */
package com.braterex.service.activity;

import android.view.View;

/**
 * 点击后关闭弹框
 */
class CancelDialogClickListener implements View.OnClickListener {
    final HospitalListActivity activity;

    CancelDialogClickListener(HospitalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cityPopup.dismiss();
    }
}
