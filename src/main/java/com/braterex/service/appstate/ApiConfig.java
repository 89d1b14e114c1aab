/*
 * Picks the API base URL once, when the class is first used. Since BASE_URL is static final, a
 * later change to "useIp" applies only after the process restarts.
 */
package com.braterex.service.appstate;

import android.content.Context;

import com.braterex.service.NApplication;
import com.braterex.service.R;
import com.braterex.service.common.util.PrefsHelper;

/**
 * The server gateway, chosen by the "useIp" preference (0 test, 1 live, 2 training) from
 * res/values/config.xml when the class loads.
 */
public class ApiConfig {

	public static final String BASE_URL = resolveBaseUrl();

	private static String resolveBaseUrl() {
		Context context = NApplication.getInstance();
		// When the preference is unset, 1 is used; any value other than 0 or 2, such as 3, also
		// selects the live URL.
		switch (PrefsHelper.getInt("useIp", 1)) {
		case 0:
			return context.getString(R.string.api_url_test);
		case 2:
			return context.getString(R.string.api_url_training);
		default:
			return context.getString(R.string.api_url_live);
		}
	}
}
