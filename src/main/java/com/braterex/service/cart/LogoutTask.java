/*
 * Performs logout through UiHelper with the fragment's activity.
 */
package com.braterex.service.cart;

import com.braterex.service.common.util.UiHelper;

/**
 * Runnable that logs out, using a Context taken from the listener's owner.
 */
class LogoutTask implements Runnable {
    final LogoutDialogClickListener owner;

    LogoutTask(LogoutDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // getActivity() is read when the task runs, not when the dialog was confirmed.
        UiHelper.logout(owner.owner.getActivity());
    }
}
