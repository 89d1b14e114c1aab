/*
 * Pull-to-refresh on the product list; the refreshing flag and pageIndex are set before each
 * loadProducts call.
 */
package com.braterex.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SupportProductRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final SupportProductActivity activity;

	SupportProductRefreshListener(SupportProductActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull down is a fresh load of page 1.
		activity.refreshing = true;
		activity.pageIndex = 1;
		activity.loadProducts();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull up loads the next page with refreshing cleared.
		activity.refreshing = false;
		++activity.pageIndex;
		activity.loadProducts();
	}

}
