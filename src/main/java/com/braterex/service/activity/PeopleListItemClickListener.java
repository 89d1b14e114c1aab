package com.braterex.service.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class PeopleListItemClickListener implements AdapterView.OnItemClickListener {

	final PeopleListActivity activity;

	PeopleListItemClickListener(PeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are ignored while buyers is empty. The pull-to-refresh header is row 0, so the
		// buyer index is position - 1.
		if (activity.buyers.size() > 0) {
			Intent intent = new Intent(activity, PeopleDetailActivity.class);
			intent.putExtra("userId", activity.buyers.get(position - 1).userId);
			activity.startActivity(intent);
		}
	}

}
