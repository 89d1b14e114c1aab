/*
 * Static logging helpers that prefix each message with the calling class and method and pass it,
 * by level, to private write methods. The caller is read from a new exception's stack trace, where
 * index 0 is the logging method and index 1 is whoever called it. The prefix therefore names the
 * right frame only when a public method is called directly. When a tag-taking method falls back to
 * logInfo or logDebug, index 1 inside that fallback is the tag method itself, so the prefix names
 * Logger instead of the original caller.
 */
package com.braterex.service.common.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    /**
     * Default tag for every method except logError and the tag-taking methods when they are given
     * a non-empty tag.
     */
    public final static String TAG = "Noodle";
    public final static boolean DEBUG = false;

    public static void logObject(Object out) {
        String str = null;
        // Throwables are rendered as their full printed stack trace; anything else goes through
        // String.valueOf, so null logs as the text null.
        if (out instanceof Throwable) {
            StringWriter errors = new StringWriter();
            ((Throwable) out).printStackTrace(new PrintWriter(errors));
            str = errors.toString();
        } else {
            str = String.valueOf(out);
        }
        writeInfo(TAG, new Exception().getStackTrace()[1].getClassName() + " -> " + new Exception().getStackTrace()[1].getMethodName()
                + ": " + str);
    }

    /**
     * String.format runs before anything else, so a format that does not match its arguments
     * throws here instead of logging.
     */
    public static void logFormat(String format, Object... objs) {
        String str = String.format(format, objs);
        writeInfo(TAG, new Exception().getStackTrace()[1].getClassName() + " -> " + new Exception().getStackTrace()[1].getMethodName()
                + ": " + str);
    }

    public static void logInfo(String info) {
        // Null or empty messages are dropped without writing anything.
        if (info != null && !"".equals(info))
            writeInfo(TAG, new Exception().getStackTrace()[1].getClassName() + " -> " + new Exception().getStackTrace()[1].getMethodName()
                    + ": " + info);
    }

    public static void logError(String info) {
        // Skips the caller prefix and the shared tag, logging straight to Android's error log
        // under its own tag, and does not filter null or empty input.
        android.util.Log.e("mafg", info);
    }

    public static void logWithTag(String tag, String info) {
        if (info != null && !"".equals(info)) {
            if (tag == null || "".equals(tag))
                logInfo(info);
            else
                writeInfo(tag, new Exception().getStackTrace()[1].getClassName() + " -> " + new Exception().getStackTrace()[1].getMethodName()
                        + ": " + info);
        }
    }

    public static void logDebug(String info) {
        if (info != null && !"".equals(info))
            writeDebug(TAG, new Exception().getStackTrace()[1].getClassName() + " -> " + new Exception().getStackTrace()[1].getMethodName()
                    + ": " + info);
    }

    public static void logDebugWithTag(String tag, String info) {
        if (info != null && !"".equals(info)) {
            if (tag == null || "".equals(tag))
                logDebug(info);
            else
                writeDebug(tag, new Exception().getStackTrace()[1].getClassName() + " -> " + new Exception().getStackTrace()[1].getMethodName()
                        + ": " + info);
        }
    }

    public static void logWarn(String info) {
        // Warnings go to the error-level writer, the same one logErrorObject uses.
        if (info != null && !"".equals(info))
            writeError(TAG, new Exception().getStackTrace()[1].getClassName() + " -> " + new Exception().getStackTrace()[1].getMethodName()
                    + ": " + info);
    }

    public static void logErrorObject(Object str) {
        String out = null;
        if (str instanceof Throwable) {
            StringWriter errors = new StringWriter();
            ((Throwable) str).printStackTrace(new PrintWriter(errors));
            out = errors.toString();
        } else {
            out = String.valueOf(str);
        }
        writeError(TAG, new Exception().getStackTrace()[1].getClassName() + " -> " + new Exception().getStackTrace()[1].getMethodName() + ": "
                + out);
    }

    private static void writeInfo(String tag, String info) {
    }

    private static void writeDebug(String tag, String info) {
    }

    private static void writeError(String tag, String info) {
    }
}
