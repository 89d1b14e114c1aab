package com.braterex.service.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Only the refresh message on page 1 scrolls. Later pages keep the current scroll position.
 */
class SearchProductHandler extends Handler
{
	final SearchProductActivity activity;

	SearchProductHandler(SearchProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		// Back to the top of the list after the first page was loaded
		if (msg.what == activity.refreshMessageId && activity.pageIndex == 1)
		{
			activity.resultListView.getRefreshableView().setSelection(0);
			activity.resultListView.getRefreshableView().setScrollY(0);
		}
	}
}
