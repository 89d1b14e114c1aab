/*
 * Lists the current drugstore's support products page by page and lets the user sort, search, set
 * a discount and choose quantities. It then submits the chosen items as an order. Every network
 * call goes through getData, and onGetData branches on the response type: product pages fill the
 * list, a successful add-to-cart removes a row, a successful price check opens address selection,
 * and a confirmed order clears the choices. Address selection returns through onActivityResult,
 * which may ask the user to confirm price warnings before submitOrder sends selectedProducts. The
 * pageIndex and refreshing fields decide whether an arriving page replaces the list or extends it.
 */
package com.braterex.service.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braterex.service.NApplication;
import com.braterex.service.R;
import com.braterex.service.adapter.SupportProductAdapter;
import com.braterex.service.common.util.DeviceInfo;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.common.view.ConfirmDialog;
import com.braterex.service.request.AddCarRequest;
import com.braterex.service.request.CheckPriceRequest;
import com.braterex.service.request.OrderSubmitRequest;
import com.braterex.service.request.SupportProductDiscountRequest;
import com.braterex.service.response.AddCarResponse;
import com.braterex.service.response.CheckPriceResponse;
import com.braterex.service.response.SupportConfirmResponse;
import com.braterex.service.response.SupportProductResponse;
import com.braterex.service.response.SupportProductResponse.ProductList;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 支援商品页面
 */
public class SupportProductActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Assigned in handleCreate to the most recently created instance of this screen.
	 */
	public static SupportProductActivity instance;
	private TextView drugstoreNameView;
	private EditText searchInput;
	private ImageView searchButton;

	private TextView salesSortView;
	private TextView priceSortView;
	/**
	 * Request code for the address screen; onActivityResult matches it to handle the chosen
	 * address.
	 */
	private final int addressRequestCode = 10001;
	/**
	 * Rows the adapter shows: cleared when a page arrives while refreshing is true, otherwise
	 * extended.
	 */
	private final ArrayList<ProductList> products = new ArrayList<ProductList>();
	/**
	 * The parity of this count picks the price sort direction: the first click makes it 1, giving
	 * priceOrder "1" and the up arrow.
	 */
	private int priceClickCount = 0;
	/**
	 * Starts at 1, so the first sales click makes it 2, giving saleOrder "0" and the up arrow; the
	 * next click gives "1" and the down arrow.
	 */
	private int salesClickCount = 1;
	/**
	 * Page sent in discountRequest; forced back to 1 whenever a load runs with refreshing true.
	 */
	int pageIndex = 1;
	/**
	 * While true, the next product response replaces products. onGetData sets it back to true
	 * after every successful page, so a later load extends the list only if this is set false
	 * first.
	 */
	boolean refreshing = true;
	private ImageView backButton;

	public SupportProductAdapter adapter;
	SupportProductDiscountRequest discountRequest;

	/**
	 * Static, so every instance of this screen shares the same chosen items. It is sent as
	 * productList by both the price check and the order submit, and cleared after a successful
	 * order.
	 */
	public static ArrayList<ProductList> selectedProducts = new ArrayList<ProductList>();
	public PullToRefreshListView listView;
	Button confirmButton;

	ListView productListView;
	Button discountButton;
	/**
	 * Percentage shown on the discount button; 100 is shown as "100%".
	 */
	double discountRate = 100;
	/**
	 * No decimal places, so 87.6 is shown as "88".
	 */
	DecimalFormat discountFormat = new DecimalFormat("#0");
	/**
	 * -1 means no custom discount is set; the discount dialog then starts at 100.
	 */
	double customDiscount = -1;

	/**
	 * Sum of tradePrice times num over selectedProducts, rebuilt after each successful price
	 * check.
	 */
	double totalPrice;
	private CheckPriceRequest checkPriceRequest;
	/**
	 * Price-check flags that onActivityResult reads to choose which warning, if any, to show
	 * before submitting.
	 */
	private boolean isLoss;
	private boolean isHigher;
	private String totalPriceText;
	/**
	 * Message code sent to handler whenever a successful response for page 1 arrives.
	 */
	static int refreshMessageWhat = 100001;
	/**
	 * When an AddCarResponse succeeds, onGetData removes the product whose skuId matches this
	 * request's skuId.
	 */
	private AddCarRequest addCarRequest;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_single_key_order, null);
	}

	@Override
	public void handleCreate() {
		setTitleLayVisibility(false); // 本页自带标题栏和返回键
		addCarRequest = new AddCarRequest();
		instance = this;
		initViews();
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.order_detail_list);
		drugstoreNameView = (TextView) findViewById(R.id.drugstoreName);
		searchInput = (EditText) findViewById(R.id.et_single_key);
		searchButton = (ImageView) findViewById(R.id.iv_single_key);

		salesSortView = (TextView) findViewById(R.id.orderby_sales);
		priceSortView = (TextView) findViewById(R.id.orderby_price);
		salesSortView.setOnClickListener(this);
		priceSortView.setOnClickListener(this);

		searchButton.setOnClickListener(this);

		// The inner ListView of the pull-to-refresh wrapper, which gets the touch listener and
		// focus settings.
		productListView = listView.getRefreshableView();
		discountButton = (Button) findViewById(R.id.discount);
		discountButton.setOnClickListener(this);
		discountButton.setText(discountFormat.format(discountRate) + "%");
		productListView.setFocusable(true);
		productListView.setFocusableInTouchMode(true);
		productListView.setOnTouchListener(new SupportProductRootTouchListener(this));
		backButton = (ImageView) findViewById(R.id.order_detail_back);
		backButton.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.button_confirm);
		confirmButton.setOnClickListener(this);
		confirmButton.setFocusable(true);
		confirmButton.setFocusableInTouchMode(true);
		confirmButton.setOnTouchListener(new SupportProductConfirmTouchListener(this));
		Button selectedButton = (Button) findViewById(R.id.product_selected);
		selectedButton.setFocusable(true);
		selectedButton.setFocusableInTouchMode(true);
		selectedButton.setOnTouchListener(new SupportProductButtonTouchListener(this, selectedButton));
		selectedButton.setOnClickListener(this);



		adapter = new SupportProductAdapter(this, products);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new SupportProductRefreshListener(this));
		// Both pulls are enabled until the first response shows whether more pages exist.
		listView.setMode(Mode.BOTH);
		// The first page is requested during view setup, so adapter and listView must already be
		// set here.
		loadProducts();
	}

	/**
	 * Requests the current page for the session's drugstore. It reuses one discountRequest, so the
	 * sort order and keyword set in onClick carry over to paging.
	 */
	final void loadProducts() {
		if (discountRequest == null) {
			discountRequest = new SupportProductDiscountRequest();
		}
		if (refreshing) {
			pageIndex = 1;
		}
		if (customDiscount == -1) {
		}

		// pageIndex has already been reset to 1 above if refreshing is set.
		discountRequest.pageIndex = pageIndex;
		discountRequest.drugstoreId = SessionManager.getDrugstoreId();
		getData(discountRequest, SupportProductResponse.class);
	}

	/**
	 * Receives the message that onGetData sends after every response, and refreshMessageWhat when
	 * page 1 arrives.
	 */
	private Handler handler = new SupportProductHandler(this);

	/**
	 * A new Message is built for every call. Its what is 32002 for a null result and
	 * SHOWTOASTMESSAGE for any product response or a successful add-to-cart; otherwise it stays 0.
	 */
	@Override
	public void onGetData(BaseResponse result) {
		super.onGetData(result);
		// Stops the pull indicator first, whatever kind of response arrived.
		listView.onRefreshComplete();
		Message message = new Message();
		if (result == null) {
			message.what = 32002;
		} else {
			if (result instanceof SupportProductResponse) {
				SupportProductResponse discountResponse = (SupportProductResponse) result;
				// The list is cleared before the code is checked, so an unsuccessful refresh
				// leaves it empty.
				if (refreshing) {
					products.clear();
				}
				if (discountResponse.code == BaseResponse.SUCCESS_CODE) {
					// Pull-up stays on only while the requested page is before the last one: page
					// 2 of 3 keeps BOTH, and page 3 of 3 leaves only pull-down.
					if (discountResponse.data != null && discountRequest.pageIndex < discountResponse.data.totalPage) {
						listView.setMode(Mode.BOTH);
					} else {
						listView.setMode(Mode.PULL_FROM_START);
					}
					if (pageIndex == 1) {
						handler.sendEmptyMessage(refreshMessageWhat);
					}
					// Reset after every successful page, so a following load replaces the list
					// unless refreshing is set false before it.
					refreshing = true;
					if (discountResponse.data != null) {
						// tradePrice arrives with a leading currency sign; this screen works with the number.
						for (ProductList product : discountResponse.data.productList) {
							// The price check below parses tradePrice with Double.valueOf, which
							// needs this stripped form.
							product.tradePrice = product.tradePrice.substring(1);
						}
						products.addAll(discountResponse.data.productList);
					}

				} else {
					// The server message goes to the handler as obj, with SHOWTOASTMESSAGE set
					// below.
					message.obj = ((SupportProductResponse) result).msg;
					// A failed next page is asked for again by the next pull-up.
					if (!refreshing && pageIndex > 1) {
						pageIndex--;
					}
				}
				adapter.notifyDataSetChanged();
				// Set for success and failure alike; on success obj stays null.
				message.what = SHOWTOASTMESSAGE;
			} else if (result instanceof AddCarResponse) {
				AddCarResponse addCarResponse = (AddCarResponse) result;
				if (addCarResponse.code == BaseResponse.SUCCESS_CODE) {
					// 找到已加入购物车的商品，从列表中移除
					ProductList tempProduct = null;
					for (ProductList product : products) {
						// If several rows match, the last one is removed; if none match,
						// remove(null) removes nothing.
						if (product.skuId.equals(addCarRequest.skuId)) {
							tempProduct = product;
						}
					}
					products.remove(tempProduct);
					message.what = SHOWTOASTMESSAGE;
					message.obj = addCarResponse.msg;
				}
				adapter.notifyDataSetChanged();
			} else if (result instanceof SupportConfirmResponse) {
				// The address screen's shipping settings go back to their defaults whatever the
				// submit outcome was.
				AddressListActivity.shippingType = AddressListActivity.DEFAULT_SHIPPING_TYPE;
				AddressListActivity.shippingTypeName = "物流配送";
				SupportConfirmResponse confirmResponse = (SupportConfirmResponse) result;
				if (confirmResponse.code == BaseResponse.SUCCESS_CODE) {
					ConfirmDialog dialog = new ConfirmDialog(this, 0);
					dialog.setTitle("提示");
					dialog.setMessage("订单提交成功");
					// After a successful order the choices are cleared and every row's num is set
					// to 0, so no quantities remain on screen.
					selectedProducts.clear();
					for (int index = 0; index < products.size(); index++) {
						products.get(index).num = 0;
					}
					adapter.notifyDataSetChanged();
					dialog.setPositiveButton("查看", new SupportProductBackToMainListener(this));
					dialog.setNegativeButton("继续下单", new SupportProductRetryListener(this));
					dialog.show();
				} else {
					if (!TextUtils.isEmpty(confirmResponse.msg)) {
						showDialog(confirmResponse.msg);
					}
				}
				adapter.notifyDataSetChanged();
			} else if (result instanceof CheckPriceResponse) {
				CheckPriceResponse checkPriceResponse = (CheckPriceResponse) result;
				if (checkPriceResponse.code == BaseResponse.SUCCESS_CODE) {
					isLoss = checkPriceResponse.data.isLoss;
					isHigher = checkPriceResponse.data.isHigher;
					// Rebuilt from zero each time: items at 12.50 x 2 and 3.00 x 1 give 28.0,
					// formatted as "28.00". Locale.US keeps the dot as the decimal separator on
					// any device locale.
					totalPrice = 0;
					for (int index = 0; index < selectedProducts.size(); index++) {
						totalPrice += Double.valueOf(selectedProducts.get(index).tradePrice) * selectedProducts.get(index).num;
					}
					totalPriceText = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(totalPrice);
					Intent chooseAddressIntent = new Intent(this, AddressListActivity.class);
					chooseAddressIntent.putExtra("totalPrice", totalPriceText);
					// The address screen's answer comes back through onActivityResult under
					// addressRequestCode.
					startActivityForResult(chooseAddressIntent, addressRequestCode);
				}
			}
		}
		// Sent for every response type, including a null result.
		handler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.orderby_sales: {
				// The counter's parity picks the direction; priceOrder is cleared so only the
				// sales sort applies.
				salesClickCount++;
				if (discountRequest == null) {
					discountRequest = new SupportProductDiscountRequest();
				} else {
					discountRequest.drugstoreId = SessionManager.getDrugstoreId();
				}
				if (salesClickCount % 2 == 0) {
					discountRequest.saleOrder = "0";
					discountRequest.priceOrder = "";
					Drawable drawable = getResources().getDrawable(R.drawable.category_priceby_up);
					// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					salesSortView.setCompoundDrawables(null, null, drawable, null);
				} else {
					discountRequest.saleOrder = "1";
					discountRequest.priceOrder = "";
					Drawable drawable = getResources().getDrawable(R.drawable.category_priceby_down);
					// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					salesSortView.setCompoundDrawables(null, null, drawable, null);
				}
				// A new sort restarts at page 1 and replaces the list.
				discountRequest.pageIndex = 1;
				refreshing = true;
				pageIndex = 1;
				getData(discountRequest, SupportProductResponse.class);
				break;
			}
			case R.id.orderby_price: {
				priceClickCount++;
				if (discountRequest == null) {
					discountRequest = new SupportProductDiscountRequest();
				} else {
					discountRequest.drugstoreId = SessionManager.getDrugstoreId();
				}
				// The price counter starts at 0, so odd counts give priceOrder "1" with the up
				// arrow and even counts give "0" with the down arrow; saleOrder is cleared.
				if (priceClickCount % 2 == 1) {
					discountRequest.priceOrder = "1";
					discountRequest.saleOrder = "";
					Drawable drawable = getResources().getDrawable(R.drawable.category_priceby_up);
					// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					priceSortView.setCompoundDrawables(null, null, drawable, null);
				} else {
					discountRequest.priceOrder = "0";
					discountRequest.saleOrder = "";
					Drawable drawable = getResources().getDrawable(R.drawable.category_priceby_down);
					// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					priceSortView.setCompoundDrawables(null, null, drawable, null);
				}
				discountRequest.pageIndex = 1;
				refreshing = true;
				pageIndex = 1;
				getData(discountRequest, SupportProductResponse.class);
				break;
			}
			case R.id.order_detail_back:
				finish();
				break;
			case R.id.discount:
				View dialogView = getLayoutInflater().inflate(R.layout.dialog_modify_discount, null);
				TextView count = (TextView) dialogView.findViewById(R.id.curCount);
				ImageView less = (ImageView) dialogView.findViewById(R.id.lessOne);
				ImageView plus = (ImageView) dialogView.findViewById(R.id.plusOne);
				Button confirm = (Button) dialogView.findViewById(R.id.returnCount);

				// The dialog starts from the custom discount if one is set, otherwise from 100.
				if (customDiscount != -1) {
					count.setText(discountFormat.format(customDiscount));
				} else {
					count.setText(discountFormat.format(100));
				}

				Dialog dialog = new Dialog(this, R.style.customDialogStyle);
				dialog.setContentView(dialogView);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// Integer arithmetic: a 1080-pixel-wide screen gives a 864-pixel dialog.
				lp.width = DeviceInfo.getScreenWidth() * 4 / 5;
				window.setAttributes(lp);
				dialog.show();
				// The step and confirm listeners get the count view; the confirm listener also
				// gets the dialog.
				less.setOnClickListener(new DiscountDecrementListener(this,count));
				plus.setOnClickListener(new DiscountIncrementListener(this,count));
				confirm.setOnClickListener(new SupportProductDiscountConfirmListener(this, count,dialog));
				break;
			case R.id.product_selected:
				if (selectedProducts.size() == 0) {
					showDialog("未选择商品");
				} else {
					Intent selectedIntent = new Intent(this, SelectedListActivity.class);
					// Request code 100 is handled in onActivityResult, which zeroes the quantities
					// of the returned items.
					startActivityForResult(selectedIntent, 100);
				}
				break;
			case R.id.button_confirm:
				if (selectedProducts.size() == 0) {
					showDialog("没有可提交商品");
				} else {
					// The price check runs first; its successful response opens address selection.
					if (checkPriceRequest == null) {
						checkPriceRequest = new CheckPriceRequest();
					}
					checkPriceRequest.productList = selectedProducts;
					getData(checkPriceRequest, CheckPriceResponse.class);
				}
				break;
			case R.id.iv_single_key:
				String keyword = searchInput.getText().toString().trim();
				if (discountRequest == null) {
					discountRequest = new SupportProductDiscountRequest();
				} else {
					discountRequest.drugstoreId = SessionManager.getDrugstoreId();
				}
				// The keyword stays on the shared request, so later sorts and page loads keep this
				// filter.
				discountRequest.wd = keyword;
				discountRequest.pageIndex = 1;
				refreshing = true;
				pageIndex = 1;
				getData(discountRequest, SupportProductResponse.class);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer that carries data leads on to the submit.
		if (requestCode == addressRequestCode && resultCode == Activity.RESULT_OK && data != null) {
			String addressId = data.getStringExtra("addressId");
			// shippingType is 0 when the extra is absent.
			int shippingType = data.getIntExtra("addresstype", 0);
			String shippingTime = data.getStringExtra("addresstime");
			String shippingTypeName = data.getStringExtra("addressname");
			String remark = data.getStringExtra("remark");
			String couponsCode = data.getStringExtra("couponscode");

			// Each price-warning case asks the user to confirm before the same submit. Only the
			// case with no warning submits directly, with affirmSubmit 1.
			if (isLoss && !isHigher) {
				new AlertDialog.Builder(this).setMessage("抱歉，部分商品采购价小于底价").setNegativeButton("返回修改", null)
						.setPositiveButton("确认提交", new SupportProductSelectConfirmListener(this, addressId,
								shippingType, shippingTime, shippingTypeName, remark, couponsCode)).show();
			} else if (!isLoss && isHigher) {
				new AlertDialog.Builder(this).setMessage("抱歉，部分商品采购价高于国标价").setNegativeButton("返回修改", null)
						.setPositiveButton("确认提交", new SupportProductSelectConfirmListener(this, addressId,
								shippingType, shippingTime, shippingTypeName, remark, couponsCode)).show();
			} else if (isLoss && isHigher) {
				new AlertDialog.Builder(this).setMessage("抱歉，部分商品采购价高于国批价，部分商品采购价小于底价").setNegativeButton("返回修改", null)
						.setPositiveButton("确认提交", new SupportProductSelectConfirmListener(this, addressId, shippingType,
								shippingTime, shippingTypeName, remark, couponsCode)).show();
			} else {
				submitOrder(addressId, 1, shippingType, shippingTime, shippingTypeName, remark, couponsCode);
			}
		} else if (requestCode == 100 && data != null) {
			ArrayList<String> productSelected = data.getStringArrayListExtra("productSelected");
			for (String skuId : productSelected) {
				for (int index = 0; index < products.size(); index++) {
					// Matched on pharmacySkuId, whereas the add-to-cart branch matches skuId.
					if (skuId.equals(products.get(index).pharmacySkuId)) {
						products.get(index).num = 0;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends the shared selectedProducts list. shippingType goes out as its decimal string (e.g. 2
	 * becomes "2").
	 */
	public void submitOrder(String addressId, int affirmSubmit, int shippingType, String shippingTime, String shippingTypeName,
			String remark, String couponsCode) {
		OrderSubmitRequest confirmRequest = new OrderSubmitRequest();
		confirmRequest.addressId = addressId;
		confirmRequest.shippingType = shippingType + "";
		confirmRequest.shippingTypeName = shippingTypeName;
		confirmRequest.shippingTime = shippingTime;
		confirmRequest.affirmSubmit = affirmSubmit;
		confirmRequest.remark = remark;
		confirmRequest.couponsCode = couponsCode;
		// Assigns the shared list itself, so the request carries the same list object as
		// selectedProducts.
		confirmRequest.productList = selectedProducts;
		getData(confirmRequest, SupportConfirmResponse.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, and the rows are redrawn to show any field changes made while
		// the screen was paused.
		drugstoreNameView.setText(SessionManager.getDrugstoreName());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets num on every row whose pharmacySkuId matches. The adapter is notified once per row
	 * visited, so 20 rows give 20 calls.
	 */
	public void setProductNum(String productSkuId, int count) {
		for (int index = 0; index < products.size(); index++) {
			if (productSkuId.equals(products.get(index).pharmacySkuId)) {
				products.get(index).num = count;
			}
			adapter.notifyDataSetChanged();
		}
	}

}
