/*
 * Forwards a dismissal of the owning SortPopupWindow to its callback with the current tab type,
 * and does nothing when no callback is set.
 */
package com.braterex.service.common.view;

import android.widget.PopupWindow;

class SortDismissListener implements PopupWindow.OnDismissListener {
	final SortPopupWindow owner;

	SortDismissListener(SortPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (owner.callback != null) {
			owner.callback.onDismiss(owner.tabType); // 传入标签类型
		}
	}

}
