/*
 * Stand-in for the Umeng update SDK's agent (the SDK cannot be had here), with the members the
 * app calls. The check answers from the system property "umeng.update.version": when it is set
 * and differs from the app's version name, an update to that version is reported (status 0);
 * otherwise none (status 1). By default there is no update.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class c {
    public static final int STATUS_UPDATE = 5;
    public static final int STATUS_NOT_NOW = 7;

    private static boolean onlyWifi;
    private static boolean autoPopup;
    private static boolean checkConfig;
    private static boolean deltaUpdate;
    private static int uiStyle;
    private static k updateListener;
    private static a_2 dialogListener;
    private static b downloadListener;

    /** setUpdateOnlyWifi */
    public static void b(boolean value) {
        // Stored only; the check below never reads these settings, while the Umeng SDK applies
        // Wi-Fi limits, automatic popup, config checks and delta updates.
        onlyWifi = value;
    }

    /** setUpdateAutoPopup */
    public static void e(boolean value) {
        autoPopup = value;
    }

    /** setUpdateCheckConfig */
    public static void c(boolean value) {
        checkConfig = value;
    }

    /** setDeltaUpdate */
    public static void d(boolean value) {
        deltaUpdate = value;
    }

    /** setUpdateUIStyle */
    public static void a(int style) {
        uiStyle = style;
    }

    /** setUpdateListener */
    public static void a(k listener) {
        updateListener = listener;
    }

    /** setDialogListener */
    public static void a(a_2 listener) {
        dialogListener = listener;
    }

    /** setDownloadListener */
    public static void a(b listener) {
        downloadListener = listener;
    }

    /** update: checks, then tells the update listener on the main thread. */
    public static void c(final Context context) {
        // Answers from a system property instead of Umeng's update server.
        final String latest = System.getProperty("umeng.update.version");
        String current = null;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        final boolean hasUpdate = latest != null && latest.length() > 0 && !latest.equals(current);
        final k listener = updateListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Status is only 0 or 1 here; the SDK also reports no-Wi-Fi and timeout.
                    listener.a(hasUpdate ? 0 : 1, hasUpdate ? new o(latest) : null);
                }
            }
        });
    }

    /** showUpdateDialog: the buttons tell the dialog listener 5 (update now) or 7 (not now). */
    public static void a(Context context, o updateInfo) {
        DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.a(which == DialogInterface.BUTTON_POSITIVE ? STATUS_UPDATE : STATUS_NOT_NOW);
                }
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + updateInfo.version)
                .setPositiveButton("立即更新", buttons)
                .setNegativeButton("以后再说", buttons)
                .setCancelable(false)
                .show();
    }
}
