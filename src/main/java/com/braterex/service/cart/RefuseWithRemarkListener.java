/*
 * Dialog button listener that rejects the owner's checked pending orders with a typed reason. It
 * sends a RefuseRequest with through set to 2, the trimmed reason as the remark, and the checked
 * orders as text.
 */
package com.braterex.service.cart;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.braterex.service.request.RefuseRequest;
import com.braterex.service.response.RefuseResponse;

class RefuseWithRemarkListener implements DialogInterface.OnClickListener {

	final OrderListFragment owner;

	RefuseWithRemarkListener(OrderListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A blank or whitespace-only reason shows a toast, sends nothing and does not call
		// dismiss, so the user can type the reason and press again.
		if (TextUtils.isEmpty(owner.refuseContent.getText().toString().trim())) {
			Toast.makeText(owner.activity, "请输入拒绝原因", Toast.LENGTH_SHORT).show();
		} else {
			RefuseRequest refuseRequest = new RefuseRequest();
			refuseRequest.through = 2;
			refuseRequest.remark = owner.refuseContent.getText().toString().trim();
			refuseRequest.orderList = owner.getCheckedPendOrders().toString();
			owner.sendRequest(refuseRequest, RefuseResponse.class);
			dialog.dismiss();
		}
	}
}
