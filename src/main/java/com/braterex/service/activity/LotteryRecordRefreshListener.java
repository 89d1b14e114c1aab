package com.braterex.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Drives record paging. Pull-down restarts at page 1 with refreshing set, and pull-up moves on to the next
 * page with refreshing cleared.
 */
class LotteryRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final LotteryRecordActivity activity;

	LotteryRecordRefreshListener(LotteryRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.refreshing = true;
		activity.loadRecords();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = activity.pageIndex + 1;
		activity.refreshing = false;
		activity.loadRecords();
	}

}
