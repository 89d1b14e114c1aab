/*
 * Connects the two-way pull-to-refresh on the statistics list to the activity's getData call. It
 * passes the request object the activity already holds, with OrderStatisticsResponse as the
 * response type.
 */
package com.braterex.service.activity;

import android.widget.ListView;

import com.braterex.service.response.OrderStatisticsResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderStatisticsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final OrderStatisticsActivity activity;

	OrderStatisticsRefreshListener(OrderStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resends the same stored request. Pull-up does nothing, so there is no next-page load.
		activity.getData(activity.request, OrderStatisticsResponse.class);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

}
