/*
 * Shows the top layout of the product-search screen once the first row has scrolled out of view.
 */
package com.braterex.service.activity;

import android.view.View;
import android.widget.AbsListView;

/*
* 商品列表滚动监听器：列表滚动后显示回到顶部
* */
class SearchProductScrollListener implements AbsListView.OnScrollListener
{
	final SearchProductActivity activity;

	SearchProductScrollListener(SearchProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// onScroll fires repeatedly while scrolling, so visibility is set on every call, e.g.
		// first visible row 0 hides the layout.
		activity.topLayout.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
	}
}
