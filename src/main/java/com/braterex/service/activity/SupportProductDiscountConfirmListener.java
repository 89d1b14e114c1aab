/*
 * Confirm button of the custom discount dialog. It accepts a whole-number rate from 1 to 100,
 * stores it as the custom discount, shows it on the discount button, and reloads the product list
 * from page 1 with a discount request.
 */
package com.braterex.service.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.request.SupportProductDiscountRequest;
import com.braterex.service.response.SupportProductResponse;

class SupportProductDiscountConfirmListener implements View.OnClickListener {

	final SupportProductActivity activity;
	final TextView inputView;
	final Dialog dialog;

	SupportProductDiscountConfirmListener(SupportProductActivity activity, TextView inputView, Dialog dialog) {
		super();
		this.activity = activity;
		this.inputView = inputView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		// Any dot is refused before parsing, so 85.0 fails while 85 passes.
		if (inputView.getText().toString().contains(".")) {
			ToastUtil.showToast(activity, "请输入1~100之间的整数");
		} else {
			try {
				// If parsing throws, the assignment never happens, so discountRate keeps its old
				// value and the dialog stays open.
				activity.discountRate = Double.valueOf(inputView.getText().toString());
			} catch (Exception e) {
				ToastUtil.showToast(activity, "请输入1~100之间的折扣");
				return;
			}

			// Out-of-range values only show a toast; the dialog is dismissed on the success path
			// alone.
			if (activity.discountRate > 100 || activity.discountRate < 1) {
				Toast.makeText(activity, "请输入1~100之间的折扣", Toast.LENGTH_SHORT).show();
			} else if (activity.discountRate == 0) {
				ToastUtil.showToast(activity, "折扣不能为0");
			} else {
				// One request object is made on first use and reused, with its fields overwritten
				// each time.
				if (activity.discountRequest == null) {
					activity.discountRequest = new SupportProductDiscountRequest();
				}
				activity.discountRequest.drugstoreId = SessionManager.getDrugstoreId();
				// The accepted value becomes customDiscount and the button label, formatted with
				// discountFormat plus a trailing %.
				activity.customDiscount = activity.discountRate;
				activity.discountButton.setText(activity.discountFormat.format(activity.discountRate) + "%");
				// Page 1 is set both on the request and on the activity, and refreshing is set,
				// before getData runs, so the result is treated as a fresh first page.
				activity.discountRequest.pageIndex = 1;
				activity.refreshing = true;
				activity.pageIndex = 1;
				activity.getData(activity.discountRequest, SupportProductResponse.class);
				dialog.dismiss();
			}
		}
	}
}
