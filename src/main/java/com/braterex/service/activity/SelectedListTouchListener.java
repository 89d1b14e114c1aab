/*
 * On any touch of the view it is attached to, clears AppConstants.editLocked and moves focus to
 * the confirm button. Returning false lets the touch carry on to the view.
 */
package com.braterex.service.activity;

import android.view.MotionEvent;
import android.view.View;

import com.braterex.service.appstate.AppConstants;

/**
 * 已选商品列表触摸事件监听器
 *
 */
class SelectedListTouchListener implements View.OnTouchListener {

	final SelectedListActivity activity;

	SelectedListTouchListener(SelectedListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppConstants.editLocked = false;
		activity.confirmButton.requestFocus();

		return false;
	}

}
