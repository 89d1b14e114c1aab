/*
 * Opens OrderDetailActivity for one unconfirmed child order when its detail text is tapped.
 */
package com.braterex.service.adapter;

import android.content.Intent;
import android.view.View;

import com.braterex.service.activity.OrderDetailActivity;
import com.braterex.service.response.OrderUnConfirmListResponse;

class UnConfirmRowClickListener implements View.OnClickListener {
	final OrderUnConfirmListResponse.ChildOrderList order;
	final OrderUnConfirmListAdapter adapter;
	
	UnConfirmRowClickListener(OrderUnConfirmListAdapter adapter ,OrderUnConfirmListResponse.ChildOrderList order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {

	    Intent orderStatusIntent = new Intent(adapter.context, OrderDetailActivity.class);
	    // NEW_TASK lets the activity start from the adapter's context even when that context is
	    // not an Activity.
	    orderStatusIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    orderStatusIntent.putExtra("orderId", order.orderId);
	    orderStatusIntent.putExtra("caigou", 1);
	    // Sends orderType 0 here, whereas OrderDetailClickListener sends 1 and also adds the tab's
	    // orderBelong.
	    orderStatusIntent.putExtra("orderType", 0);
	    adapter.context.startActivity(orderStatusIntent);
	}

}
