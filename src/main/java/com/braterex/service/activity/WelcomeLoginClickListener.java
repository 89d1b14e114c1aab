/*
 * Login button on the last guide page: it records that the guide was seen, then opens login and
 * finishes the welcome screen.
 */
package com.braterex.service.activity;

import android.content.Intent;
import android.view.View;

import com.soldaren.commons.util.PrefsStore;

class WelcomeLoginClickListener implements View.OnClickListener {

	final WelcomeActivity.GuidePagerAdapter owner;

	WelcomeLoginClickListener(WelcomeActivity.GuidePagerAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Stored before leaving, so SplashNavigateRunnable goes straight to login from then on.
		PrefsStore.setGuideVersion(1);
		Intent intent = new Intent(owner.activity, LoginActivity.class);
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}

}
