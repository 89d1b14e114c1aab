/*
 * Advances the image carousel by one page per run.
 */
package com.braterex.service.common.view;

class CycleRunnable implements Runnable {
	final ImageCycleView cycleView;
	
	CycleRunnable(final ImageCycleView cycleView) {
		this.cycleView = cycleView;
	}
	
	@Override
	public void run() {
		if (cycleView.indicators != null) {
			cycleView.currentPosition++;
			// Positions run from 1 to the indicator count; with 3 indicators, position 4 wraps to
			// 1, so page 0 is never chosen here.
			if (cycleView.currentPosition == cycleView.indicators.length + 1) {
				cycleView.currentPosition = 1;
			}
			cycleView.viewPager.setCurrentItem(cycleView.currentPosition);
		}
	}
}
