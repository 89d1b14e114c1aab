/*
 * Binds product-search results to list rows. getView inflates a row once, caches its child views
 * in a ProductViewHolder stored as the row's tag, and on every bind fills them from the product at
 * that position. The cart icon is hidden for some user types, switches between an add-to-cart and
 * an out-of-stock image, and gets a fresh AddCarClickListener for the row's product.
 */
package com.braterex.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braterex.service.R;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.request.AddCarRequest;
import com.braterex.service.response.SupportProductResponse;

import java.util.ArrayList;

/**
 * Product search results with an add-to-cart or out-of-stock icon on each row.
 */
public class SearchProductAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, not copied, so changes made through this field appear after
	 * the list is redrawn.
	 */
	public ArrayList<SupportProductResponse.ProductList> products;
	Context context;

	AddCarRequest addCarRequest;

	public int ballStartX = 0;
	public int ballStartY = 0;

	public SearchProductAdapter(Context context, ArrayList<SupportProductResponse.ProductList> products) {
		this.context = context;
		this.products = products;

	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the same object as getProduct, typed as Object for BaseAdapter.
		return getProduct(position);
	}

	public SupportProductResponse.ProductList getProduct(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder = null;
		// convertView is null only for a newly created row. Recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_product2, null, false);
			holder = new ProductViewHolder();
			holder.productImage = (ImageView) convertView.findViewById(R.id.productImg);
			holder.scatteredIcon = (ImageView) convertView.findViewById(R.id.is_scattered);
			holder.nameText = (TextView) convertView.findViewById(R.id.productName);
			holder.specText = (TextView) convertView.findViewById(R.id.specifications);
			holder.priceText = (TextView) convertView.findViewById(R.id.supply_price);
			holder.minBuyText = (TextView) convertView.findViewById(R.id.min_buy_count);
			holder.packageText = (TextView) convertView.findViewById(R.id.packag);
			holder.stockText = (TextView) convertView.findViewById(R.id.inventory_quantity);
			holder.manufacturerText = (TextView) convertView.findViewById(R.id.manufacturer);
			holder.supplierText = (TextView) convertView.findViewById(R.id.supplier);
			holder.addCarIcon = (ImageView) convertView.findViewById(R.id.add_car);

			// 部分用户类型不显示购物车图标
			if (AppConstants.USER_TYPE_NO_CART == SessionManager.getUserType()
					|| (AppConstants.USER_TYPE_CART_IF_ENABLED == SessionManager.getUserType() && SessionManager.getIsEnabled() == 0)) {
				// This runs only when a row is inflated, and no later line makes the icon visible
				// again, so a hidden icon stays hidden on every reuse of that row.
				holder.addCarIcon.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		// Every field is written on each bind, so a recycled row shows nothing from its previous
		// product.
		final SupportProductResponse.ProductList product = getProduct(position);

		ImageLoader.getInstance().displayImage(product.productImg, holder.productImage);
		// isScattered 0 shows the bulk icon. Any other value hides it.
		if (product.isScattered == 0) {
			// The visibility is set in both branches because a recycled row may carry either
			// state.
			holder.scatteredIcon.setVisibility(View.VISIBLE);
		} else {
			holder.scatteredIcon.setVisibility(View.GONE);
		}
		// Only hasInventory 1 shows the cart image. Every other value shows out-of-stock.
		if (1 == product.hasInventory) {
			holder.addCarIcon.setImageResource(R.drawable.add_to_shopcar);
		} else {
			holder.addCarIcon.setImageResource(R.drawable.out_stock);
		}
		// A new listener is attached on every bind, so a recycled row adds the product it now
		// shows, not the one it showed before.
		holder.addCarIcon.setOnClickListener(new AddCarClickListener(this, product));
		holder.nameText.setText(product.productName);
		holder.specText.setText("规格： " + product.packageSpecifications);
		// tradePrice is shown as received. The click handler relies on its first character being a
		// prefix.
		holder.priceText.setText(product.tradePrice);
		holder.minBuyText.setText(String.valueOf(product.minBuyCount));
		holder.packageText.setText("中/件： " + product.packaging);
		holder.supplierText.setText("供应商： " + product.sellerName);
		holder.manufacturerText.setText("生产厂商： " + product.manufacturers);
		// String.valueOf renders the stock count as plain digits.
		holder.stockText.setText("库存： " + String.valueOf(product.inventoryQuantity));
		// The returned row is the recycled one when convertView was passed in.
		return convertView;

	}

	class ProductViewHolder {

		ImageView productImage;

		ImageView scatteredIcon;// 散装符号

		TextView nameText;
		TextView specText;
		TextView priceText;

		TextView minBuyText;
		TextView packageText;
		TextView stockText;
		TextView manufacturerText;
		TextView supplierText;
		ImageView addCarIcon;// 购物车图标

	}
}
