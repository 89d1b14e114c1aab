/*
 * Confirm handler that places the order. It holds the address, shipping, remark and coupon values
 * given when it was built, and on click passes them to submitOrder with 1 as the second argument.
 */
package com.braterex.service.activity;

import android.content.DialogInterface;

class SelectedListSubmitListener implements DialogInterface.OnClickListener {

	final SelectedListActivity activity;

	final String addressId;

	final int shippingType;

	final String shippingTime;

	final String shippingTypeName;

	final String remark;

	final String couponsCode;

	/**
	 * The values are fixed at construction, so later edits on the screen do not reach this click.
	 */
	SelectedListSubmitListener(SelectedListActivity activity, String addressId, int shippingType, String shippingTime,
			String shippingTypeName, String remark, String couponsCode) {
		this.activity = activity;
		this.addressId = addressId;
		this.shippingType = shippingType;
		this.shippingTime = shippingTime;
		this.shippingTypeName = shippingTypeName;
		this.remark = remark;
		this.couponsCode = couponsCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitOrder(addressId, 1, shippingType, shippingTime,
				shippingTypeName, remark, couponsCode);
	}

}
