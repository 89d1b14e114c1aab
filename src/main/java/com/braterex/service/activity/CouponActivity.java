/*
 * Shows the user's coupons on two tabs, available and unusable, and returns the chosen coupon to
 * the caller with result code 100. The tabs share one FrameLayout, and each switch replaces its
 * child with a freshly inflated view. Each request method sets couponType before calling getData,
 * and onGetData and CouponAdapter read it to decide which list to fill. A coupon is returned
 * either by the confirm button once selectedCoupon is 1, or by redeeming a four-part code that the
 * server accepts. Both paths put couponsMoney, couponsCode and requireMoney in the result Intent.
 */
package com.braterex.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.request.CouponsListRequest;
import com.braterex.service.request.CouponsUseRequest;
import com.braterex.service.response.CouponsResponse;
import com.braterex.service.response.CouponsResponse.AvailableCoupons;
import com.braterex.service.response.CouponsResponse.UnusableCoupons;
import com.braterex.service.response.CouponsUseResponse;
import com.soldaren.AbstractActivity;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class CouponActivity extends AbstractActivity implements
		View.OnClickListener {

	private ImageView backButton; // 优惠券页面的返回键

	private RadioButton availableRadio; // 可用优惠券的单选按钮
	private RadioButton unusableRadio; // 不可用优惠券的单选按钮
	private TextView remindText; // 可用优惠券与不可用优惠券的提示文字

	/**
	 * Holds exactly one child at a time, availableView or unusableView, because each init method
	 * first calls removeAllViews.
	 */
	private FrameLayout contentFrame; // 可用或不可用区域的布局

	private View availableView; // 可用优惠券的布局
	private View unusableView; // 不可用优惠券的布局

	private LinearLayout inputLayout; // 输入兑换码的布局
	EditText codeEdit1; // 兑换码
	EditText codeEdit2;
	EditText codeEdit3;
	EditText codeEdit4;
	private ListView availableList; // 可用优惠券的ListView

	private ListView unusableList; // 不可用优惠券的ListView

	private List<AvailableCoupons> availableCoupons = new ArrayList<AvailableCoupons>();
	private List<UnusableCoupons> unusableCoupons = new ArrayList<UnusableCoupons>();

	/**
	 * Shared switch read by onGetData and by every CouponAdapter method. Its value comes from the
	 * most recent request, not from the response being handled.
	 */
	private int couponType; // 当前列表类型：1为可用，2为不可用
	
	/**
	 * 1 means a coupon is picked and the confirm button may return it; any other value makes
	 * confirm show a dialog instead.
	 */
	int selectedCoupon = 0; // 记录是否选中优惠券

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);

		initViews();
		initAvailableView();

		// The screen opens on the available tab, so the first list request has status 1.
		requestAvailableCoupons();

		
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.coupon_back);
		backButton.setOnClickListener(this);

		availableRadio = (RadioButton) findViewById(R.id.rb_available_coupon);
		unusableRadio = (RadioButton) findViewById(R.id.rb_unusable_coupon);
		availableRadio.setOnClickListener(this);
		unusableRadio.setOnClickListener(this);

		remindText = (TextView) findViewById(R.id.txt_remind);// 设置标题提示
		contentFrame = (FrameLayout) findViewById(R.id.fl_coupon);
	}

	/**
	 * Inflates a new layout on every call, so codeEdit1–4, inputLayout and availableList are
	 * replaced, and any typed code or selection is lost on a tab switch.
	 */
	private void initAvailableView() {
		contentFrame.removeAllViews();
		remindText.setText(getResources().getString(
				R.string.user_available_regulations));
		availableView = LayoutInflater.from(CouponActivity.this).inflate(
				R.layout.available_coupon_item, null, true);

		TextView exchangeCode = (TextView) availableView
				.findViewById(R.id.txt_conpons_exchange_code);
		exchangeCode.setOnClickListener(this);

		inputLayout = (LinearLayout) availableView
				.findViewById(R.id.ll_coupon_input);
		// The code-entry row stays hidden until the exchange-code text is tapped (see onClick).
		inputLayout.setVisibility(View.GONE);

		codeEdit1 = (EditText) availableView.findViewById(R.id.et_code1);
		codeEdit1.requestFocus();
		// All four code fields share one codeWatcher instance.
		codeEdit1.addTextChangedListener(codeWatcher);

		codeEdit2 = (EditText) availableView.findViewById(R.id.et_code2);
		codeEdit2.addTextChangedListener(codeWatcher);

		codeEdit3 = (EditText) availableView.findViewById(R.id.et_code3);
		codeEdit3.addTextChangedListener(codeWatcher);

		codeEdit4 = (EditText) availableView.findViewById(R.id.et_code4);
		codeEdit4.addTextChangedListener(codeWatcher);

		Button useCode = (Button) availableView.findViewById(R.id.btn_use);
		useCode.setOnClickListener(this);

		availableList = (ListView) availableView
				.findViewById(R.id.lv_available);

		Button confirm = (Button) availableView.findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(this);

		contentFrame.addView(availableView);
	}

	/**
	 * Like initAvailableView, this re-inflates on every call, so unusableList is always a new
	 * ListView.
	 */
	private void initUnusableView() {
		contentFrame.removeAllViews();
		remindText.setText(getResources().getString(
				R.string.user_unusable_regulations));
		unusableView = LayoutInflater.from(CouponActivity.this).inflate(
				R.layout.unusable_coupon_item, null);

		unusableList = (ListView) unusableView.findViewById(R.id.lv_unusable);

		contentFrame.addView(unusableView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_back: // 返回
			finish();
			break;
		case R.id.rb_available_coupon: // 可用
			// The view is rebuilt before the request, so the reply has a fresh ListView to fill.
			initAvailableView();
			requestAvailableCoupons();
			break;
		case R.id.rb_unusable_coupon: // 不可用
			initUnusableView();
			requestUnusableCoupons();
			break;
		case R.id.btn_confirm: // 确定按钮
			if(selectedCoupon == 1){ //已选中优惠券
				Intent intent = new Intent();
				intent.putExtra("couponsMoney", couponsMoney);
				intent.putExtra("couponsCode", couponsCode);
				intent.putExtra("requireMoney", requireMoney);
			
				// Result code 100 with the same three extras is also used after a successful code
				// redemption in onGetData.
				CouponActivity.this.setResult(100, intent);
				finish();
			}else{  
				showDialog("您还没有选择优惠券！");
			}
			break;
		case R.id.txt_conpons_exchange_code: // 使用兑换代码
			inputLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_use: // 提交兑换代码
			submitCouponUse();   //提交优惠券兑换码
			break;
		default:
			break;
		}
	}
	
	/** 兑换码输入框的监听 */
	private TextWatcher codeWatcher = new CouponCodeWatcher(this);

	/**
	 * 请求可用优惠券的列表
	 */
	private void requestAvailableCoupons() {
		// couponType is set before getData so that onGetData and the adapter treat the reply as
		// the available list.
		CouponsListRequest couponsRequest = new CouponsListRequest();
		couponsRequest.status = 1; // 可用为1
		couponType = 1;  
		getData(couponsRequest, CouponsResponse.class);
	}

	/**
	 * 请求不可用优惠券列表
	 */
	private void requestUnusableCoupons() {
		CouponsListRequest couponsRequest = new CouponsListRequest();
		couponsRequest.status = 2; // 不可用为2
		couponType = 2;
		getData(couponsRequest, CouponsResponse.class);
	}

	/**
	 * 提交优惠券的兑换码
	 */
	private void submitCouponUse() {
		// The four fields are trimmed and joined without separators; an empty field simply adds
		// nothing, for example "AB" + "" + "CD" + "EF" gives "ABCDEF".
		CouponsUseRequest useCoupon = new CouponsUseRequest();
		String code1 = codeEdit1.getText().toString().trim();
		String code2 = codeEdit2.getText().toString().trim();
		String code3 = codeEdit3.getText().toString().trim();
		String code4 = codeEdit4.getText().toString().trim();

		useCoupon.code = code1 + code2 + code3 + code4;

		getData(useCoupon, CouponsUseResponse.class);
		
	}
	/**
	 * Filled by a successful code redemption in onGetData and read by the confirm button in
	 * onClick.
	 */
	String couponsMoney, couponsCode, requireMoney;
	
	@Override
	public void onGetData(BaseResponse response) {
		super.onGetData(response);

		// A reply without data (no network, a failed request) leaves the screen as it is.
		if (response instanceof CouponsResponse && ((CouponsResponse) response).data != null) { // 请求可用或不可用区的优惠券响应
			CouponsResponse couponsResponse = ((CouponsResponse) response);

			// Both lists are replaced from every list reply, whatever tab asked for it. A label is
			// rewritten only when its list is non-empty, so an empty list leaves the earlier text
			// in place.
			availableCoupons = couponsResponse.data.availList;
			if (availableCoupons != null && availableCoupons.size() > 0) {
				availableRadio.setText("可用优惠券(" + availableCoupons.size() + ")");
			}
			unusableCoupons = couponsResponse.data.invalidList;
			if (unusableCoupons != null && unusableCoupons.size() > 0) {
				unusableRadio.setText("不可用优惠券(" + unusableCoupons.size() + ")");
			}

			// A new adapter is built on each reply, which resets selectedPosition to -1, so no
			// item is highlighted.
			if (couponType == 1) { //可用优惠券
				final CouponAdapter availableAdapter = new CouponAdapter();
				availableList.setAdapter(availableAdapter); //显示出可用优惠券的列表
			} else {   //不可用优惠券
				final CouponAdapter unusableAdapter = new CouponAdapter();
				unusableList.setAdapter(unusableAdapter);  //显示出不可用优惠券的列表
			}

		} else if (response instanceof CouponsUseResponse && ((CouponsUseResponse) response).data != null) { // 提交兑换码响应
			
			CouponsUseResponse couponsUseResponse = ((CouponsUseResponse) response);
			couponsMoney = couponsUseResponse.data.couponsMoney;  //抵扣额
			couponsCode = couponsUseResponse.data.code;
			
			// Maps the minimum spend to a label: "0.00", null or an empty string give 优惠券, and any
			// other value, such as "100.00", gives 满减券.
			String temp = couponsUseResponse.data.requireMoney; 
			if(temp != null && !temp.equals("")){
				if(temp.equals("0.00")){
					requireMoney = "优惠券";
				}else{
					requireMoney = "满减券";
				}
			}else{
				requireMoney = "优惠券";
			}
			
			
			
			// Status 1 ends the screen at once with the redeemed coupon; any other status shows
			// the server's msg in a dialog and leaves the screen open.
			if (couponsUseResponse.data.couponsStatus == 1) {
				Intent intent = new Intent();
				intent.putExtra("couponsMoney", couponsMoney);
				intent.putExtra("couponsCode", couponsCode);
				intent.putExtra("requireMoney", requireMoney);
				setResult(100, intent);
			
				finish();
			} else {
				showDialog(couponsUseResponse.data.msg);  //提交失败,则提示失败
				
			}
		}
	}

	/**
	 * 优惠券列表适配器(适用于可用和不可用区的布局)
	 */
	public class CouponAdapter extends BaseAdapter {
		/**
		 * -1 means no row is highlighted; getView compares each position with this value.
		 */
		int selectedPosition = -1; //被选中的优惠券(初始都为未选中状态)

		@Override
		public int getCount() {
			// The count follows couponType at the time of the call, so the same class serves
			// either list; a null list counts as 0.
			int count = 0;
			if (couponType == 1) { // 可用优惠券数量
				if (availableCoupons != null) {
					count = availableCoupons.size();
				}
			} else { // 不可用优惠券数量
				if (unusableCoupons != null) {
					count = unusableCoupons.size();
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			Object object = null;
			if (couponType == 1) { // 可用优惠券的item
				if (availableCoupons != null) {
					object = availableCoupons.get(position);
				}
			} else { // 不可用优惠券的item
				if (unusableCoupons != null) {
					object = unusableCoupons.get(position);
				}
			}

			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {

			// holder starts as null, so the branch below always runs: every call inflates a new
			// row and ignores the recycled view, and the else branch never runs.
			ViewHolder holder = null;
			// 每次都重新创建条目布局
			if (holder == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(CouponActivity.this).inflate(
						R.layout.coupon_listview_item, null);
				holder.layout = (LinearLayout) view
						.findViewById(R.id.ll_lv_coupon); // 优惠券外布局
				holder.moneyText = (TextView) view
						.findViewById(R.id.txt_coupon_Money); // 优惠券抵扣额
				holder.typeText = (TextView) view
						.findViewById(R.id.txt_coupon_type); // 优惠券类型
				holder.useTypeText = (TextView) view
						.findViewById(R.id.txt_coupon_use_type); // 优惠券限制使用类型
				holder.validityText = (TextView) view
						.findViewById(R.id.txt_coupon_validity); // 优惠券有效期
				holder.dateText = (TextView) view
						.findViewById(R.id.txt_coupon_effective_data); // 优惠券失效日期

				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The available and unusable rows share one layout but get their own background, text
			// and validity label.
			if (couponType == 1) { // 可用优惠券
				// 可用优惠券列表的具体属性赋值
				final AvailableCoupons coupon = availableCoupons.get(position);

				holder.layout
						.setBackgroundResource(R.drawable.coupons_background_selector);
				String temp = coupon.couponsMoney;
				// Drops the last three characters, taking it for a "x.xx" amount. For example,
				// "10.00" becomes "10"; a string shorter than 3 characters would make substring
				// throw.
				final String money = temp.substring(0, temp.length() - 3); // 抵扣额
				holder.moneyText.setText("￥" + money);

				String str = coupon.requireMoney; // 类型字段
				// The same cut turns "0.00" into "0", which means no minimum (优惠券). "100.00"
				// becomes "100" and shows as 满100使用.
				str = str.substring(0, str.length() - 3);
				if (str.equals("0")) { // 优惠券
					holder.typeText.setText("优惠券");
					holder.useTypeText.setText("无限制使用");

				} else { // 满减券
					holder.typeText.setText("满减券");
					holder.useTypeText.setText("满" + str + "使用");
				}

				holder.validityText.setText("有效期至");
				holder.dateText.setText("" + coupon.liveTimeTo);
				
				
				//为优惠券条目添加点击监听
				holder.layout.setOnClickListener(new CouponItemClickListener(this, position, coupon, holder.typeText));

				// The row matching selectedPosition gets the clicked background; all others get
				// the normal one.
				if (position == selectedPosition) {
					//当前条目选中时，显示选中优惠券的样式
					holder.layout
							.setBackgroundResource(R.drawable.coupon_bg_click);
				} else {
					holder.layout
							.setBackgroundResource(R.drawable.coupon_bg_normal);
				}

			} else { // 不可用优惠券列表的具体属性赋值

				// Unusable rows use the same amount and type parsing as available rows, with a
				// grey background and the 已过期 label, and get no click listener.
				final UnusableCoupons coupon = unusableCoupons.get(position);
				holder.layout.setBackgroundResource(R.drawable.unusable_coupons_bg);
				String temp = coupon.couponsMoney;
				String str = temp.substring(0, temp.length() - 3);
				holder.moneyText.setText("￥" + str);

				String type = coupon.requireMoney; // 类型字段
				type = type.substring(0, type.length() - 3);
				if (type.equals("0")) { // 优惠券
					holder.typeText.setText("优惠券");
					holder.useTypeText.setText("无限制使用");
				} else { // 满减券
					holder.typeText.setText("满减券");
					holder.useTypeText.setText("满" + type + "使用");
				}

				holder.validityText.setText("已过期");
				holder.dateText.setText("" + coupon.liveTimeTo);
				
			}
			return view;
		}

		/**
		 * Caches one row's views; it is stored as the row's tag, though getView never reads it
		 * back.
		 */
		public final class ViewHolder {
			public LinearLayout layout;
			public TextView moneyText;
			public TextView typeText;
			public TextView useTypeText;
			public TextView validityText;
			public TextView dateText;

		}
	}
	
	@Override
	protected void tokenShixiao(final String str) {
		
		// Called when the session token lapses: shows a non-cancellable dialog, and OK runs
		// AddressLogoutListener.
		new AlertDialog.AlertDialogBuilder(CouponActivity.this).setMessage(str).setTitle("提示")
				.setCancelable(false).setPositiveButton(getString(R.string.ok), new AddressLogoutListener(this)).show();
		
	}
}
