package com.braterex.service.cart;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Paging for the "mine" order list. Pull-down marks mineReset and goes back to page 1; pull-up
 * clears it and advances, e.g. page 3 becomes 4.
 */
class MineRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final OrderListFragment owner;

	MineRefreshListener(OrderListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.mineReset = true;
		owner.minePageIndex = 1;
		// Both fields are set before requestOrders, so the call runs with the new values.
		owner.requestOrders();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.mineReset = false;
		owner.minePageIndex += 1;
		owner.requestOrders();
	}
}
