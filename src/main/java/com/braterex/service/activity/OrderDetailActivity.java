/*
 * Shows one order, named by the "orderId" extra, in two modes. Detail mode shows a pull-to-refresh
 * product list with an order-info header. History mode shows the check-history list. loadData
 * sends the request for the current mode. Every reply comes back to onGetData, which branches on
 * the response class. A detail reply fills the header and the product list, then sets up the
 * action buttons through updateButtons. Update, cancel and refuse replies either flag
 * OrderListFragment to reload and finish, or show an error. updateButtons tags the two buttons
 * with 1 or 2, and onClick reads that tag to choose which dialog to open.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.adapter.OrderHistoryAdapter;
import com.braterex.service.adapter.OrderProductAdapter;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.cart.OrderListFragment;
import com.braterex.service.common.util.DeviceInfo;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.OrderDetailRequest;
import com.braterex.service.request.OrderHistoryRequest;
import com.braterex.service.request.OrderUpdateRequest;
import com.braterex.service.response.CancelOrderResponse;
import com.braterex.service.response.CarResponse;
import com.braterex.service.response.OrderDetailResponse;
import com.braterex.service.response.OrderHistoryResponse;
import com.braterex.service.response.OrderUpdateResponse;
import com.braterex.service.response.OrderUpdateSubmitResponse;
import com.braterex.service.response.RefuseResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView shippingTypeText, shippingAddressText, shippingPeopleText, phoneText, remarkText, totalPriceText, statusText;
	private LinearLayout peopleLayout, phoneLayout, addressLayout;
	/**
	 * Stays -1 until a detail reply arrives. It decides which contact rows and action buttons are
	 * shown, and is handed to the product adapter.
	 */
	private int statusId = -1;
	/**
	 * Taken from orderBelong. In updateButtons, 1 selects the cancel/modify buttons and 2 selects
	 * the review buttons.
	 */
	private int belongType = -1;

	public ListView listView;
	public ListView historyListView;
	private PullToRefreshListView refreshListView;

	private Button leftButton, rightButton;
	private LinearLayout confirmLayout;// 审核

	/**
	 * A single list shared by the adapter and submitOrderUpdate. It is always refilled in place
	 * and never replaced, so both see the same contents.
	 */
	private ArrayList<CarResponse.Product> products;
	private OrderProductAdapter productAdapter;

	/**
	 * Set from the launching intent and replaced in onNewIntent. Both requests read it on every
	 * load.
	 */
	String orderId;
	/**
	 * Both requests are created lazily and reused; only their orderId is refreshed before each
	 * send.
	 */
	private OrderDetailRequest detailRequest;
	private OrderHistoryRequest historyRequest;
	private OrderDetailResponse detailResponse;
	/**
	 * Created on the first history reply and shared with historyAdapter.
	 */
	private ArrayList<OrderHistoryResponse.oEItem> historyItems;
	private OrderHistoryAdapter historyAdapter;
	private TextView reasonText;
	/**
	 * Static, so every instance of this activity shares it. initViews and onNewIntent reset it to
	 * detail mode.
	 */
	private static int currentMode;
	private static int MODE_DETAIL = 0;
	private static int MODE_HISTORY = 1;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_order_detail, null);
	}

	@Override
	public void handleCreate() {
		setTitleContent(R.string.order_detail_page);
		initViews();
	}

	private TextView orderIdText, operatorText, drugstoreText, createDateText, orderMoneyText, couponMoneyText, totalMoneyText,
			orderStatusText;

	/**
	 * The header is inflated on its own, so its children are found through view.findViewById. The
	 * total price and the buttons come from the activity layout instead. loadData runs last,
	 * because it uses refreshListView and its reply fills products and the adapter.
	 */
	private void initViews() {
		orderId = getIntent().getStringExtra("orderId");
		View view = getLayoutInflater().inflate(R.layout.activity_orderdetail_peisong, null);
		arrowImage = (ImageView) view.findViewById(R.id.order_detail_show);
		orderIdText = (TextView) view.findViewById(R.id.orderId);
		reasonText = (TextView) view.findViewById(R.id.reason);
		statusText = (TextView) view.findViewById(R.id.order_status_one);
		operatorText = (TextView) view.findViewById(R.id.operatorName);
		drugstoreText = (TextView) view.findViewById(R.id.drugstore);
		createDateText = (TextView) view.findViewById(R.id.createdate);
		orderMoneyText = (TextView) view.findViewById(R.id.ordermoney);
		couponMoneyText = (TextView) view.findViewById(R.id.requestmoney);
		totalMoneyText = (TextView) view.findViewById(R.id.totalmoney);
		// Shown as soon as the screen opens, before any reply arrives.
		orderIdText.setText("采购单号： " + orderId);
		orderStatusText = (TextView) view.findViewById(R.id.orderstatus);
		shippingTypeText = (TextView) view.findViewById(R.id.peisong_type);
		shippingAddressText = (TextView) view.findViewById(R.id.peisong_address);
		shippingPeopleText = (TextView) view.findViewById(R.id.peisong_people);
		addressLayout = (LinearLayout) view.findViewById(R.id.rl_peisong_address);
		peopleLayout = (LinearLayout) view.findViewById(R.id.rl_peisong_people);
		phoneLayout = (LinearLayout) view.findViewById(R.id.rl_phone);
		phoneText = (TextView) view.findViewById(R.id.phone);
		remarkText = (TextView) view.findViewById(R.id.remark);
		totalPriceText = (TextView) findViewById(R.id.totalPrice);
		remarkText.setOnClickListener(this);
		currentMode = MODE_DETAIL;
		findViewById(R.id.order_info).setOnClickListener(this);
		findViewById(R.id.order_history).setOnClickListener(this);
		view.findViewById(R.id.layout_orderId).setOnClickListener(this);

		products = new ArrayList<CarResponse.Product>();

		refreshListView = (PullToRefreshListView) findViewById(R.id.order_detail_list);
		historyListView = (ListView) findViewById(R.id.order_pend_history);
		// Only pulling down from the top triggers OrderDetailRefreshListener.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new OrderDetailRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		// The header goes in here. The adapter is set later, on the first detail reply that has
		// products.
		listView.addHeaderView(view);

		// A transparent selector keeps rows from showing a pressed highlight.
		listView.setSelector(getResources().getDrawable(R.color.transparent));
		leftButton = (Button) findViewById(R.id.button_left);
		rightButton = (Button) (findViewById(R.id.button_right));

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		confirmLayout = (LinearLayout) findViewById(R.id.button_confirm_layout);
		loadData();
	}

	/**
	 * Switches which container is visible, then sends the request that fits currentMode. The reply
	 * reaches onGetData.
	 */
	public void loadData() {
		if (currentMode == MODE_DETAIL) {
			findViewById(R.id.layout_check_history).setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			if (detailRequest == null) {
				detailRequest = new OrderDetailRequest();
			}
			detailRequest.orderId = orderId;
			getData(detailRequest, OrderDetailResponse.class);
		} else if (currentMode == MODE_HISTORY) {
			refreshListView.setVisibility(View.GONE);
			findViewById(R.id.layout_check_history).setVisibility(View.VISIBLE);
			if (historyRequest == null) {
				historyRequest = new OrderHistoryRequest();
			}
			historyRequest.orderId = orderId;
			getData(historyRequest, OrderHistoryResponse.class);
		}
	}

	@Override
	public void onGetData(BaseResponse response) {
		super.onGetData(response);
		if (response instanceof OrderDetailResponse) {
			// Sent in every detail case. Its obj carries the server msg only when the code is not
			// a success, and stays null otherwise.
			Message message = new Message();
			message.what = SHOWTOASTMESSAGE;
			// Stops the pull spinner whether or not the request succeeded.
			refreshListView.onRefreshComplete();
			detailResponse = ((OrderDetailResponse) response);
			OrderDetailResponse.Data data = detailResponse.data;
			if (detailResponse.code == response.SUCCESS_CODE) {
				if (data != null) {
					statusId = data.orderStatusId;
					belongType = data.orderBelong;
					// Statuses 5 and 6 show the contact rows; other statuses hide them again.
					if (statusId == 5 || statusId == 6) {
						peopleLayout.setVisibility(View.VISIBLE);
						phoneLayout.setVisibility(View.VISIBLE);
					} else {
						peopleLayout.setVisibility(View.GONE);
						phoneLayout.setVisibility(View.GONE);
					}
					// Must come after statusId and belongType are assigned, because it reads both.
					updateButtons();
					// A shipping type of 1 shows the address row; any other number hides it.
					if (Integer.parseInt(data.shippingType) == 1) {
						addressLayout.setVisibility(View.VISIBLE);
					} else {
						addressLayout.setVisibility(View.GONE);
					}
					operatorText.setText(data.operatorName);
					drugstoreText.setText(data.drugstoreName);
					createDateText.setText(data.createDate);
					orderMoneyText.setText(data.orderMoney);
					// A missing coupon amount shows as "0.00".
					if (data.couponsMoney == null) {
						couponMoneyText.setText("0.00");
					} else {
						couponMoneyText.setText(data.couponsMoney);
					}
					totalMoneyText.setText(data.totalMoney);
					// The remark row appears, with a prefix, only when the text is non-empty.
					// Otherwise it is hidden again.
					if (!TextUtils.isEmpty(data.examineItemRemark)) {
						reasonText.setVisibility(View.VISIBLE);
						reasonText.setText("提示：" + data.examineItemRemark);
					} else {
						reasonText.setVisibility(View.GONE);
					}

					orderStatusText.setText(data.orderStatus);
					shippingTypeText.setText(data.shippingTypeName);
					shippingAddressText.setText(data.shippingPlace);
					shippingPeopleText.setText(data.shippingMan);
					phoneText.setText(data.shippingPhone);
					remarkText.setText(data.remark);
					totalPriceText.setText(data.totalMoney);
					statusText.setText(data.orderStatus);
				}
				// The list is cleared and refilled in place because the adapter holds this same
				// list; statusId and belongType are handed to the adapter on each load.
				if (products.size() > 0) {
					products.clear();
					productAdapter.notifyDataSetChanged();
				}

				// If the reply has no products, the list stays empty after the clear above.
				if (detailResponse.data != null && detailResponse.data.productList.size() > 0) {
					for (CarResponse.Product product : detailResponse.data.productList) {
						products.add(product);
					}

					if (productAdapter == null) {
						productAdapter = new OrderProductAdapter(this, products, statusId, belongType);
						listView.setAdapter(productAdapter);
					} else {
						productAdapter.orderType = statusId;
						productAdapter.status = belongType;
						productAdapter.notifyDataSetChanged();
					}

				}
			} else {
				message.obj = detailResponse.msg;
			}
			basicHandler.sendMessage(message);
		} else if (response instanceof OrderUpdateSubmitResponse) {
			OrderUpdateSubmitResponse updateSubmitResponse = ((OrderUpdateSubmitResponse) response);
			// Reached when submitOrderUpdate was called with affirmSubmit 1. On success the order
			// list is flagged to reload and this screen closes.
			if (updateSubmitResponse.code == response.SUCCESS_CODE) {
				OrderListFragment.reloadOnResume = true;
				finish();
			} else {
				// On failure the detail is reloaded, so the product list is refilled from the
				// server before the error shows.
				loadData();
				if (!TextUtils.isEmpty(updateSubmitResponse.msg)) {
					showDialog(updateSubmitResponse.msg);
				} else {
					showDialog("修改订单失败");
				}
			}
		} else if (response instanceof OrderUpdateResponse) {
			OrderUpdateResponse updateResponse = ((OrderUpdateResponse) response);
			// The screen stays open either way, and the detail reloads after any error has been
			// shown.
			if (updateResponse.code != response.SUCCESS_CODE) {
				if (!TextUtils.isEmpty(updateResponse.msg)) {
					showDialog(updateResponse.msg);
				} else {
					showDialog("修改订单失败");
				}
			}
			loadData();
		} else if (response instanceof OrderHistoryResponse) {
			OrderHistoryResponse historyResponse = (OrderHistoryResponse) response;
			// Created once and then reused, so historyAdapter always holds this list.
			if (historyItems == null) {
				historyItems = new ArrayList<OrderHistoryResponse.oEItem>();
			}
			OrderHistoryResponse.Data hisData = historyResponse.data;
			// A failed reply, or a null or empty item list, leaves the history view as it was.
			if (historyResponse.code == response.SUCCESS_CODE && hisData != null && hisData.oEItems != null && hisData.oEItems.size() > 0) {
				// Refilled in place, because the adapter holds this same list.
				historyItems.clear();
				for (int i = 0; i < hisData.oEItems.size(); i++) {
					historyItems.add(hisData.oEItems.get(i));
				}
				if (historyAdapter == null) {
					historyAdapter = new OrderHistoryAdapter(this, historyItems);
					historyListView.setAdapter(historyAdapter);
				} else {
					historyAdapter.notifyDataSetChanged();
				}
			}
		} else if (response instanceof CancelOrderResponse) {
			CancelOrderResponse cancelResponse = (CancelOrderResponse) response;
			if (cancelResponse.code == response.SUCCESS_CODE) {
				// A successful cancel sends the order list to its "mine" sub-tab.
				OrderListFragment.reloadOnResume = true;
				OrderListFragment.selectedTab = OrderListFragment.TAB_MINE;
				finish();
			} else {
				if (!TextUtils.isEmpty(cancelResponse.msg)) {
					showDialog(cancelResponse.msg);
				} else {
					showDialog("取消订单失败");
				}
			}
		} else if (response instanceof RefuseResponse) {
			RefuseResponse refuseResponse = (RefuseResponse) response;
			if (refuseResponse.code == response.SUCCESS_CODE) {
				// A successful review sends the order list to its pending sub-tab and shows a
				// toast before closing.
				OrderListFragment.reloadOnResume = true;
				OrderListFragment.selectedTab = OrderListFragment.TAB_PEND;
				ToastUtil.showToast((Context) this, "操作成功");
				finish();
			} else {
				if (!TextUtils.isEmpty(refuseResponse.msg)) {
					showDialog(refuseResponse.msg);
				} else {
					showDialog("审核失败");
				}
			}
		}
	}

	/**
	 * Assigned in initViews. Clicks on the order-id row flip it between the down and up drawables.
	 */
	private ImageView arrowImage;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.remark: {
			// Lets the remark wrap onto several lines. Nothing in this class sets it back to a
			// single line.
			remarkText.setSingleLine(false);
			break;
		}
		case R.id.order_info:
			currentMode = MODE_DETAIL;
			loadData();
			break;
		case R.id.order_history:
			// History mode hides the action buttons. Switching back to detail brings them back
			// through the next detail reply and updateButtons.
			currentMode = MODE_HISTORY;
			confirmLayout.setVisibility(View.GONE);
			findViewById(R.id.view).setVisibility(View.GONE);
			loadData();
			break;
		case R.id.button_left:
			// The tag stays null until updateButtons runs, so clicks made before the first detail
			// reply do nothing. Tag 1 asks to confirm a cancel. Tag 2 asks for a rejection reason,
			// with affirmSubmit 2.
			if (view.getTag() != null) {
				try {
					int type = (Integer) view.getTag();
					if (type == 1) {
						new AlertDialogBuilder(this).setMessage("确定取消此订单？").setLeftButton(R.string.ok, new OrderDetailCancelListener(this))
								.setRightButton(R.string.cancel, null).show();
					} else if (type == 2) {
						showInputDialog("请输入拒绝原因", "确认审核不通过？", 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.button_right:
			if (view.getTag() != null) {
				try {
					int type = (Integer) view.getTag();
					// Tag 1 asks to confirm an edit-and-submit. Tag 2 opens the approval
					// confirmation, with affirmSubmit 1.
					if (type == 1) {
						new AlertDialogBuilder(this).setMessage("确定修改并提交订单？").setLeftButton(R.string.ok, new OrderDetailConfirmListener(this))
								.setRightButton(R.string.cancel, null).show();
					} else if (type == 2) {
						showInputDialog("请输入同意的理由", "同意理由", 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.layout_orderId:
			// Shows or hides the owner, money and delivery sections together, and the arrow shows
			// the new state.
			if (findViewById(R.id.layout_order_owner).getVisibility() == View.VISIBLE) {
				findViewById(R.id.layout_order_owner).setVisibility(View.GONE);
				findViewById(R.id.layout_order_money).setVisibility(View.GONE);
				findViewById(R.id.layout_order_peisong).setVisibility(View.GONE);
				arrowImage.setImageResource(R.drawable.down);
			} else {
				findViewById(R.id.layout_order_owner).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_order_money).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_order_peisong).setVisibility(View.VISIBLE);
				arrowImage.setImageResource(R.drawable.up);
			}
			break;
		case R.id.order_detail_back:
			finish();
			break;

		default:
			break;
		}
	}


	/**
	 * Sends the shared products list as it stands. affirmSubmit 1 expects an
	 * OrderUpdateSubmitResponse, which closes the screen on success. Any other value expects an
	 * OrderUpdateResponse, which keeps the screen and reloads.
	 */
	public void submitOrderUpdate(int affirmSubmit) {
		OrderUpdateRequest orderUpdateRequest = new OrderUpdateRequest();
		orderUpdateRequest.orderId = orderId;
		orderUpdateRequest.productList = products;
		orderUpdateRequest.affirmSubmit = affirmSubmit;
		if (affirmSubmit == 1) {
			getData(orderUpdateRequest, OrderUpdateSubmitResponse.class);
		} else {
			getData(orderUpdateRequest, OrderUpdateResponse.class);
		}
	}

	/**
	 * Action buttons appear in two cases. For example, status 9 with belong 1 for a SALE_LEADER
	 * shows cancel and modify, tagged 1. Status 0 with belong 1 shows only cancel. Status 0 with
	 * belong 2 shows the review pair, tagged 2, for any user type. Every other case hides the bar.
	 */
	private void updateButtons() {
		// Reset first, because an earlier reply may have hidden the right button.
		rightButton.setVisibility(View.VISIBLE);
		if ((statusId == 9 || statusId == 0) && belongType == 1
				&& (SessionManager.getUserType() == AppConstants.SALE_HELPER
						|| SessionManager.getUserType() == AppConstants.SALE_INNER_BOUNTER
						|| SessionManager.getUserType() == AppConstants.SALE_LEADER)) {
			confirmLayout.setVisibility(View.VISIBLE);
			if (statusId == 0) {
				rightButton.setVisibility(View.GONE);
			}
			leftButton.setText("取消订单");
			rightButton.setText("修改并提交");
			leftButton.setTag(1);
			rightButton.setTag(1);
		} else if (statusId == 0 && belongType == 2) {
			confirmLayout.setVisibility(View.VISIBLE);
			leftButton.setText("审核不通过");
			rightButton.setText("审核通过");
			leftButton.setTag(2);
			rightButton.setTag(2);
		} else {
			confirmLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * When affirmSubmit is 1, a plain confirmation is shown, and the hint, title and input view go
	 * unused. Other values show the input. For example, on a 1080 px wide screen the input is 864
	 * px wide (1080 × 0.8) and is offset by 32 px (1080 × 0.03 = 32.4, truncated).
	 */
	private void showInputDialog(String hint, String title, int affirmSubmit) {
		View view = View.inflate(this, R.layout.alert_dialog_unpend, null);
		EditText contentEdit = (EditText) view.findViewById(R.id.refuse_content);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (DeviceInfo.getScreenWidth() * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		contentEdit.setLayoutParams(layoutParams);
		contentEdit.setHint(hint);
		if (affirmSubmit == 1) {
			new AlertDialogBuilder(this).setMessage("确认审核通过？").setTitle("提示").setRightButton(R.string.ok, new OrderDetailRefuseListener(this, affirmSubmit))
					.setLeftButton("取消", null).show();
		} else {
			new AlertDialogBuilder(this).setView(view, (int) (DeviceInfo.getScreenWidth() * 0.03), 0, 0, 0).setTitle(title)
					.setRightButton(R.string.ok, new OrderDetailRefuseReasonListener(this, contentEdit, affirmSubmit)).setLeftButton(R.string.cancel, null).show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A missing extra leaves orderId null. The old product and history lists stay in place
			// until the next reply refills them.
			orderId = intent.getStringExtra("orderId");
			orderIdText.setText("采购单号： " + orderId);
			currentMode = MODE_DETAIL;
			loadData();
		}
	}

	@Override
	public void reload() {
		super.reload();
		loadData();
	}
}
