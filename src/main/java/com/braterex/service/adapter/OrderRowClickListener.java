package com.braterex.service.adapter;

import android.content.Intent;
import android.view.View;

import com.braterex.service.activity.OrderDetailActivity;
import com.braterex.service.response.OrderListResponse;

/**
 * Opens OrderDetailActivity for the tapped row's order.
 */
class OrderRowClickListener implements View.OnClickListener {
	final OrderListResponse.OrderBean order;
	final OrderListAdapter adapter;
	
	OrderRowClickListener(OrderListAdapter adapter , OrderListResponse.OrderBean order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {

	    Intent orderStatusIntent = new Intent(adapter.context, OrderDetailActivity.class);
	    // Required because the adapter's context may not be an Activity, and starting an activity
	    // from a non-Activity context needs this flag.
	    orderStatusIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    orderStatusIntent.putExtra("orderId", order.orderId);
	    orderStatusIntent.putExtra("caigou", 1);
	    orderStatusIntent.putExtra("orderType", 1);
	    // Read from the fragment at click time, not when the row was bound.
	    orderStatusIntent.putExtra("orderBelong", adapter.listener.getTabType());
	    adapter.context.startActivity(orderStatusIntent);
	}

}
