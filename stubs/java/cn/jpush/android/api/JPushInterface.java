/*
 * Stand-in for the JPush SDK's JPushInterface (the push SDK cannot be had here), with the members
 * the app calls. It keeps the push state and the alias the app sets in memory, so a run can read
 * them back; a message is delivered as the SDK does, by the broadcast d.f_3 carrying d.u.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {

    /** Told the alias that was set: 0 on success. */
    public interface AliasCallback {
        void gotResult(int code, String alias);
    }

    private static boolean initialized;
    private static boolean stopped;
    private static boolean debugMode;
    private static String alias;

    /** init */
    public static void a(Context context) {
        // Only sets a flag; the JPush SDK's init registers with its push service.
        initialized = true;
    }

    /** resumePush */
    public static void b(Context context) {
        stopped = false;
    }

    /** stopPush */
    public static void c(Context context) {
        stopped = true;
    }

    /** isPushStopped */
    public static boolean d(Context context) {
        return stopped;
    }

    /** clearAllNotifications */
    public static void g(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** clearLocalNotifications: the stand-in posts none of its own, so it clears the same. */
    public static void i(Context context) {
        g(context);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, String newAlias, AliasCallback callback) {
        // Kept locally and reported at once with 0; the SDK confirms through its server later.
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias);
        }
    }

    /** The alias last set by the app (null before any). */
    public static String getAlias() {
        return alias;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
