/*
 * Sends every click on its view to ImageCycleView.recycle().
 */
package com.braterex.service.common.view;

import android.view.View;

class CycleClickListener implements View.OnClickListener {
	final ImageCycleView cycleView;
	
	CycleClickListener(final ImageCycleView cycleView) {
		this.cycleView = cycleView;
	}
	
	@Override
	public void onClick(View v) {
		cycleView.recycle();
	}
}
