package com.braterex.service.activity;

import android.content.DialogInterface;

/**
 * Confirm handler that submits the order captured at construction, always with 1 as the second
 * argument.
 */
class SupportProductAltConfirmListener implements DialogInterface.OnClickListener {

	final SupportProductActivity activity;

	final String addressId;
	final int shippingType;
	final String shippingTime;
	final String shippingTypeName;
	final String remark;
	final String couponsCode;

	SupportProductAltConfirmListener(SupportProductActivity activity, String addressId, int shippingType, String shippingTime,
			String shippingTypeName, String remark, String couponsCode) {
		super();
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
		activity.submitOrder(addressId, 1, shippingType, shippingTime, shippingTypeName, remark, couponsCode);
	}

}
