/*
 * Reads the app name resource and the version name, then installs the shared crash handler with
 * the application context.
 */
package com.soldaren.commons.crash;

import android.app.Application;
import android.content.Context;

import com.soldaren.AppRes;
import com.soldaren.commons.util.AppInfo;

public class CrashInitializer {

	public static void init(Application app) {
		Context c = app.getApplicationContext();
		String name = app.getString(AppRes.StringRes.app_name);
		String ver = AppInfo.getVersionName();
		CrashHandler.getInstance().init(c, name, ver);
	}

}
