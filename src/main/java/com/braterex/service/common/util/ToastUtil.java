/*
 * Shows short toasts, either directly or, for an Activity, through runOnUiThread; showToast and
 * showToastRes only forward to show.
 */
package com.braterex.service.common.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. The Activity forms post the toast to the activity's UI thread.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        // Shows at once, so it must be called on a thread with a Looper, normally the UI thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Activity activity, String message) {
        activity.runOnUiThread(new ToastRunnable(activity, message));
    }

    /**
     * Overloads are picked by static type, so an Activity held in a Context variable takes the
     * direct form.
     */
    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Activity activity, String message) {
        show(activity, message);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
