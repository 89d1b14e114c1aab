/*
 * Shows a product's summary page: an image banner, names, prices, stock, supplier and delivery
 * text, purchase records, the cart count, and a button that either adds the product to the cart or
 * registers interest in an out-of-stock product. onCreateView reads the product details and the
 * listing the page was opened from out of the arguments. initViews then sizes the banner, binds
 * the views and calls fillData. When the product is in stock, the button opens a NumberInputDialog
 * built from the listing that fromWhere selects; otherwise it opens the notification screen. A
 * cart result arrives through onGetData, which updates the cart count.
 */
package com.braterex.service.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.activity.MainActivity;
import com.braterex.service.activity.NotificationActivity;
import com.braterex.service.adapter.ProductRecordAdapter;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseFragment;
import com.braterex.service.common.view.ImageCycleView;
import com.braterex.service.common.view.NumberInputDialog;
import com.braterex.service.request.AddCarRequest;
import com.braterex.service.request.ProductDetailRequest;
import com.braterex.service.response.AddCarResponse;
import com.braterex.service.response.CarResponse;
import com.braterex.service.response.ProductDetailsResponse;
import com.braterex.service.response.SupportProductResponse;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.view.ListViewInScrollView;

import java.util.ArrayList;

public class ProductInfoFragment extends BaseFragment implements View.OnClickListener {
	private ProductDetailRequest productDetailRequest;

	private ImageCycleView bannerView;

	private RelativeLayout shopcarButton;

	private TextView addCarButton;

	private ProductRecordAdapter buyRecordAdapter;

	private ListViewInScrollView buyRecordList;

	private TextView buyRecordAlreadyView;

	private TextView buyRecordNumberView;

	private ProductDetailsResponse.ProductDetails productDetails;

	private TextView approvalNumberView;

	private TextView productIdView;

	private TextView stockNumberView;

	private TextView enoughNumberView;

	private TextView middleNumberView;

	private TextView retailPriceView;

	private TextView purchasePriceView;

	private TextView manufacturersView;

	private TextView specificationView;

	private TextView customNameView;

	private TextView fullNameView;

	private ImageView scatteredIcon;

	private TextView supplierView;

	private TextView distributionExplainView;

	private LinearLayout shopcarLayout;

	private LinearLayout distributionLayout;

	private TextView sumNumView;

	/**
	 * Holds the cart total taken from the last successful add response; it is shown in sumNumView.
	 */
	private int addedSum;

	AddCarRequest addCarRequest;

	/**
	 * "1" means the dialog is built from supportProduct and "0" means it is built from carProduct.
	 * Any other value makes the in-stock button do nothing.
	 */
	private String fromWhere;

	/**
	 * This is dereferenced only when fromWhere is "1", so it may be null for other values.
	 */
	SupportProductResponse.ProductList supportProduct;

	/**
	 * This is dereferenced only when fromWhere is "0".
	 */
	CarResponse.Product carProduct;

	private ImageCycleView.ImageCycleViewListener bannerListener = new BannerImageListener(this);
	private int pendingCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private ArrayList<String> imageUrls = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, container, false);
		Bundle bundle = getArguments();
		// The fragment must be given an arguments bundle. Missing keys leave the matching fields
		// null.
		productDetails = (ProductDetailsResponse.ProductDetails) bundle.getSerializable("productDetail");
		supportProduct = (SupportProductResponse.ProductList) bundle.getSerializable("productList");
		carProduct = (CarResponse.Product) bundle.getSerializable("carProductList");
		fromWhere = bundle.getString("fromWhere");
		initViews(view);
		return view;
	}

	@SuppressWarnings("deprecation")
	private void initViews(View view) {
		bannerView = (ImageCycleView) view.findViewById(R.id.ic_procuct_banner);

		// Banner height follows the screen width at a 700:300 ratio
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		// Integer arithmetic: a screen 1080 pixels wide gives 1080 * 300 / 700 = 462 pixels of
		// banner height, with the fraction dropped.
		layoutParams.height = screenWidth * 300 / 700;
		bannerView.setLayoutParams(layoutParams);

		shopcarLayout = (LinearLayout) view.findViewById(R.id.ll_shopcar);
		distributionLayout = (LinearLayout) view.findViewById(R.id.ll_distribution_explain);
		// Because && binds tighter than ||, the cart entry is hidden when the user type is
		// USER_TYPE_NO_CART whatever the enabled flag is. It is also hidden when the user type is
		// USER_TYPE_CART_IF_ENABLED and getIsEnabled() returns 0.
		if (AppConstants.USER_TYPE_NO_CART == SessionManager.getUserType()
				|| AppConstants.USER_TYPE_CART_IF_ENABLED == SessionManager.getUserType()
				&& SessionManager.getIsEnabled() == 0) {
			shopcarLayout.setVisibility(View.GONE);
		}

		fullNameView = (TextView) view.findViewById(R.id.tv_product_full_name);
		customNameView = (TextView) view.findViewById(R.id.tv_product_custom_name);
		specificationView = (TextView) view.findViewById(R.id.tv_specification);
		manufacturersView = (TextView) view.findViewById(R.id.tv_manufacturers);
		purchasePriceView = (TextView) view.findViewById(R.id.tv_purchase_price);
		retailPriceView = (TextView) view.findViewById(R.id.tv_reatail_price);
		middleNumberView = (TextView) view.findViewById(R.id.tv_middle_number);
		enoughNumberView = (TextView) view.findViewById(R.id.tv_enough_number);
		stockNumberView = (TextView) view.findViewById(R.id.tv_stock_number);
		productIdView = (TextView) view.findViewById(R.id.tv_product_id);
		approvalNumberView = (TextView) view.findViewById(R.id.tv_approval_number);
		supplierView = (TextView) view.findViewById(R.id.tv_supplier);
		distributionExplainView = (TextView) view.findViewById(R.id.tv_distribution_explain);
		shopcarButton = (RelativeLayout) view.findViewById(R.id.rl_shopcar);
		shopcarButton.setOnClickListener(this);

		buyRecordNumberView = (TextView) view.findViewById(R.id.tv_buy_record_number);
		buyRecordAlreadyView = (TextView) view.findViewById(R.id.tv_buy_record_already_number);
		buyRecordList = (ListViewInScrollView) view.findViewById(R.id.lv_buy_record);
		addCarButton = (TextView) view.findViewById(R.id.tv_add_shopcar);
		addCarButton.setOnClickListener(this);

		buyRecordAdapter = new ProductRecordAdapter(getActivity());
		buyRecordList.setAdapter(buyRecordAdapter);

		scatteredIcon = (ImageView) view.findViewById(R.id.iv_scattered);
		sumNumView = (TextView) view.findViewById(R.id.sum_num);
		fillData();
	}

	/**
	 * Adds the currency sign and then ".00". For example, 25 gives "￥25.00". An int's text never
	 * ends in ".00", so the suffix is always added.
	 */
	private String formatPrice(int sellPrice) {
		String price = "￥" + String.valueOf(sellPrice);
		if (!price.endsWith(".00")) {
			price += ".00";
		}
		return price;
	}

	/**
	 * A null productDetails leaves every view with its layout default.
	 */
	private void fillData() {
		if (productDetails != null) {
			// A hasInventory of 1 gives the add-to-cart label on color_ff2d4a. Any other value
			// gives the out-of-stock label on color_fa952f. onClick checks the same flag, so the
			// label always matches the action.
			if (productDetails.hasInventory == 1) {
				addCarButton.setText("加入购物车");
				addCarButton.setBackgroundResource(R.color.color_ff2d4a);
			} else {
				addCarButton.setText("缺货登记");
				addCarButton.setBackgroundResource(R.color.color_fa952f);
			}

			// The banner is filled only when there is at least one image.
			if (productDetails.imageList != null && productDetails.imageList.size() > 0) {
				bannerView.setImageList(productDetails.imageList, bannerListener);
			}

			// Only the first order entry's record list is shown.
			if (productDetails.orderList != null && productDetails.orderList.size() > 0
					&& productDetails.orderList.get(0).orderRecordList != null) {
				buyRecordAdapter.setItems(productDetails.orderList.get(0).orderRecordList);
			}

			// An isScattered of 0 shows the icon, and any other value hides it.
			if (productDetails.isScattered == 0) {
				scatteredIcon.setVisibility(View.VISIBLE);
			} else {
				scatteredIcon.setVisibility(View.GONE);
			}

			fullNameView.setText(productDetails.commonName);
			customNameView.setText(productDetails.name);
			specificationView.setText(productDetails.packageSpecifications);
			manufacturersView.setText(productDetails.manufacturers);
			purchasePriceView.setText(productDetails.supplyPrice);
			retailPriceView.setText(productDetails.marketPrice);
			// Numbers go through String.valueOf because setText with an int would look it up as a
			// string resource id.
			middleNumberView.setText(String.valueOf(productDetails.packagingParts));
			enoughNumberView.setText(String.valueOf(productDetails.minBuyCount));
			stockNumberView.setText(String.valueOf(productDetails.inventoryQuantity));
			productIdView.setText(productDetails.code);
			approvalNumberView.setText(productDetails.approvalNumber);
			supplierView.setText(productDetails.sellerName);
			// A null or empty delivery text hides the whole delivery section, not just the text.
			if (!TextUtils.isEmpty(productDetails.delivery)) {
				distributionExplainView.setText(productDetails.delivery);
			} else {
				distributionLayout.setVisibility(View.GONE);
			}
			// This is the starting cart count. onGetData replaces it after each successful add.
			sumNumView.setText(String.valueOf(productDetails.cartItemNum));
			// With no purchase records the count and the quantity read as zero.
			ProductDetailsResponse.OrderVo firstOrder = productDetails.orderList != null
					&& productDetails.orderList.size() > 0 ? productDetails.orderList.get(0)
					: new ProductDetailsResponse.OrderVo();
			buyRecordNumberView.setText(Html
					.fromHtml("<font color=#333333>" + "采购记录" + "</font>" + "<font color=#888888>"
							+ "(共" + "</font>" + "<font color =#FF2D48>"
							+ firstOrder.orderNum + "</font>"
							+ "<font colot =#888888>" + "笔）" + "</font"));

			// The drug unit is added as a trailing gray suffix only when it is not empty.
			if (!TextUtils.isEmpty(productDetails.drugUnit)) {
				buyRecordAlreadyView.setText(Html.fromHtml("<font color=#888888>" + "累计已采购"
						+ "</font>" + "<font color=#FF2D48>"
						+ firstOrder.sumQuantity + "</font>"
						+ "<font color=#888888>" + productDetails.drugUnit + "</font>"));
			} else {
				buyRecordAlreadyView.setText(Html.fromHtml("<font color=#888888>" + "累计已采购"
						+ "</font>" + "<font color=#FF2D48>"
						+ firstOrder.sumQuantity + "</font>"));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_shopcar:
			Intent intent = new Intent(getActivity(), MainActivity.class);
			// Opens the main screen on the tab with index 2.
			intent.putExtra("currentTab", 2);
			startActivity(intent);
			break;

		case R.id.tv_add_shopcar:
			if (productDetails.hasInventory == 1) {
				if ("1".equals(fromWhere)) {
					// tradePrice is passed without its first character here, while the cart branch
					// below passes its tradePrice whole. supportProduct must not be null on this
					// path.
					new NumberInputDialog(getActivity(), supportProduct.lowestPrice,
							supportProduct.approvalPrice,
							supportProduct.tradePrice.substring(1),
							supportProduct.minBuyCount,
							supportProduct.inventoryQuantity, supportProduct.buyUnit,
							new AddCarFromProductListener(this));
				} else if ("0".equals(fromWhere)) {
					// Appending "" turns these cart fields into text for the dialog's parameters.
					new NumberInputDialog(getActivity(), carProduct.lowestPrice + "",
							carProduct.approvalPrice + "", carProduct.tradePrice,
							carProduct.minBuyCount, carProduct.inventoryQuantity,
							carProduct.buyUnit, new AddCarFromCartListener(this));
				}
			} else {
				Intent intents = new Intent(getActivity(), NotificationActivity.class);
				// The SKU id is sent as text under "pharmacySkuId".
				intents.putExtra("pharmacySkuId", String.valueOf(productDetails.pharmacySkuId));
				getActivity().startActivity(intents);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onGetData(BaseResponse response) {
		super.onGetData(response);

		if (response instanceof AddCarResponse) {
			AddCarResponse addCarResponse = (AddCarResponse) response;
			// A code of 1 means the item was added
			if (addCarResponse.code == BaseResponse.SUCCESS_CODE) {
				ToastUtil.showToast((Context) getActivity(), "添加购物车成功！");
				// The server's sumNum replaces the shown count rather than being added to it.
				addedSum = addCarResponse.data.sumNum;
				sumNumView.setText("" + addedSum);
			} else {
				// A failed add with an empty message shows nothing.
				if (!TextUtils.isEmpty(addCarResponse.msg)) {
					ToastUtil.showToast((Context) getActivity(), "" + addCarResponse.msg);
				}
			}
		}
	}
}
