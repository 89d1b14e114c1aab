/*
 * Touch on a product-screen button: it clears the shared editLocked flag and moves focus onto the
 * button.
 */
package com.braterex.service.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.braterex.service.appstate.AppConstants;

class SupportProductButtonTouchListener implements View.OnTouchListener {

	final SupportProductActivity activity;
	final Button button;

	SupportProductButtonTouchListener(SupportProductActivity activity, Button button) {
		super();
		this.activity = activity;
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppConstants.editLocked = false;
		button.requestFocus();
		// Returning false leaves the touch unconsumed, so the button still gets its normal click
		// handling.
		return false;
	}

}
