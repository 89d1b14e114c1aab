/*
 * A ScrollView that stops intercepting a gesture once its total sideways travel exceeds its
 * vertical travel, so that move goes to child views.
 */
package com.soldaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 解决与左右滑动东西冲突的问题
 * */
public class VerticalScrollView extends ScrollView {

	/**
	 * Path lengths summed since ACTION_DOWN, so back-and-forth movement adds up instead of
	 * cancelling out.
	 */
	private float horizontalDistance;
	private float verticalDistance;
	private float lastTouchX;
	private float lastTouchY;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			verticalDistance = 0;
			horizontalDistance = 0;
			lastTouchX = ev.getX();
			lastTouchY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();
			horizontalDistance += Math.abs(currentX - lastTouchX);
			verticalDistance += Math.abs(currentY - lastTouchY);
			lastTouchX = currentX;
			lastTouchY = currentY;
			// Example: moves of (5,2) then (3,4) give 8 against 6, so this move is not
			// intercepted.
			if (horizontalDistance > verticalDistance) {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
