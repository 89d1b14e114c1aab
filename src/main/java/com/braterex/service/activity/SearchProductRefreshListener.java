package com.braterex.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down restarts at page 1 with resetPaging set. Pull-up asks for the next page with resetPaging
 * cleared.
 */
class SearchProductRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final SearchProductActivity activity;

	SearchProductRefreshListener(SearchProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		activity.resetPaging = true;
		activity.pageIndex = 1;
		activity.loadProducts();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		activity.resetPaging = false;
		activity.pageIndex = activity.pageIndex + 1;
		activity.loadProducts();
	}
}
