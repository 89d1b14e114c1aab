/*
 * Paging for the pending order list. Pull-down marks pendReset and goes back to page 1; pull-up
 * clears it and advances, e.g. page 3 becomes 4.
 */
package com.braterex.service.cart;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PendRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final OrderListFragment owner;

	PendRefreshListener(OrderListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.pendReset = true;
		owner.pendPageIndex = 1;
		// Both fields are set before requestOrders, so the call runs with the new values.
		owner.requestOrders();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.pendReset = false;
		owner.pendPageIndex += 1;
		owner.requestOrders();
	}
}
