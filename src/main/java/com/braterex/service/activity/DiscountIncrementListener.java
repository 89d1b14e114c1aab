/*
 * Plus button of the discount input. It parses the whole-number rate, steps it up by one to at
 * most 100, and writes the formatted result back.
 */
package com.braterex.service.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braterex.service.common.util.ToastUtil;

class DiscountIncrementListener implements View.OnClickListener {

	final SupportProductActivity activity;
	final TextView inputView;

	DiscountIncrementListener(SupportProductActivity activity, TextView inputView) {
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
				activity.discountRate = Double.valueOf(inputView.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Above 100 the field is left unchanged and only a toast is shown.
			if (activity.discountRate > 100) {
				Toast.makeText(activity, "请输入1~100之间的折扣", Toast.LENGTH_SHORT).show();
			} else {
				// Examples: 99.5 becomes 100, 100 gives the limit toast, and 42 becomes 43; the
				// last test stops any rise past 100.
				if (99 < activity.discountRate && activity.discountRate < 100) {
					activity.discountRate = 100.0;
				} else if (activity.discountRate == 100) {
					Toast.makeText(activity, "您已达到最小折扣", Toast.LENGTH_SHORT).show();
				} else if (activity.discountRate + 1  <= 100) {
					activity.discountRate = activity.discountRate + 1;
				}
				inputView.setText(activity.discountFormat.format(activity.discountRate));
			}

		}
	}
	

}
