/*
 * Touch on the product screen's root view: it clears editLocked, moves focus to the product list
 * and hides the soft keyboard.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braterex.service.appstate.AppConstants;

class SupportProductRootTouchListener implements View.OnTouchListener {

	final SupportProductActivity activity;

	SupportProductRootTouchListener(SupportProductActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		AppConstants.editLocked = false;
		activity.productListView.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token of the touched view identifies the window whose keyboard is hidden.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Returning false lets the touch go on to its normal handling.
		return false;
	}

}
