package com.braterex.service.activity;

import android.widget.ListView;

import com.braterex.service.response.OrderStatisticsResponse;
import com.handmark.pulltorefresh.library.h;

class OrderStatisticsRefreshListener implements h.f<ListView> {

	final OrderStatisticsActivity activity;

	OrderStatisticsRefreshListener(OrderStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(h<ListView> refreshView) {
		// Resends the same stored request. b() is empty, so there is no next-page load.
		activity.getData(activity.request, OrderStatisticsResponse.class);
	}

	@Override
	public void b(h<ListView> refreshView) {
	}

}
