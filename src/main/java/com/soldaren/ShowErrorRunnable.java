/*
 * Runs on the UI thread for showErrorDialog and shows the activity's shared error dialog, creating
 * it with the confirm button on first use.
 */
package com.soldaren;

import android.app.AlertDialog;

class ShowErrorRunnable implements Runnable {
    final AbstractActivity activity;
    final String message;

    ShowErrorRunnable(AbstractActivity activity, String msg) {
        this.activity = activity;
        this.message = msg;
    }

    @Override
    public void run() {
        // A dialog that is already showing is left unchanged, so a second error is dropped; a null
        // or empty message becomes the default error text.
        if (activity.mErrorDialog == null || !activity.mErrorDialog.isShowing()) {
            if (activity.mErrorDialog != null) {
                activity.mErrorDialog.setMessage((message == null || "".equals(message)) ? activity.getString(AppRes.StringRes.defaultErrorMessage) : message);
                activity.mErrorDialog.show();
            } else {
                activity.mErrorDialog = new AlertDialog.Builder(activity)
                        .setTitle(AppRes.StringRes.dialogTitle)
                        .setMessage((message == null || "".equals(message)) ? activity.getString(AppRes.StringRes.defaultErrorMessage) : message)
                        .setPositiveButton(AppRes.StringRes.confirm, new ErrorDialogClickListener(this)).show();
            }
        }
    }


}
