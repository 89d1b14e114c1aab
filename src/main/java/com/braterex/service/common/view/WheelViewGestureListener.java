/*
 * Turns touch gestures into wheel motion. A drag scrolls the wheel directly, and a fling starts
 * the wheel's scroller and passes message code 0. A touch-down while the wheel is scrolling halts
 * that motion.
 */
package com.braterex.service.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView wheelView;
	
	WheelViewGestureListener(final WheelView wheelView) {
		this.wheelView = wheelView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returns true, consuming the down event, only when it stops an ongoing scroll.
		if (wheelView.isScrollingPerformed) {
			wheelView.scroller.forceFinished(true);
			wheelView.clearMessages();
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		wheelView.startScrolling();
		// distanceY is positive when the finger moves up, so it is negated to move the content
		// with the finger.
		wheelView.scrollBy((int)-distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The fling starts from the absolute pixel position; for example, item 3 with item height
		// 40 and offset 5 gives 125.
		wheelView.lastScrollOffset = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollOffset;
		// Cyclic wheels get near-unbounded limits, while others stay within 0 to item count times
		// item height; velocity is halved and negated as in onScroll.
		int maxY = (wheelView.cyclic ? Integer.MAX_VALUE : wheelView.adapter.getItemsCount() * wheelView.getItemHeight());
		int minY = (wheelView.cyclic ? -maxY : 0);
		wheelView.scroller.fling(0, wheelView.lastScrollOffset, 0, (int)-velocityY / 2, 0, 0, minY, maxY);
		// WheelViewHandler ends a message with code 0 by calling finishScrolling once the scroller
		// stops.
		wheelView.setNextMessage(0);
		return true;
	}
}
