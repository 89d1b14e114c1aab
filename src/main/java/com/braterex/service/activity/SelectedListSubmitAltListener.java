package com.braterex.service.activity;

import android.content.DialogInterface;

/**
 * Same fields and call as SelectedListSubmitListener, including the fixed 1. The clicked button
 * does not change what is submitted.
 */
class SelectedListSubmitAltListener implements DialogInterface.OnClickListener {

	final SelectedListActivity activity;

	final String addressId;

	final int shippingType;

	final String shippingTime;

	final String shippingTypeName;

	final String remark;

	final String couponsCode;

	SelectedListSubmitAltListener(SelectedListActivity activity, String addressId, int shippingType, String shippingTime,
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
