/*
 * Runs one step of the wheel's scroller animation per message. It turns the scroller's new
 * position into a delta passed to scrollBy, then reposts the same message until the scroller
 * finishes.
 */
package com.braterex.service.common.view;

import android.os.Handler;
import android.os.Message;

class WheelViewHandler extends Handler {
	final WheelView wheelView;
	
	WheelViewHandler(final WheelView wheelView) {
		this.wheelView = wheelView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		wheelView.scroller.computeScrollOffset();
		int curY = wheelView.scroller.getCurrY();
		// lastScrollOffset holds the previous position, so moving from 125 to 110 gives a delta of
		// 15.
		int delta = wheelView.lastScrollOffset - curY;
		wheelView.lastScrollOffset = curY;
		if (delta != 0) {
			wheelView.scrollBy(delta);
		}
		// Within one pixel of the end, the scroller is forced to finish so the loop stops.
		if (Math.abs(curY - wheelView.scroller.getFinalY()) < 1) {
			curY = wheelView.scroller.getFinalY();
			wheelView.scroller.forceFinished(true);
		}		
		if (!wheelView.scroller.isFinished()) {
			wheelView.handler.sendEmptyMessage(msg.what);
		} else if (msg.what == 0) {
			wheelView.finishScrolling();
		} else {
			wheelView.stopScrolling();
		}
	}
}
