/*
 * Pauses carousel auto-scrolling while a finger is down and restarts it on release.
 */
package com.braterex.service.common.view;

import android.view.MotionEvent;
import android.view.View;

class CycleTouchListener implements View.OnTouchListener {
	final ImageCycleView cycleView;
	
	CycleTouchListener(final ImageCycleView cycleView) {
		this.cycleView = cycleView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any action other than ACTION_UP, ACTION_CANCEL included, stops scrolling; returning
		// false leaves the event to the view's own handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			cycleView.resetAutoScroll();
			break;
		default:
			cycleView.stopAutoScroll();
			break;
		}
		return false;
	}
}
