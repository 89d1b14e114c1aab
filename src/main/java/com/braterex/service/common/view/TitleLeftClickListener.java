/*
 * Forwards every click to the activity's onClickTitleLeft().
 */
package com.braterex.service.common.view;

import android.view.View;

class TitleLeftClickListener implements View.OnClickListener {
	final BaseActivity activity;
	
	TitleLeftClickListener(final BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onClickTitleLeft();
	}
}
