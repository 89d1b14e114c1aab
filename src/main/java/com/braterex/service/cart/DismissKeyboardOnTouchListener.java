package com.braterex.service.cart;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class DismissKeyboardOnTouchListener implements View.OnTouchListener {
	final OrderListFragment owner;

	DismissKeyboardOnTouchListener(OrderListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return false;
	}
}
