/*
 * Handles a tap on an available-coupon row. It copies the coupon's amount, code and the row's type
 * text into the activity, marks a coupon as chosen, and redraws the list so the tapped position
 * shows as selected.
 */
package com.braterex.service.activity;

import android.view.View;
import android.widget.TextView;

import com.braterex.service.response.CouponsResponse.AvailableCoupons;

/** 可用优惠券条目点击：选中该券，并记下抵扣额、券码和类型供确定时返回. */
class CouponItemClickListener implements View.OnClickListener {

	final CouponActivity.CouponAdapter adapter;
	final int position;
	final AvailableCoupons coupon;
	final TextView typeText;

	CouponItemClickListener(CouponActivity.CouponAdapter adapter, int position, AvailableCoupons coupon, TextView typeText) {
		this.adapter = adapter;
		this.position = position;
		this.coupon = coupon;
		this.typeText = typeText;
	}

	@Override
	public void onClick(View v) {
		// The row was inflated from CouponActivity, so its context is the activity.
		CouponActivity activity = (CouponActivity) v.getContext();
		activity.couponsMoney = coupon.couponsMoney;
		activity.couponsCode = coupon.code;
		// requireMoney takes the text shown in the row, not a field of the coupon.
		activity.requireMoney = typeText.getText().toString();
		// selectedCoupon is set to 1 to record that a coupon has been chosen.
		activity.selectedCoupon = 1;
		adapter.selectedPosition = position;
		// The full redraw lets every row compare itself with the new selectedPosition.
		adapter.notifyDataSetChanged();
	}
}
