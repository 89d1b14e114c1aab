/*
 * Item tap on the push message list. For messageType 2 only, it resets paging, records the tapped
 * message's target, and sends a request to clear that one push.
 */
package com.braterex.service.activity;

import android.view.View;
import android.widget.AdapterView;

import com.braterex.service.request.CleanOnePushRequest;
import com.braterex.service.response.CleanOnePushResponse;

class SmsPushItemClickListener implements AdapterView.OnItemClickListener {

	final SmsPushActivity activity;

	SmsPushItemClickListener(SmsPushActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (2 == activity.messageType) {
			activity.clearOnLoad = true;
			activity.pageIndex = 1;
			// As in the delete listener, the message index is position minus one.
			activity.redirectType = activity.messages.get(position - 1).redirectType;
			activity.orderId = activity.messages.get(position - 1).sourceId;
			if (activity.cleanOnePushRequest == null) {
				activity.cleanOnePushRequest = new CleanOnePushRequest();
			}
			activity.cleanOnePushRequest.pushId = activity.messages.get(position - 1).pushId;
			activity.getData(activity.cleanOnePushRequest,
					CleanOnePushResponse.class);
		}
	}

}
