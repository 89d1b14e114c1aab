package com.braterex.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.h;

/**
 * Drives record paging. a() restarts at page 1 with refreshing set, and b() moves on to the next
 * page with refreshing cleared.
 */
class LotteryRecordRefreshListener implements h.f<ListView> {

	final LotteryRecordActivity activity;

	LotteryRecordRefreshListener(LotteryRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(h<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.refreshing = true;
		activity.loadRecords();
	}

	@Override
	public void b(h<ListView> refreshView) {
		activity.pageIndex = activity.pageIndex + 1;
		activity.refreshing = false;
		activity.loadRecords();
	}

}
