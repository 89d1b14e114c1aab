/*
 * Keeps an OrderUnConfirmListAdapter's tick map in step with one child order's checkbox, and tells
 * the adapter's fragment when every order is ticked or when one is cleared.
 */
package com.braterex.service.adapter;

import android.widget.CompoundButton;

import com.braterex.service.response.OrderUnConfirmListResponse;

class UnConfirmCheckListener implements CompoundButton.OnCheckedChangeListener {

	final OrderUnConfirmListResponse.ChildOrderList order;
	final OrderUnConfirmListAdapter adapter;

	UnConfirmCheckListener(OrderUnConfirmListAdapter adapter, OrderUnConfirmListResponse.ChildOrderList order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			adapter.getCheckedMap().put(order.orderId, true);
			// Compares the map's count of true entries with the list size, so the all-ticked
			// callback fires only on the tick that completes the set.
			if (adapter.getCheckedCount() == adapter.orders.size()) {
				 adapter.listener.onAllChecked();
			}

		} else {
			adapter.checkedCount--;
			adapter.getCheckedMap().put(order.orderId, false);
			adapter.listener.onItemUnchecked();
		}
	}

}
