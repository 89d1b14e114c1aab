package com.braterex.service.cart;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshPageListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final OrderListFragment owner;

	RefreshPageListener(OrderListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		owner.isPendRefresh = true;
		owner.pendPageIndex = 1;
		owner.requestOrders();
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		owner.isPendRefresh = false;
		owner.pendPageIndex += 1;
		owner.requestOrders();
	}
}
