package com.braterex.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.h;

/**
 * a() restarts at page 1 with searching set. b() asks for the next page with searching cleared.
 */
class PeopleListRefreshListener implements h.f<ListView> {

	final PeopleListActivity activity;

	PeopleListRefreshListener(PeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(h<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.searching = true;
		activity.loadContacts();
	}

	@Override
	public void b(h<ListView> refreshView) {
		activity.pageIndex = activity.pageIndex + 1;
		activity.searching = false;
		activity.loadContacts();
	}

}
