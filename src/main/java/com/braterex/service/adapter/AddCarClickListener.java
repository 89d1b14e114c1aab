/*
 * Reacts to a tap on a search result's cart control using the product captured when the listener
 * was made. A product in stock gets a quantity dialog whose result goes to AddToCartCallback; a
 * product out of stock opens NotificationActivity for its pharmacySkuId.
 */
package com.braterex.service.adapter;

import android.content.Intent;
import android.view.View;

import com.braterex.service.activity.NotificationActivity;
import com.braterex.service.common.view.NumberInputDialog;
import com.braterex.service.response.SupportProductResponse;

class AddCarClickListener implements View.OnClickListener {

	final SearchProductAdapter adapter;
	final SupportProductResponse.ProductList product;

	AddCarClickListener(SearchProductAdapter adapter, SupportProductResponse.ProductList product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(final View v) {

		// Only hasInventory values 1 and 0 do anything; any other value makes the tap a no-op.
		// tradePrice is passed to the dialog without its first character.
		if (1 == product.hasInventory) {
			/**
			 * 点击加入购物车弹出dialog输入购买数量
			 */
			new NumberInputDialog(adapter.context, product.lowestPrice,
					product.approvalPrice, product.tradePrice.substring(1), product.minBuyCount, product.inventoryQuantity,
					product.buyUnit, new AddToCartCallback(this, v));
		} else if (product.hasInventory ==0) {
			Intent intent = new Intent(adapter.context, NotificationActivity.class);
			intent.putExtra("pharmacySkuId", product.pharmacySkuId);
			adapter.context.startActivity(intent);
		}
	}

}
