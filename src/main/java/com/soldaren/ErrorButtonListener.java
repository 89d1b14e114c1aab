/*
 * Button listener for ShowErrorWithButtonRunnable's dialog; its onClick does nothing, so a click
 * only closes the dialog through AlertDialog's default dismissal.
 */
package com.soldaren;

import android.content.DialogInterface;

class ErrorButtonListener implements DialogInterface.OnClickListener {
    final ShowErrorWithButtonRunnable runnable;

    ErrorButtonListener(ShowErrorWithButtonRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
