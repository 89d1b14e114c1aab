package com.braterex.service.adapter;

import android.content.Intent;
import android.view.View;

import com.braterex.service.activity.OrderDetailActivity;
import com.braterex.service.response.OrderListResponse;

/**
 * Opens OrderDetailActivity for the order, from a tap on its row or on its update link.
 */
class OrderDetailClickListener implements View.OnClickListener {
	final OrderListResponse.OrderBean order;
	final OrderListAdapter adapter;
	
	OrderDetailClickListener(OrderListAdapter adapter ,OrderListResponse.OrderBean order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {

	    Intent orderStatusIntent = new Intent(adapter.context, OrderDetailActivity.class);
	    // Needed when the context is not an Activity.
	    orderStatusIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    orderStatusIntent.putExtra("orderId", order.orderId);
	    orderStatusIntent.putExtra("caigou", 1);
	    orderStatusIntent.putExtra("orderType", 1);
	    // Taken from the fragment's current tab at click time, not when the row was bound.
	    orderStatusIntent.putExtra("orderBelong", adapter.listener.getTabType());
	    adapter.context.startActivity(orderStatusIntent);
	}

}
