/*
 * Delayed step of the splash screen: it shows the welcome guide until its version is stored as at
 * least 1, otherwise it opens login, and finishes the splash either way.
 */
package com.braterex.service.activity;

import android.content.Intent;

import com.soldaren.commons.util.PrefsStore;

class SplashNavigateRunnable implements Runnable {

	final SplashActivity activity;

	SplashNavigateRunnable(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		
		// WelcomeLoginClickListener stores version 1, so the guide appears only until the user
		// leaves it through login.
		if (PrefsStore.getGuideVersion() < 1) {
			Intent intent = new Intent(activity, WelcomeActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
