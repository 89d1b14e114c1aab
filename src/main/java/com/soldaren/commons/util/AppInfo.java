/*
 * Reads the version name and code of the app's own package, using the context held by AppContext.
 */
package com.soldaren.commons.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.soldaren.commons.net.AppContext;

/**
 * The app package's version, read from the package manager (null name and 0 code when the lookup
 * fails).
 */
public class AppInfo {

	public static String getVersionName() {
		return packageInfo().versionName;
	}

	public static int getVersionCode() {
		return packageInfo().versionCode;
	}

	private static PackageInfo packageInfo() {
		Context context = AppContext.getContext();
		try {
			// Each call queries the package manager again, and flags 0 asks for no extra details.
			// AppContext must be constructed first.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return new PackageInfo();
		}
	}
}
