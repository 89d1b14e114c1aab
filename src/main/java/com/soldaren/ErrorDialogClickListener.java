/*
 * Confirm-button listener for ShowErrorRunnable's dialog; its empty onClick leaves closing to
 * AlertDialog's own dismissal on click.
 */
package com.soldaren;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final ShowErrorRunnable runnable;

    ErrorDialogClickListener(ShowErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
