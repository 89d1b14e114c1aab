/*
 * Shows one drugstore's profile and sales figures. The name and id come from the launching
 * Intent's extras "drugstoreName" and "drugstoreId". handleCreate shows the name at once, binds
 * the text views and requests the details, and reload sends the same request again. onGetData
 * fills the views when the code is SUCCESS_CODE, and otherwise toasts the server message. The call
 * button stays hidden unless the reply has a phone number.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.DrugstoreDetailRequest;
import com.braterex.service.response.DrugstoreDetailResponse;
import com.soldaren.commons.net.BaseResponse;

import java.text.DecimalFormat;

/**
 * 药店详情界面
 */
public class DrugstoreDetailActivity extends BaseActivity {

	private TextView areaText;
	private TextView loginText;
	private TextView regAddressText;
	private TextView contactAddressText;
	private TextView contactNameText;
	private TextView phoneText;
	private TextView monthOrderText; // 上月订单
	private TextView saleMoneyText; // 销售额
	private TextView unpendOrderText; // 待审核订单
	private TextView orderYearText; // 下单总数
	private TextView moneyYearText; // 销售总额

	private String drugstoreName;
	private TextView nameText;
	private TextView callPhoneText;

	private DrugstoreDetailRequest drugstoreDetailRequest;

	/**
	 * Two fixed decimals with at least one integer digit: 1234.5 gives "1234.50" and 0.5 gives
	 * "0.50".
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("#0.00");
	String telPhone;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_drugstore_detail, null);
	}

	@Override
	public void handleCreate() {
		setTitleContent("药店详情");
		drugstoreName = getIntent().getStringExtra("drugstoreName");
		
		nameText = (TextView) findViewById(R.id.people);
		callPhoneText = (TextView) findViewById(R.id.call_phone);   
		// The call button's visibility is set only in onGetData, after a reply carries a phone
		// number.
		callPhoneText.setOnClickListener(new CallPhoneClickListener(this));   //拨打电话
		nameText.setText(drugstoreName);  //名称

		areaText = (TextView) findViewById(R.id.area); // 所属城市
		loginText = (TextView) findViewById(R.id.login); // 登录时间
		regAddressText = (TextView) findViewById(R.id.reg_address); // 注册地址
		contactAddressText = (TextView) findViewById(R.id.contact_address); // 联系方式地址
		contactNameText = (TextView) findViewById(R.id.contact_people); // 联系人
		phoneText = (TextView) findViewById(R.id.phone); // 电话

		monthOrderText = (TextView) findViewById(R.id.order); // 上月订单
		saleMoneyText = (TextView) findViewById(R.id.salemoney); // 销售额
		unpendOrderText = (TextView) findViewById(R.id.unpend_order_num); // 待审核订单
		orderYearText= (TextView) findViewById(R.id.order_year);
		moneyYearText = (TextView) findViewById(R.id.money_year);

		drugstoreDetailRequest = new DrugstoreDetailRequest();
		drugstoreDetailRequest.drugstoreId = getIntent().getStringExtra("drugstoreId");
		// The request object is kept in a field so that reload can resend it unchanged.
		getData(drugstoreDetailRequest, DrugstoreDetailResponse.class);
	}
	
	/**
	 * Resends the same request built in handleCreate, so the reply goes through onGetData again.
	 */
	@Override
	public void reload(){
		super.reload();
		getData(drugstoreDetailRequest, DrugstoreDetailResponse.class);
	}

	@Override
	public void onGetData(BaseResponse response) {
		super.onGetData(response);
		
		if(response instanceof DrugstoreDetailResponse){
			DrugstoreDetailResponse ddResponse = (DrugstoreDetailResponse) response;
			if(ddResponse.code == BaseResponse.SUCCESS_CODE){
				areaText.setText(ddResponse.data.drugstoreAreaCity);  //所属城市
				loginText.setText(ddResponse.data.login);  //登陆时间
				regAddressText.setText(ddResponse.data.registeredAddress);  //注册地址
				contactAddressText.setText(ddResponse.data.contactAddress);  //联系方式地址
				contactNameText.setText(ddResponse.data.contactName);  //联系人
				telPhone = ddResponse.data.telPhone;
				phoneText.setText(telPhone);   //电话号码 
				// The call button is only ever made visible here; a later reply with an empty
				// number does not hide it again.
				if(!TextUtils.isEmpty(telPhone)){
					callPhoneText.setVisibility(View.VISIBLE);
				}
				monthOrderText.setText(ddResponse.data.drugstoreMonthOrder);  //药店上月订单
				// The amount arrives as a string. parseDouble needs a numeric value: null throws
				// NullPointerException, and text such as "" throws NumberFormatException.
				Double sellMoney = Double.parseDouble(ddResponse.data.drugstoresellMoney);
				saleMoneyText.setText("￥" + moneyFormat.format(sellMoney));		
				unpendOrderText.setText(ddResponse.data.waitAuditOrder);  //待审核订单
				
				
				orderYearText.setText(ddResponse.data.dsOrderCountYear);
				
				// The yearly total is parsed and formatted the same way, for example "2500" gives
				// "￥2500.00".
				Double moneyYear = Double.parseDouble(ddResponse.data.dsMoneyYear);
				moneyYearText.setText("￥" + moneyFormat.format(moneyYear));
				
			}else{
				// If the failure reply has an empty msg, nothing is shown.
				if (!TextUtils.isEmpty(ddResponse.msg)) {
					ToastUtil.showToast((Context) this, ddResponse.msg);
				}
			}
		}
		
		
	}
}
