package com.braterex.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.h;

/**
 * a() restarts at page 1 with resetPaging set. b() asks for the next page with resetPaging
 * cleared.
 */
class SearchProductRefreshListener implements h.f<ListView>
{
	final SearchProductActivity activity;

	SearchProductRefreshListener(SearchProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a(h<ListView> refreshView)
	{
		activity.resetPaging = true;
		activity.pageIndex = 1;
		activity.loadProducts();
	}

	@Override
	public void b(h<ListView> refreshView)
	{
		activity.resetPaging = false;
		activity.pageIndex = activity.pageIndex + 1;
		activity.loadProducts();
	}
}
