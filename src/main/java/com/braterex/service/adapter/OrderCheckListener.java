/*
 * Keeps an OrderListAdapter's tick map in step with one order's checkbox, and tells the adapter's
 * fragment when every order is ticked or when one is cleared.
 */
package com.braterex.service.adapter;

import android.widget.CompoundButton;

import com.braterex.service.response.OrderListResponse;

class OrderCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OrderListResponse.OrderBean order;
	final OrderListAdapter adapter;

	OrderCheckListener(OrderListAdapter adapter, OrderListResponse.OrderBean order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			adapter.getCheckedMap().put(order.orderId, true);
			// The count comes from the map, so with 3 orders the fragment hears onAllOrdersChecked
			// only on the tick that writes the third true entry.
			if (adapter.getCheckedCount() == adapter.orders.size()) {
				adapter.listener.onAllOrdersChecked();
			}

		} else {
			adapter.checkedCount--;
			adapter.getCheckedMap().put(order.orderId, false);
			 adapter.listener.onOrderUnchecked();
		}
	}

}
