/*
 * The contract that pairs a start callback and a finish callback for one wheel's scroll.
 */
package com.braterex.service.common.view;

/**
 * Notified when a wheel starts and finishes scrolling.
 */
public interface WheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
