/*
 * Static getters for screen size and density, time, OS and SDK version, telephony identifiers,
 * locale language, Wi-Fi MAC address and the app's version name. Each call reads fresh from the
 * application singleton's system services, or from Build and Locale; nothing is cached.
 */
package com.braterex.service.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.braterex.service.NApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 获取设备(Device)信息的工具类
 */
public class DeviceInfo {
    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) NApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);

        // Metrics come from the default display in pixels; the three screen getters repeat the
        // same lookup.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) NApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static float getScreenDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) NApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(dm);

        // Density is the factor from dp to pixels, so 2.0 means one dp spans two pixels.
        return dm.density;
    }

    public static String getCurrentTimestamp() {
        // A new formatter on each call avoids sharing one across threads; the result is 14 digits
        // of local time, from year down to second.
        SimpleDateFormat tmsFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return tmsFormatter.format(Calendar.getInstance().getTime());
    }

    public static String getSdkVersion() {
        // Build.VERSION.SDK is the API level as a string.
        return Build.VERSION.SDK;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneNumber() {
        TelephonyManager telMgr = (TelephonyManager) NApplication.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);
        // The telephony getters need phone-state permission at runtime and can return null when
        // the value is unavailable.
        return telMgr.getLine1Number();
    }

    public static String getSimSerialNumber() {
        TelephonyManager telMgr = (TelephonyManager) NApplication.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);
        return telMgr.getSimSerialNumber();
    }

    public static String getDeviceId() {
        TelephonyManager telMgr = (TelephonyManager) NApplication.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);
        return telMgr.getDeviceId();
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    public static String getMacAddress() {
        WifiManager wifiMgr = (WifiManager) NApplication.getInstance().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    public static String getAppVersionName() {
        try {
            NApplication application = NApplication.getInstance();
            String pkName = application.getPackageName();
            String versionName = application.getPackageManager().getPackageInfo(pkName, 0).versionName;
            // A missing or empty version name becomes an empty string; any failure during the
            // lookup is printed, and a fixed placeholder text is returned instead.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "暂不知道版本号";
        }


    }

}
