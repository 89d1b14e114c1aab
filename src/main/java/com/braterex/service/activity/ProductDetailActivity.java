/*
 * Shows one product with two tabs, product info and details, hosted in one container. A caller
 * starts it through one of the two launch methods, which put the product under the same extra key
 * plus a fromWhere flag; initViews reads the flag to know the product's type, copies its ids into
 * a ProductDetailRequest and sends it. On a successful reply onGetData builds the arguments bundle
 * shared by both tab fragments and adds the product info fragment. Tab clicks then swap fragments
 * in the container, and reload sends the same request again.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.cart.ProductDetailFragment;
import com.braterex.service.cart.ProductInfoFragment;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.ProductDetailRequest;
import com.braterex.service.response.CarResponse;
import com.braterex.service.response.ProductDetailsResponse;
import com.braterex.service.response.SupportProductResponse;
import com.soldaren.commons.net.BaseResponse;

/**
 * 商品详情页面
 * 
 * 
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView productTab;
	private TextView detailTab;
	private ProductInfoFragment productFragment;
	private ProductDetailFragment detailFragment;
	/*** 供货商品详情 */
	private SupportProductResponse.ProductList supportProduct;
	/*** 我的商品详情 */
	private CarResponse.Product carProduct;
	/**
	 * Null until the first detail reply; tab clicks do nothing before then.
	 */
	private Bundle arguments;
	private ProductDetailRequest request;
	private ProductDetailsResponse.ProductDetails productDetails;
	/*** 没有网络布局 */
	private View noNetLayout;
	/*** 1、供货商品进入 0、我的商品进入 */
	private String fromWhere;
	private FragmentManager fragmentManager=null;

	/**
	 * fromWhere must be "0" here, because initViews casts the extra to CarResponse.Product only
	 * when fromWhere is "0".
	 */
	public static void launchWithCarProduct(Context context, CarResponse.Product product,
			String fromWhere) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("productDetail", product);
		intent.putExtras(bundle);
		intent.putExtra("fromWhere", fromWhere);
		context.startActivity(intent);
	}

	/**
	 * fromWhere must be "1" here, the value for which initViews reads the extra as
	 * SupportProductResponse.ProductList.
	 */
	public static void launchWithSupportProduct(Context context,
			SupportProductResponse.ProductList product, String fromWhere) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("productDetail", product);
		intent.putExtras(bundle);
		intent.putExtra("fromWhere", fromWhere);
		context.startActivity(intent);
	}

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_product_detail,
				null);
	}

	@Override
	public void handleCreate() {
		// 隐藏TitleView
		initViews();
	}

	@Override
	public void onGetData(BaseResponse response) {
		if (response instanceof ProductDetailsResponse) {
			ProductDetailsResponse mResponse = (ProductDetailsResponse) response;
			// A new bundle is made for every detail reply, failed or not, so after any reply the
			// tab clicks go ahead.
			arguments = new Bundle();
			if (mResponse.code == mResponse.SUCCESS_CODE
					&& mResponse.data != null) {
				productDetails = mResponse.data;
				// Only one of supportProduct and carProduct is set, depending on fromWhere; the
				// other goes in as null.
				arguments.putSerializable("productList", supportProduct);
				arguments.putSerializable("carProductList", carProduct);
				arguments.putSerializable("productDetail", productDetails);
				arguments.putString("fromWhere", fromWhere);
				if (productFragment == null) {
					productFragment = new ProductInfoFragment();
				}
				productFragment.setArguments(arguments);
				// The info fragment is added, not replaced, into ll_container on each successful
				// reply.
				fragmentManager.beginTransaction().add(
						R.id.ll_container, productFragment).commit();
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setTitleLayVisibility(false);
		productTab = (TextView) findViewById(R.id.tv_product);
		detailTab = (TextView) findViewById(R.id.tv_detail);
		productTab.setSelected(true);
		detailTab.setSelected(false);
		findViewById(R.id.iv_back).setOnClickListener(this);
		productTab.setOnClickListener(this);
		detailTab.setOnClickListener(this);
		// Must be set before the detail reply arrives, since onGetData uses it to add the
		// fragment.
		fragmentManager=getSupportFragmentManager();
		findViewById(R.id.iv_back).setOnClickListener(this);
		noNetLayout = findViewById(R.id.nonet_lay);
		fromWhere = this.getIntent().getStringExtra("fromWhere");
		// Any fromWhere other than "1" or "0" leaves request null, and it is still passed to
		// getData.
		if ("1".equals(fromWhere)) {
			supportProduct = (SupportProductResponse.ProductList) this.getIntent()
					.getSerializableExtra("productDetail");
			request = new ProductDetailRequest();
			request.skuId = supportProduct.skuId;
			request.sellerId = supportProduct.sellerId;
			request.productId = supportProduct.productId;
			request.pharmacySkuId = supportProduct.pharmacySkuId;
		} else if("0".equals(fromWhere)){
			carProduct = (CarResponse.Product) this.getIntent().getSerializableExtra(
					"productDetail");
			request = new ProductDetailRequest();
			request.skuId = carProduct.skuId;
			request.sellerId = carProduct.sellerId;
			request.productId = carProduct.productId;
			request.pharmacySkuId = carProduct.pharmacySkuId;
		}
		this.getData(request, ProductDetailsResponse.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.tv_product:// 商品
			// Before the first reply there are no arguments yet; onGetData then adds the product tab.
			if (arguments == null) {
				break;
			}
			productTab.setSelected(true);
			detailTab.setSelected(false);
				if (productFragment == null) {
					productFragment = new ProductInfoFragment();
					productFragment.setArguments(arguments);
				}
				// Each tab swap is added to the back stack, so the back key returns to the tab
				// shown before.
				getSupportFragmentManager().beginTransaction().replace(R.id.ll_container, productFragment).addToBackStack(null).commit();
			break;
		case R.id.tv_detail:// 详情
			if (arguments == null) {
				break;
			}
			productTab.setSelected(false);
			detailTab.setSelected(true);
				if (detailFragment == null) {
					detailFragment = new ProductDetailFragment();
					// The detail fragment gets arguments only when first created, so it keeps the
					// bundle current at that moment.
					detailFragment.setArguments(arguments);
				}
				getSupportFragmentManager()
			    .beginTransaction()
				.replace(R.id.ll_container,detailFragment).addToBackStack(null)
				.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void setNoNet() {
		super.setNoNet();
		noNetLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void setNet() {
		super.setNet();
		if (noNetLayout.getVisibility() != View.GONE) {
			noNetLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void reload() {
		super.reload();
		this.getData(request, ProductDetailsResponse.class);
	}
}
