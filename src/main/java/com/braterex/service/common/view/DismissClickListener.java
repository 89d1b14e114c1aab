/*
 * Click listener that dismisses the Dialog passed to its constructor, whatever view was clicked.
 */
package com.braterex.service.common.view;

import android.app.Dialog;
import android.view.View;

/**
 * 点击关闭弹出框的监听器
 */
class DismissClickListener implements View.OnClickListener {
	final PriceEditDialog owner;
	final Dialog dialog;

	DismissClickListener(PriceEditDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
