/*
 * Listens for main-tab changes but only prints the new tab index to standard output.
 */
package com.braterex.service.activity;

import android.widget.RadioGroup;

import com.braterex.service.TabController;

class MainTabChangeListener extends TabController.OnTabChangeListener {

	final MainActivity activity;

	MainTabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(RadioGroup group, int checkedId, int index) {
		// Only logs the new tab index. Tab switching itself is not handled here.
		System.out.println("Extra---- " + index + " checked!!! ");
	}

}
