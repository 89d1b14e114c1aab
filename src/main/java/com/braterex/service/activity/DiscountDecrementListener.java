/*
 * Minus button of the discount input. It parses the whole-number rate into activity.discountRate,
 * steps it down by one within 1 to 100, and writes the formatted result back into the field.
 */
package com.braterex.service.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braterex.service.common.util.ToastUtil;

class DiscountDecrementListener implements View.OnClickListener {

	final SupportProductActivity activity;
	final TextView inputView;

	DiscountDecrementListener(SupportProductActivity activity, TextView inputView) {
		super();
		this.activity = activity;
		this.inputView = inputView;
	}

	@Override
	public void onClick(View v) {
		
		if (inputView.getText().toString().contains(".")) {
			ToastUtil.showToast(activity, "请输入1~100之间的整数");
		} else {
			
			try {
				// If parsing fails, discountRate keeps its previous value and the steps below use
				// that.
				activity.discountRate = Double.valueOf(inputView.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Examples: 150 becomes 100 with no step; 0 gives a toast; 1 gives the limit toast;
			// 1.5 would become 1; 37 becomes 36.
			if (activity.discountRate > 100) {
				activity.discountRate = 100.0;
			} else if (activity.discountRate < 1) {
				Toast.makeText(activity, "请输入1~100之间的折扣", Toast.LENGTH_SHORT).show();
			} else if (activity.discountRate == 1) {
				Toast.makeText(activity, "您已达到最大折扣", Toast.LENGTH_SHORT).show();
			} else if (activity.discountRate - 1 < 1) {
				activity.discountRate = 1.0;
			} else {
				activity.discountRate = activity.discountRate - 1;
			}
			// The field is rewritten in every branch, including the toast cases, so it shows the
			// value actually held.
			inputView.setText(activity.discountFormat.format(activity.discountRate));
		}
	}

}
