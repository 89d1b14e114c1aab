/*
 * Calls reload() on the given BaseActivity for any click.
 */
package com.braterex.service.common.view;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final BaseActivity activity;
	
	ReloadClickListener(final BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.reload();
	}
}
