/*
 * Forwards every click to the activity's onClickTitleRight().
 */
package com.braterex.service.common.view;

import android.view.View;

class TitleRightClickListener implements View.OnClickListener {
	final BaseActivity activity;
	
	TitleRightClickListener(final BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onClickTitleRight();
	}
}
