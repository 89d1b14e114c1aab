/*
 * Closes the logout confirmation dialog and posts a LogoutTask to the fragment's handler.
 */
package com.braterex.service.cart;

import android.content.DialogInterface;

/**
 * Confirming the logout dialog closes it and then logs out on the next pass of the UI thread.
 */
class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    final PersonalCenterFragment owner;

    LogoutDialogClickListener(PersonalCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Posting queues the logout, so it runs after this click has been handled and the dialog
        // is dismissed.
        owner.handler.post(new LogoutTask(this));
    }
}
