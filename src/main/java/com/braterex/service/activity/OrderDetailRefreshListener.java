package com.braterex.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.h;

class OrderDetailRefreshListener implements h.e<ListView> {

	final OrderDetailActivity activity;

	OrderDetailRefreshListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(h<ListView> refreshView) {
		// Reloads the whole order detail. There is no paging here.
		activity.loadData();
	}

}
