/*
 * Relays data-set changes and invalidations to the loop adapter's notifyDataSetChanged, so an
 * invalidation refreshes the pager the same way a change does.
 */
package com.braterex.service.common.view;

import android.database.DataSetObserver;

class CycleDataObserver extends DataSetObserver {
	final CycleViewPager.LoopPagerAdapter adapter;
	final CycleViewPager pager;
	
	CycleDataObserver(final CycleViewPager.LoopPagerAdapter adapter, final CycleViewPager pager) {
		this.adapter = adapter;
		this.pager = pager;
	}
	
	@Override
	public void onChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onInvalidated() {
		adapter.notifyDataSetChanged();
	}
}
