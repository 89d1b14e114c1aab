/*
 * Static front end for a single private SharedPreferences file. Typed accessors use fixed keys,
 * and generic ones accept any key. Every static method goes through one instance, which is created
 * when the class loads, so AppContext must already hold a context by then. Each setter opens its
 * own editor and commits at once. Each getter returns a fixed default when the key is absent.
 */
package com.soldaren.commons.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.soldaren.commons.net.AppContext;
import com.soldaren.commons.log.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class PrefsStore {
	/**
	 * getPrefsName exposes this name so other code can open the same file.
	 */
	private final static String PREFS_NAME = "noodle_prefer";

	private final static String KEY_FIRST_USE = "isfirstuse";
	private final static int PREFS_MODE = Context.MODE_PRIVATE;
	private final static String KEY_AD_IMG_ID = "adimgid";
	private final static String KEY_AD_IMG_URL = "adimgurl";
	private final static String KEY_AD_IMG_VALIDATE_TIME = "adimgvalidatetime";
	private final static String KEY_SHOPCAR_NUM = "shopcarnum";
	private final static String KEY_SHIPPING_METHOD = "shippingMethod";
	private final static String KEY_SHIPPING_INFO_ID = "shippingInfoId";
	private final static String KEY_LOAD_PAGE_VERSION = "loadpageversion";
        private final static String KEY_GUIDE_VERSION = "guideversion";
	private final static String KEY_PAY_SHOPCAR_ITEMS = "payshopcaritems";

	/**
	 * The constructor calls AppContext.getContext() during class initialization, so the first use
	 * of any static method triggers that call.
	 */
	private static PrefsStore instance = new PrefsStore();

	private SharedPreferences preferences = null;

	private static String KEY_RECEIVE_ADDRESS = "receive_address";

	private static String KEY_NAVIGATION_INFO = "navigation_info";

	private static String KEY_NAVIGATION_INFO_FIRST = "navigation_info_first";

	private static String KEY_SINA_TOKEN = "sina_token";
	private static String KEY_EXPIRES_IN = "expires_in";

	/**
	 * Each new instance opens the same named file, but the static methods use only the shared
	 * instance.
	 */
	public PrefsStore() {
		this.preferences = AppContext.getContext().getSharedPreferences(
				PREFS_NAME, PREFS_MODE);
	}

	public static String getPrefsName() {
		return PREFS_NAME;
	}

	public static boolean isFirstUse() {
		// Returns true until setNotFirstUse has stored false.
		return instance.preferences.getBoolean(KEY_FIRST_USE, true);
	}

	public static void setNotFirstUse() {
		Editor editor = instance.preferences.edit();
		editor.putBoolean(KEY_FIRST_USE, false);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

	public static SharedPreferences getPreferences() {
		return instance.preferences;
	}

	public static void setString(String key, String str) {
		Editor editor = instance.preferences.edit();
		editor.putString(key, str);
		editor.commit();
	}

	public static String getString(String key) {
		// A missing key gives "", not null.
		return instance.preferences.getString(key, "");
	}

	public static String getStringOrDefault(String key, String defValue) {
		return instance.preferences.getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return instance.preferences.getInt(key, defValue);
	}

	public static void setInt(String key, int v) {
		Editor editor = instance.preferences.edit();
		editor.putInt(key, v);
		editor.commit();
	}

	public static long getLong(String key, long defValue) {
		return instance.preferences.getLong(key, defValue);
	}

	public static void setLong(String key, long v) {
		Editor editor = instance.preferences.edit();
		editor.putLong(key, v);
		editor.commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return instance.preferences.getBoolean(key, defValue);
	}

	public static void setBoolean(String key, boolean v) {
		Editor editor = instance.preferences.edit();
		editor.putBoolean(key, v);
		editor.commit();
	}

	public static void setStringSet(String key, Set<String> v) {
		Editor editor = instance.preferences.edit();
		editor.putStringSet(key, v);
		editor.commit();
	}

	/**
	 * When the key is missing, defValue is returned as given. The SharedPreferences contract says
	 * the returned set must not be modified.
	 */
	public static Set<String> getStringSet(String key, HashSet<String> defValue) {
		return instance.preferences.getStringSet(key, defValue);
	}

	public static int getLoadPageVersion() {
		// When nothing is stored, the default is the app's current version code.
		return getInt(KEY_LOAD_PAGE_VERSION, AppInfo.getVersionCode());
	}

	public static int getGuideVersion(){
		// Returns -1 when no guide version has ever been saved.
		return getInt(KEY_GUIDE_VERSION, -1);
	}
	public static void setGuideVersion(int version){
		setInt(KEY_GUIDE_VERSION, version);
	}
	public static int getAdImgId() {
		return getInt(KEY_AD_IMG_ID, 0);
	}

	public static String getAdImgUrl() {
		return getString(KEY_AD_IMG_URL);
	}

	public static long getAdImgValidateTime() {
		return getLong(KEY_AD_IMG_VALIDATE_TIME, 0);
	}

	public static void setShopCarNum(int num) {
		setInt(KEY_SHOPCAR_NUM, num);
	}

	public static int getShopCarNum() {
		return getInt(KEY_SHOPCAR_NUM, 0);
	}

	public static void setLoadPageVersion(int v) {
		setInt(KEY_LOAD_PAGE_VERSION, v);
	}

	public static void setShippingMethod(String m) {
		setString(KEY_SHIPPING_METHOD, m);
	}

	public static String getShippingMethod() {
		return getStringOrDefault(KEY_SHIPPING_METHOD, "");
	}

	public static void setShippingInfoId(long infoId) {
		setLong(KEY_SHIPPING_INFO_ID, infoId);
	}

	public static long getShippingInfoId() {
		return getLong(KEY_SHIPPING_INFO_ID, 0);
	}

    public static void setReceiveAddress(String receiveAddress) {
        setString(KEY_RECEIVE_ADDRESS, receiveAddress);
    }

	public static String getReceiveAddress() {
        return getStringOrDefault(KEY_RECEIVE_ADDRESS, "");
    }

	/**
	 * Writes both values in one commit so they are stored together. Calling setShippingInfoId and
	 * then setReceiveAddress would commit twice.
	 */
	public static void saveShippingInfo(long id, String addressString) {
		Editor editor = instance.preferences.edit();
		editor.putLong(KEY_SHIPPING_INFO_ID, id);
		editor.putString(KEY_RECEIVE_ADDRESS, addressString);
		editor.commit();
	}

	public static void setNavigationInfo(String navigationInfo) {
		setString(KEY_NAVIGATION_INFO, navigationInfo);
	}

	public static String getNavigationInfo() {
		return getString(KEY_NAVIGATION_INFO);
	}

	public static void setNavigationInfoFirst(String navigationInfo) {
		setString(KEY_NAVIGATION_INFO_FIRST, navigationInfo);
	}

	public static String getNavigationInfoFirst() {
		return getString(KEY_NAVIGATION_INFO_FIRST);
	}

	/**
	 * 存放新浪微博的access token
	 */
	public static void saveSinaToken(String token, String expiresInString) {
		// The two values go through separate commits. The log masks the token and prints only the
		// expiry.
		setString(KEY_SINA_TOKEN, token);
		setString(KEY_EXPIRES_IN, expiresInString);
		LogUtils.logDebug("access_token = *** : expires_in="
				+ expiresInString);
	}

	public static String getSinaToken() {
		return getString(KEY_SINA_TOKEN);
	}

	public static String getExpiresIn() {
		return getString(KEY_EXPIRES_IN);
	}

	public static void setCityVersion(int cityVersion) {
		// These keys are written inline rather than as constants, so the getter and setter strings
		// must stay identical.
		setInt("cityversion", cityVersion);
	}

	public static int getCityVersion() {
		return getInt("cityversion", 0);
	}

	public static int getLastUpdateTime() {
		// Returns 32 when no value has been stored.
		return getInt("lastUpdateTime", 32);
	}

	public static void setLastUpdateTime(int lastTime) {
		setInt("lastUpdateTime", lastTime);
	}
}
