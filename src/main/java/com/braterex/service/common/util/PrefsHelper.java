/*
 * Static access to one private SharedPreferences file through a single, eagerly built instance.
 * Every put commits before returning. Every get falls back to the supplied default, or to an empty
 * string for the one-argument getString.
 */
package com.braterex.service.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braterex.service.NApplication;

/**
 * Preferences 存取辅助类
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "noodle_prefer";
    /**
     * Built when the class loads, so NApplication.getInstance() must already return the
     * application before any PrefsHelper method is first used.
     */
    private static PrefsHelper instance = new PrefsHelper();
    private SharedPreferences preferences = null;

    /**
     * The constructor is public, so extra instances can be made; each opens the same named file,
     * but the static methods use only the shared instance.
     */
    public PrefsHelper() {
        preferences = NApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return PREFS_NAME;
    }

    public static SharedPreferences getPreferences() {
        return instance.preferences;
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = instance.preferences.edit();
        editor.putString(key, value);
        // commit() writes to disk on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public static String getString(String key) {
        return instance.preferences.getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return instance.preferences.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return instance.preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = instance.preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static long getLong(String key, long defValue) {
        return instance.preferences.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = instance.preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return instance.preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = instance.preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
