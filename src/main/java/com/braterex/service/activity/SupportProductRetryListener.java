/*
 * Retry button of the product-load error dialog; it starts a fresh page-1 load, as a pull down
 * does, and closes the dialog.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;

class SupportProductRetryListener implements DialogInterface.OnClickListener {

	final SupportProductActivity activity;

	SupportProductRetryListener(SupportProductActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.refreshing = true;
		activity.pageIndex = 1;
		activity.loadProducts();
		dialog.dismiss();
	}

}
