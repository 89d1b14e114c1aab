/*
 * Applies a status chosen in the status filter popup to the active order tab. It stores the status
 * id and position, marks the popup item as selected, sets the reset flag, updates the filter
 * label, closes the popup and asks the owner to reload orders. The "mine" and pending tabs keep
 * separate status id, index and reset fields.
 */
package com.braterex.service.cart;

import android.view.View;
import android.widget.AdapterView;

class StatusItemClickListener implements AdapterView.OnItemClickListener {
	final OrderListFragment owner;

	StatusItemClickListener(OrderListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any tabType other than TAB_MINE_ID is treated as the pending tab.
		if (owner.tabType == OrderListFragment.TAB_MINE_ID) {
			owner.mineStatusId = owner.orderStatuses.get(position).statusId;
			owner.mineStatusIndex = position;
			owner.statusPopupAdapter.setSelected(owner.mineStatusIndex);
			owner.mineReset = true;
		} else {
			owner.pendStatusId = owner.orderStatuses.get(position).statusId;
			owner.pendStatusIndex = position;
			owner.statusPopupAdapter.setSelected(owner.pendStatusIndex);
			owner.pendReset = true;
		}
		if (owner.tabType == OrderListFragment.TAB_MINE_ID) {
			owner.statusFilterText.setText(owner.orderStatuses.get(position).status);
		} else {
			// Pending tab shows "待审核" as "需审核"
			owner.statusFilterText.setText(owner.orderStatuses.get(position).status
					.equalsIgnoreCase("待审核") ? "需审核"
					: owner.orderStatuses.get(position).status);
		}
		owner.statusPopup.dismiss();
		// The reload comes last so it sees the new status id and reset flag stored above.
		owner.requestOrders();
	}
}
