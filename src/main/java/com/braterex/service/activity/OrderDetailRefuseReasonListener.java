/*
 * Handles the refuse-with-reason dialog. If the reason is empty or only whitespace, it just shows
 * a toast. Otherwise the trimmed text goes into a RefuseRequest, together with the through value
 * and the order id, and is sent via getData.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.request.RefuseRequest;
import com.braterex.service.response.RefuseResponse;

class OrderDetailRefuseReasonListener implements android.content.DialogInterface.OnClickListener {

	final OrderDetailActivity activity;

	final EditText reasonInput;

	final int through;

	OrderDetailRefuseReasonListener(OrderDetailActivity activity, EditText reasonInput, int through) {
		this.activity = activity;
		this.reasonInput = reasonInput;
		this.through = through;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Trimming first means input of only spaces counts as empty, so no request is built for
		// it.
		if (TextUtils.isEmpty(reasonInput.getText().toString().trim())) {
			ToastUtil.show((Context) activity, "请输入拒绝原因！");
		} else {
			RefuseRequest refuseRequest = new RefuseRequest();
			refuseRequest.through = through;
			refuseRequest.remark = reasonInput.getText().toString().trim();
			refuseRequest.orderList = "[" + activity.orderId + "]";
			activity.getData(refuseRequest, RefuseResponse.class);
		}

		// This runs on both paths, so the dialog also closes after the empty-reason toast even
		// though nothing was sent.
		dialog.dismiss();
	}

}
