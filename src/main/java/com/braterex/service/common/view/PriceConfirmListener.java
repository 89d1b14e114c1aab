/*
 * Applies a price typed into a dialog field. It parses the text into the owner's lastPrice and
 * warns when the price is above maxPrice or below minPrice. It then shows the price in the owner's
 * price view, reports it to the callback and closes the dialog.
 */
package com.braterex.service.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braterex.service.common.util.ToastUtil;

/**
 * 确定按钮点击监听器
 */
class PriceConfirmListener implements View.OnClickListener {
	final PriceEditDialog owner;
	final TextView priceView;
	final Dialog dialog;

	PriceConfirmListener(PriceEditDialog owner, TextView priceView, Dialog dialog) {
		this.owner = owner;
		this.priceView = priceView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Empty or unparseable text shows a toast and returns, so the dialog stays open.
		try {
			owner.lastPrice = Double.valueOf(priceView.getText().toString());
		} catch (Exception e) {
			ToastUtil.show((Context) owner.activity, "输入正确商品价格");
			return;
		}

		// 测试价格是否在底国批价范围
		if (owner.lastPrice > owner.maxPrice) {
			ToastUtil.show((Context) owner.activity, "价格高于国批价" + owner.maxPrice);
		}
		if (owner.lastPrice < owner.minPrice) {
			Toast.makeText(owner.activity, "价格低于底价" + owner.minPrice, Toast.LENGTH_LONG).show();
		}

		// Prices outside the range only get a toast; they are still written and reported here.
		if (owner.priceView != null)
			owner.priceView.setText(owner.lastPrice + "");

		if (owner.callback != null) {
			owner.callback.onPriceChanged(owner.priceView, owner.lastPrice);
			// currentPrice changes only when a callback is set.
			owner.currentPrice = owner.lastPrice;
		}

		dialog.dismiss();
	}

}
