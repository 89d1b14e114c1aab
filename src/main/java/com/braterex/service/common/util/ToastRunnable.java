/*
 * Shows a short toast of the stored message against the stored activity when run; post it to a
 * Looper thread such as the UI thread.
 */
package com.braterex.service.common.util;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Activity activity;
    final String message;

    ToastRunnable(Activity activity, String message){
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
    }
}
