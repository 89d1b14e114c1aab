package com.braterex.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down restarts at page 1 with searching set. Pull-up asks for the next page with searching cleared.
 */
class PeopleListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final PeopleListActivity activity;

	PeopleListRefreshListener(PeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.searching = true;
		activity.loadContacts();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = activity.pageIndex + 1;
		activity.searching = false;
		activity.loadContacts();
	}

}
