/*
 * Runs the order-confirmation screen. It shows the receiving address, two shipping methods, a
 * date, a remark field and an optional coupon, then either submits an OrderSubmitRequest or hands
 * the choices back to the caller. When the launching intent carries "methodList" and
 * "addressLists", those lists are shown directly. Otherwise an AddressListRequest and then a
 * DispatchingRequest are chained through onGetData before showMethods runs. The chosen method is
 * kept in the static shippingType and shippingTypeName, which handleCreate resets. Date picking,
 * coupon choice and keyboard-driven scrolling go through handlers, managed dialogs and
 * onActivityResult.
 */
package com.braterex.service.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.cart.OrderListFragment;
import com.braterex.service.common.util.DeviceInfo;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.common.view.NoStopDatePickerDialog;
import com.braterex.service.custom.CustomLinearLayout;
import com.braterex.service.request.AddressListRequest;
import com.braterex.service.request.DispatchingRequest;
import com.braterex.service.request.OrderSubmitRequest;
import com.braterex.service.response.AddressListResponse;
import com.braterex.service.response.AddressListResponse.AddressDetail;
import com.braterex.service.response.DispatchingResponse;
import com.braterex.service.response.DispatchingResponse.DispatchingBean;
import com.braterex.service.response.OrderSubmitResponse;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单提交页
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result extra keys used when the screen returns its selections to the caller instead of
     * submitting. EXTRA_ADDRESS_TYPE carries the int shippingType; the others carry the values
     * gathered in the submit branch of onClick.
     */
    public static final String EXTRA_ADDRESS_ID = "addressId";
    public static final String EXTRA_ADDRESS_TYPE = "addresstype";
    public static final String EXTRA_ADDRESS_NAME = "addressname";
    public static final String EXTRA_REMARK = "remark";
    public static final String EXTRA_ADDRESS_TIME = "addresstime";
    public static final String EXTRA_COUPONS_CODE = "couponscode";
    /** 配送方式为物流配送 */
    public static final int DEFAULT_SHIPPING_TYPE = 2;
    private TextView commodityMoneyView, privilegeMoneyView, actualPaymentView;
    private TextView logisticsView, selfPickupView;
    private TextView timeLabelView;
    /**
     * Static, so the value outlives this screen and is shared with any code that reads it.
     * handleCreate resets it to DEFAULT_SHIPPING_TYPE, and a method tap overwrites it with that
     * method's orders value.
     */
    public static int shippingType = DEFAULT_SHIPPING_TYPE;
    public static String shippingTypeName = "物流配送";
    private String totalPrice;
    private String couponsCode;
    /**
     * Index 0 is the address that is displayed and submitted. It is filled from the intent or from
     * AddressListResponse.data.
     */
    private ArrayList<AddressDetail> addressList;
    /**
     * Only the first two entries are used: index 0 drives the wuliu view and index 1 drives the
     * ziti view.
     */
    private ArrayList<DispatchingBean> dispatchingMethods;
    private OrderSubmitRequest submitRequest;
    private ScrollView addressScrollView;
    private AddressAdapter addressAdapter;
    private ListView addressListView;
    private TextView dateView, pickDateView;
    /**
     * Chosen date in Calendar form. Month is zero-based, so it is shown and sent as month + 1.
     */
    int year, month, day;
    private RelativeLayout addressLayout;
    private TextView showAddressView;
    EditText remarkEdit;
    private LinearLayout couponLayout;
    private TextView couponTypeView, privilegeView;
    private LinearLayout privilegeLayout;
    /**
     * Read from the "affirmSubmit" extra and sent as 1 or 0 in OrderSubmitRequest.affirmSubmit.
     */
    private Boolean affirmSubmit = false;

    /**
     * MSG_SHOW_DATE_PICKER is the message the pickdate click sends to dateHandler;
     * DIALOG_DATE_PICKER is the id matched in onCreateDialog and onPrepareDialog.
     */
    static final int MSG_SHOW_DATE_PICKER = 0;
    static final int DIALOG_DATE_PICKER = 1;

    @Override
    public View initContentView() {
	return getLayoutInflater().inflate(R.layout.activity_addresslist, null);
    }

    @Override
    public void handleCreate() {
	setTitleContent("确认订单");
	// Clears the static selection left by an earlier instance, so a new screen starts on the
	// default method until the user taps one.
	shippingType = DEFAULT_SHIPPING_TYPE;
	shippingTypeName = "物流配送";

	addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
	showAddressView = (TextView) findViewById(R.id.show_address);
	dateView = (TextView) findViewById(R.id.showdate);

	CustomLinearLayout rootLinearLayout = (CustomLinearLayout) findViewById(R.id.root_linerlayout);
	rootLinearLayout.setOnResizeListener(new CustomLinearLayout.CustomLinearLayoutListener() {

	    @Override
	    public void onResize(int w, int h, int oldw, int oldh) {
		// A shrinking height is taken as the soft keyboard opening. The scroll message is posted
		// 100 ms after the resize.
		if (h < oldh) {
		    // remarkEdit拿到焦点后，scrollView滑动到底部
		    scrollHandler.sendEmptyMessageDelayed(1, 100);
		}
	    }
	});

	remarkEdit = (EditText) findViewById(R.id.et_remark);
	remarkEdit.addTextChangedListener(remarkWatcher);
	timeLabelView = (TextView) findViewById(R.id.time);
	pickDateView = (TextView) findViewById(R.id.pickdate);
	pickDateView.setOnClickListener(this);

	couponLayout = (LinearLayout) findViewById(R.id.ll_coupon);
	couponLayout.setOnClickListener(this);
	couponTypeView = (TextView) findViewById(R.id.txt_coupons_type);
	privilegeView = (TextView) findViewById(R.id.txt_already_privilege_money);
	privilegeView.setText("未使用");
	privilegeLayout = (LinearLayout) findViewById(R.id.ll_privilege);
	// The discount row stays hidden until a coupon result reaches applyCouponResult.
	privilegeLayout.setVisibility(View.GONE);
	commodityMoneyView = (TextView) findViewById(R.id.txt_commodity_money);
	privilegeMoneyView = (TextView) findViewById(R.id.txt_privilege_money);
	actualPaymentView = (TextView) findViewById(R.id.txt_actual_payment);

	addressList = new ArrayList<>();
	addressListView = (ListView) findViewById(R.id.addresslist_listview);
	addressScrollView = (ScrollView) findViewById(R.id.scrollView);
	findViewById(R.id.submit).setOnClickListener(this);
	logisticsView = (TextView) findViewById(R.id.wuliu);
	selfPickupView = (TextView) findViewById(R.id.ziti);
	logisticsView.setOnClickListener(this);
	selfPickupView.setOnClickListener(this);

	// initDate must run first so dateView already shows the default date. The payment text below
	// relies on totalPrice, which loadIntentData sets.
	initDate();
	loadIntentData();
	actualPaymentView.setText("￥" + totalPrice);
    }

    /**
     * With "methodList" present, both lists come straight from the intent and showMethods runs
     * now. Without it, only the address list is requested here; onGetData then requests the
     * methods and calls showMethods.
     */
    private void loadIntentData() {
	totalPrice = getIntent().getStringExtra("totalPrice");
	affirmSubmit = getIntent().getBooleanExtra("affirmSubmit", false);
	addressList = (ArrayList<AddressDetail>) getIntent().getSerializableExtra(
		"addressLists");
	dispatchingMethods = (ArrayList<DispatchingBean>) getIntent().getSerializableExtra(
		"methodList");
	if (dispatchingMethods == null) { // 一键下单只传totalPrice：自行加载地址和配送方式，选择后返回
	    getData(new AddressListRequest(), AddressListResponse.class);
	    return;
	}
	showMethods();
    }

    /**
     * Binds the address adapter and labels the two method buttons from the first two dispatching
     * entries, so the list must hold at least two. An orders value of 1 shows addressLayout with
     * shippingPlace when that text is non-empty, 2 hides it, and any other value leaves it
     * unchanged.
     */
    private void showMethods() {
	addressAdapter = new AddressAdapter();
	addressListView.setAdapter(addressAdapter);
	DispatchingBean firstBean = dispatchingMethods.get(0);
	logisticsView.setText(firstBean.name);
	timeLabelView.setText("物流配送");
	if (firstBean.orders == 1) {
	    if (TextUtils.isEmpty(firstBean.shippingPlace)) {
		addressLayout.setVisibility(View.GONE);
	    } else {
		addressLayout.setVisibility(View.VISIBLE);
		showAddressView.setText(firstBean.shippingPlace);
	    }
	} else if (firstBean.orders == 2) {
	    addressLayout.setVisibility(View.GONE);
	}

	DispatchingBean secondBean = dispatchingMethods.get(1);
	selfPickupView.setText(secondBean.name);
	if (secondBean.orders == 1) {
	    if (TextUtils.isEmpty(firstBean.shippingPlace)) {
		addressLayout.setVisibility(View.GONE);
	    } else {
		addressLayout.setVisibility(View.VISIBLE);
		showAddressView.setText(firstBean.shippingPlace);
	    }
	} else if (secondBean.orders == 2) {
	    addressLayout.setVisibility(View.GONE);
	}
    }

    /**
     * Fills the price breakdown from the coupon screen's result extras and keeps couponsCode for
     * the next submit. Example: totalPrice "99.9" and couponsMoney "10" give 89.9, shown as
     * ￥89.90. couponsMoney "120" gives a negative difference, so ￥0.00 is shown instead.
     */
    private void applyCouponResult(Intent data) {
	privilegeLayout.setVisibility(View.VISIBLE);
	String couponsMoney = data.getStringExtra("couponsMoney");
	couponsCode = data.getStringExtra("couponsCode");
	String requireMoney = data.getStringExtra("requireMoney");
	couponTypeView.setText("" + requireMoney);
	commodityMoneyView.setText("￥" + totalPrice);
	privilegeMoneyView.setText("-￥" + couponsMoney);
	privilegeView.setText("已抵用" + couponsMoney + "元");

	// Both strings must parse as numbers. A null or non-numeric value throws here.
	Double money = Double.parseDouble(totalPrice.toString()); // 商品总额
	Double money2 = Double.parseDouble(couponsMoney.toString()); // 优惠券额度
	// 实付金额保留两位小数
	String actualpaymentMoney = new BigDecimal(String.valueOf(subtractPrices(money, money2)))
		.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	if (subtractPrices(money, money2) <= 0.0) {
	    actualPaymentView.setText("￥0.00");
	} else {
	    actualPaymentView.setText("￥" + actualpaymentMoney);
	}
    }

    /**
     * Working through the decimal strings avoids binary rounding in the subtraction. For example,
     * 0.3 minus 0.1 as doubles gives 0.19999999999999998, while this returns 0.2. A null argument
     * throws on toString.
     */
    public static Double subtractPrices(Double m1, Double m2) { // 使用系统提供的BigDecimal类型作减法使用
	BigDecimal b1 = new BigDecimal(m1.toString());
	BigDecimal b2 = new BigDecimal(m2.toString());
	return b1.subtract(b2).doubleValue();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// A method tap stores that entry's orders and name as the current selection and switches the
	// time label and the pickup-address row. If the entry is missing, the tap does nothing.
	case R.id.wuliu:
	    if (dispatchingMethods == null || dispatchingMethods.size() < 1
		    || dispatchingMethods.get(0) == null) {
		return;
	    }
	    shippingType = dispatchingMethods.get(0).orders;
	    shippingTypeName = dispatchingMethods.get(0).name;
	    if (dispatchingMethods.get(0).orders == 1) {
		timeLabelView.setText("自提时间");
		if (TextUtils.isEmpty(dispatchingMethods.get(0).shippingPlace)) {
		    addressLayout.setVisibility(View.GONE);
		} else {
		    addressLayout.setVisibility(View.VISIBLE);
		    showAddressView.setText(dispatchingMethods.get(0).shippingPlace);
		}
	    } else if (dispatchingMethods.get(0).orders == 2) {
		timeLabelView.setText("配送时间");
		addressLayout.setVisibility(View.GONE);
	    }
	    break;
	// Same as the wuliu branch, but for the second entry, so the list needs at least two elements.
	case R.id.ziti:
	    if (dispatchingMethods == null || dispatchingMethods.size() < 2
		    || dispatchingMethods.get(1) == null) {
		return;
	    }
	    shippingType = dispatchingMethods.get(1).orders;
	    shippingTypeName = dispatchingMethods.get(1).name;
	    if (dispatchingMethods.get(1).orders == 1) {
		timeLabelView.setText("自提时间");
		if (TextUtils.isEmpty(dispatchingMethods.get(1).shippingPlace)) {
		    addressLayout.setVisibility(View.GONE);
		} else {
		    addressLayout.setVisibility(View.VISIBLE);
		    showAddressView.setText(dispatchingMethods.get(1).shippingPlace);
		}
	    } else if (dispatchingMethods.get(1).orders == 2) {
		timeLabelView.setText("配送时间");
		addressLayout.setVisibility(View.GONE);
	    }
	    break;
	// The picker is not opened here; dateHandler receives MSG_SHOW_DATE_PICKER instead.
	case R.id.pickdate:
	    Message msg = Message.obtain();
	    msg.what = MSG_SHOW_DATE_PICKER;
	    dateHandler.sendMessage(msg);
	    break;
	case R.id.ll_coupon:
	    Intent couponIntent = new Intent(AddressListActivity.this, CouponActivity.class);
	    // onActivityResult matches request code 20000 before it reads the chosen coupon.
	    startActivityForResult(couponIntent, 20000);
	    break;
	case R.id.submit: // 提交订单
	    // Builds the same year-MM-dd text as updateDateText. For example, month field 8 and day 3
	    // give "-09-03".
	    StringBuilder sb = new StringBuilder().append(year).append("-")
		    .append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
		    .append("-")
		    .append((day < 10) ? "0" + day : day);
	    if (submitRequest == null) {
		submitRequest = new OrderSubmitRequest();
	    } else {
		submitRequest.drugstoreId = SessionManager.getDrugstoreId();
	    }
	    // Always submits the first address, so addressList must hold at least one entry by this
	    // point.
	    submitRequest.addressId = addressList.get(0).addressId;
	    submitRequest.shippingType = "" + shippingType;
	    submitRequest.shippingTime = sb.toString();
	    submitRequest.shippingTypeName = shippingTypeName;
	    submitRequest.remark = remarkEdit.getText().toString().trim();
	    submitRequest.couponsCode = couponsCode;
	    if (affirmSubmit) {
		submitRequest.affirmSubmit = 1;
	    } else {
		submitRequest.affirmSubmit = 0;
	    }
	    // The branch depends on the intent extra, not on whether dispatchingMethods was loaded
	    // later. Here no request is sent and the caller gets RESULT_OK.
	    if (!getIntent().hasExtra("methodList")) { // 一键下单：返回所选，由调用页提交
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_ADDRESS_ID, submitRequest.addressId)
			.putExtra(EXTRA_ADDRESS_TYPE, shippingType).putExtra(EXTRA_ADDRESS_TIME, submitRequest.shippingTime)
			.putExtra(EXTRA_ADDRESS_NAME, shippingTypeName).putExtra(EXTRA_REMARK, submitRequest.remark)
			.putExtra(EXTRA_COUPONS_CODE, couponsCode));
		finish();
		break;
	    }
	    // The reply comes back to onGetData as an OrderSubmitResponse.
	    getData(submitRequest, OrderSubmitResponse.class);
	    break;
	// These two ids belong to the success dialog built in onGetData, whose buttons use this
	// activity as their click listener.
	case R.id.to_home: // 去首页
	    Intent intent = new Intent(this, MainActivity.class);
	    intent.putExtra("currentTab", 0);
	    startActivity(intent);
	    break;
	case R.id.order_detail: // 订单详情
	    Intent intent2 = new Intent(this, MainActivity.class);
	    intent2.putExtra("currentTab", 3);
	    // Static value set on OrderListFragment just before MainActivity is started with
	    // currentTab 3.
	    OrderListFragment.pendingStatusName = "待审核";
	    startActivity(intent2);
	    break;
	}
    }

    @Override
    public void onGetData(BaseResponse response) {
	super.onGetData(response);
	if (response instanceof OrderSubmitResponse) {
	    OrderSubmitResponse result = (OrderSubmitResponse) response;
	    if (result.code == BaseResponse.SUCCESS_CODE) {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_order, null);
		TextView home = (TextView) dialogView.findViewById(R.id.to_home);
		TextView orderDetail = (TextView) dialogView.findViewById(R.id.order_detail);
		home.setOnClickListener(this);
		orderDetail.setOnClickListener(this);
		final Dialog dialog = new Dialog(this, R.style.customDialogStyle);
		dialog.setContentView(dialogView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
		// Uses integer math: a screen 1080 pixels wide gives 1080 * 6 / 7 = 925.
		lp.width = DeviceInfo.getScreenWidth() * 6 / 7;
		dialogWindow.setAttributes(lp);
		dialog.show();
	    } else {
		if (!TextUtils.isEmpty(result.msg)) {
		    showDialog(result.msg);
		} else {
		    showDialog("提交订单失败");
		}
	    }
	} else if (response instanceof AddressListResponse && ((AddressListResponse) response).code == BaseResponse.SUCCESS_CODE) {
	    addressList = ((AddressListResponse) response).data;
	    getData(new DispatchingRequest(), DispatchingResponse.class);
	} else if (response instanceof DispatchingResponse && ((DispatchingResponse) response).code == BaseResponse.SUCCESS_CODE) {
	    dispatchingMethods = ((DispatchingResponse) response).data.methodList;
	    showMethods();
	}
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
	Dialog dialog = null;
	switch (id) {
	case DIALOG_DATE_PICKER:

	    NoStopDatePickerDialog pickerDialog = new NoStopDatePickerDialog(this, dateSetListener,
		    year, month, day);
	    pickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
		    new AddressDatePickListener(this, pickerDialog));
	    pickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
		    new AddressDialogDismissListener(this));
	    pickerDialog.setCanceledOnTouchOutside(true);
	    pickerDialog.show();
	    dialog = pickerDialog;
	    break;
	default:
	    break;
	}
	return dialog;
    };

    /**
     * Receives MSG_SHOW_DATE_PICKER from the pickdate click.
     */
    Handler dateHandler = new AddressListHandler(this);

    DatePickerDialog.OnDateSetListener dateSetListener = new AddressDateSetListener(
	    this);

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
	switch (id) {
	case DIALOG_DATE_PICKER:
	    ((DatePickerDialog) dialog).updateDate(year, month, day);
	    break;

	default:
	    break;
	}
    };

    /**
     * The default date is 24 hours from now, i.e. tomorrow in the device's time zone. Calendar
     * rolls over month and year ends.
     */
    private void initDate() {
	final Calendar c = Calendar.getInstance();
	c.add(Calendar.HOUR, 24);
	year = c.get(Calendar.YEAR);
	month = c.get(Calendar.MONTH);
	day = c.get(Calendar.DAY_OF_MONTH);
	updateDateText();
    }

    /**
     * Must be called after year, month or day change, so that dateView matches the date the submit
     * sends.
     */
    final void updateDateText() {
	StringBuilder sb = new StringBuilder().append(year).append("-")
		.append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
		.append("-")
		.append((day < 10) ? "0" + day : day);
	dateView.setText(sb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	Log.i("AAAA", "requestCode:" + requestCode + "   resultCode:" + resultCode);
	if (requestCode == 20000 && resultCode == 100 && data != null) {
	    applyCouponResult(data);
	}
    }

    /**
     * Counts each character above 0xFF as 1 and every two other characters as 1, rounding up.
     * Example: "ab中" gives 1 + 2/2 = 2, and "abc" gives 0 + 4/2 = 2.
     */
    public int getDisplayLength(String str) {
	int lenth = 0;
	Pattern p = Pattern.compile("[^\\x00-\\xff]");
	Matcher m = p.matcher(str);
	while (m.find()) {
	    lenth++;
	}

	int allnum = str.length() - lenth;
	if (allnum % 2 != 0) {
	    allnum++;
	    lenth = lenth + allnum / 2;
	} else {
	    lenth = lenth + allnum / 2;
	}
	return lenth;
    }

    /**
     * getCount always reports one row, so only addressList.get(0) is drawn and the list must be
     * non-empty before the ListView lays out.
     */
    public class AddressAdapter extends BaseAdapter {
	public int selectedIndex = 0;

	@Override
	public Object getItem(int position) {
	    return getAddressDetail(position);
	}

	@Override
	public int getCount() {
	    return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    AddressViewHolder holder = null;
	    // The row is inflated once and its three text views are cached in the tag for reuse.
	    if (convertView == null) {
		convertView = View.inflate(AddressListActivity.this,
			R.layout.item_addresslist, null);
		holder = new AddressViewHolder();
		holder.nameView = (TextView) convertView.findViewById(R.id.item_address_name);
		holder.addressView = (TextView) convertView
			.findViewById(R.id.item_address_address);
		holder.phoneView = (TextView) convertView.findViewById(R.id.item_address_phone);
		convertView.setTag(holder);
	    } else {
		holder = (AddressViewHolder) convertView.getTag();
	    }
	    holder.nameView.setText(addressList.get(position).receivePeople);

	    holder.addressView.setText(addressList.get(position).detailedAddress);
	    holder.phoneView.setText(addressList.get(position).tel);
	    return convertView;
	}

	public AddressDetail getAddressDetail(int id) {
	    return addressList.get(id);
	}

	@Override
	public long getItemId(int position) {
	    // The id is the address object's hashCode, so equal objects share an id.
	    return getAddressDetail(position).hashCode();
	}
    }

    public static class AddressViewHolder {
	private TextView nameView, addressView, phoneView;
    }

    /**
     * Attached to remarkEdit in handleCreate.
     */
    TextWatcher remarkWatcher = new AddressRemarkWatcher(this);

    /** 键盘弹起，输入框隐藏，动态调整scrollView滑动到底部 */
    ScrollHandler scrollHandler = new ScrollHandler();

    /**
     * Handles message 1 from onResize: it scrolls to the bottom, then makes the remark field
     * focusable and focuses it.
     */
    class ScrollHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case 1:
		addressScrollView.fullScroll(View.FOCUS_DOWN);
		remarkEdit.setFocusable(true);
		remarkEdit.setFocusableInTouchMode(true);
		remarkEdit.requestFocus();
		remarkEdit.requestFocusFromTouch();
		break;
	    }
	    super.handleMessage(msg);
	}
    }

    @Override
    protected void tokenShixiao(String message) {
	new AlertDialogBuilder(this)
		.setMessage(message)
		.setTitle("提示")
		.setCancelable(false)
		.setPositiveButton(getString(R.string.ok), new AddressLogoutListener(this))
		.show();
    }
}
