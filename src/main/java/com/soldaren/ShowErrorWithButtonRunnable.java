/*
 * Runs on the UI thread for the custom-button showErrorDialog and shows the activity's shared
 * error dialog with the given button text.
 */
package com.soldaren;

import android.app.AlertDialog;

/**
 * 自定义按钮文字的错误提示框
 */
class ShowErrorWithButtonRunnable implements Runnable {
    final AbstractActivity activity;
    final String message;
    final String buttonText;

    ShowErrorWithButtonRunnable(AbstractActivity activity, String msg, String str) {
        this.activity = activity;
        this.message = msg;
        this.buttonText = str;
    }

    @Override
    public void run() {
        if (activity.mErrorDialog == null || !activity.mErrorDialog.isShowing()) {
            // Reusing a dialog built earlier by either runnable only replaces the message, so the
            // button keeps its original text; the custom label applies only when this runnable
            // creates the dialog.
            if (activity.mErrorDialog != null) {
                activity.mErrorDialog.setMessage((message == null || "".equals(message)) ? activity.getString(AppRes.StringRes.defaultErrorMessage) : message);
                activity.mErrorDialog.show();
            } else {
                activity.mErrorDialog = new AlertDialog.Builder(activity)
                        .setTitle(AppRes.StringRes.dialogTitle)
                        .setMessage((message == null || "".equals(message)) ? activity.getString(AppRes.StringRes.defaultErrorMessage) : message)
                        .setPositiveButton(buttonText, new ErrorButtonListener(this)).show();
            }
        }
    }
}
