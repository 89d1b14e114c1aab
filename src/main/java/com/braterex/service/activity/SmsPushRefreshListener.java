/*
 * Pull-to-refresh on the push message list, where the clearOnLoad flag set before each load tells
 * a full reload apart from fetching the next page.
 */
package com.braterex.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SmsPushRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final SmsPushActivity activity;

	SmsPushRefreshListener(SmsPushActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull down always restarts from page 1 and clears the list on load.
		activity.pageIndex = 1;
		activity.clearOnLoad = true;
		activity.loadMessages();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull up asks for the next page and keeps the rows already loaded.
		activity.pageIndex++;
		activity.clearOnLoad = false;
		activity.loadMessages();
	}

}
