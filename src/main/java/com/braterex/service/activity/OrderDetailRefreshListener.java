/*
 * Ties the pull-to-refresh gesture on the order detail list to a full reload. Every pull calls the
 * activity's loadData, with no paging state involved.
 */
package com.braterex.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final OrderDetailActivity activity;

	OrderDetailRefreshListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadData();
	}

}
