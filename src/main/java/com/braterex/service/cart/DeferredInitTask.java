package com.braterex.service.cart;

import android.content.Context;

import com.braterex.service.common.util.UiHelper;

/**
 * Runnable that logs out, using a Context taken from the listener's owner.
 */
class DeferredInitTask implements Runnable {
    final LogoutDialogClickListener owner;

    DeferredInitTask(LogoutDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UiHelper.logout((Context) owner.owner.getActivity());
    }
}
