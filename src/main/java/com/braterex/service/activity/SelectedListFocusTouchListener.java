/*
 * On any touch, clears AppConstants.editLocked, moves focus to the list view and hides the soft
 * keyboard for the touched view's window.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.braterex.service.appstate.AppConstants;

class SelectedListFocusTouchListener implements View.OnTouchListener {

	final SelectedListActivity activity;

	SelectedListFocusTouchListener(SelectedListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppConstants.editLocked = false;
		activity.listView.requestFocus();

		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}

}
