/*
 * Clears the shared edit lock on any touch of the attached view and moves focus to the confirm
 * button.
 */
package com.braterex.service.activity;

import android.view.MotionEvent;
import android.view.View;

import com.braterex.service.appstate.AppConstants;

class SupportProductConfirmTouchListener implements View.OnTouchListener {

	final SupportProductActivity activity;

	SupportProductConfirmTouchListener(SupportProductActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Moves focus to the confirm button. Returning false leaves the touch unconsumed.
		AppConstants.editLocked = false;
		activity.confirmButton.requestFocus();
		return false;
	}

}
