/*
 * A click on the people list's back control finishes PeopleListActivity.
 */
package com.braterex.service.activity;

import android.view.View;

class PeopleListBackListener implements View.OnClickListener {

	final PeopleListActivity activity;

	PeopleListBackListener(PeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
