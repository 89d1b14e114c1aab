/*
 * Shows one contact's details. handleCreate reads the userId extra, binds the text views and sends
 * a detail request; reload sends the same request again. onGetData fills the views from the reply,
 * formats the two money amounts with two decimals and shows the call button once a phone number is
 * known, or toasts the server message on failure.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.PeopleDetailRequest;
import com.braterex.service.response.PeopleDetailResponse;
import com.soldaren.commons.net.BaseResponse;

import java.text.DecimalFormat;

/**
 * 联系人信息
 * 
 */
public class PeopleDetailActivity extends BaseActivity {
	private TextView cityText;
	private TextView peopleNameText;
	private TextView areaText;
	private TextView dutyText;

	private TextView loginNameText;
	private TextView phoneText;
	private TextView emailText;
	private TextView orderText;
	private TextView moneyText;

	private TextView waitAuditOrderText;
	private TextView drugstoreNumText;
	private TextView yearOrderText;
	private TextView salesMoneyText;
	private TextView callPhoneButton;
	private TextView salesmanDutyText;
	private TextView salesmanNumberText;

	private PeopleDetailRequest request;
	/**
	 * The pattern always gives two decimals and at least one integer digit: 0.5 becomes "0.50" and
	 * 1234.456 becomes "1234.46".
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("#0.00");
	/**
	 * Kept in a field so the reply's phone number outlives this callback.
	 */
	String phoneNumber;

	@Override
	public void handleCreate() {
		// If the extra is absent, userId is null and the request is still sent with it.
		String userId = getIntent().getStringExtra("userId");
		cityText = (TextView) this.findViewById(R.id.city);
		peopleNameText = (TextView) this.findViewById(R.id.people);
		areaText = (TextView) this.findViewById(R.id.area);
		dutyText = (TextView) this.findViewById(R.id.caigou);
		loginNameText = (TextView) this.findViewById(R.id.loginName);
		phoneText = (TextView) this.findViewById(R.id.phone);
		emailText = (TextView) this.findViewById(R.id.email);
		orderText = (TextView) this.findViewById(R.id.order);
		moneyText = (TextView) this.findViewById(R.id.money);
		salesmanDutyText = (TextView) this.findViewById(R.id.salesman_duty);
		salesmanNumberText = (TextView) this.findViewById(R.id.salesman_number);

		waitAuditOrderText = (TextView) this.findViewById(R.id.unpend_order_num);
		drugstoreNumText = (TextView) this.findViewById(R.id.drugstoreNum);
		yearOrderText = (TextView) this.findViewById(R.id.orderNum);
		salesMoneyText = (TextView) this.findViewById(R.id.salesmoney);
		callPhoneButton = (TextView) this.findViewById(R.id.call_phone);
		callPhoneButton
				.setOnClickListener(new PeopleDetailCallListener(this));
		request = new PeopleDetailRequest();
		request.userId = userId;
		getData(request, PeopleDetailResponse.class);
	}

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_people_detail,
				null);
	}

	@Override
	public void reload() {
		super.reload();
		getData(request, PeopleDetailResponse.class);
	}

	@Override
	public void onGetData(BaseResponse response) {
		super.onGetData(response);
		if (response instanceof PeopleDetailResponse) {
			PeopleDetailResponse mResponse = (PeopleDetailResponse) response;
			if (mResponse.code == mResponse.SUCCESS_CODE) {
				if (null!=mResponse.data) {
					// The title is the user name followed by a fixed suffix.
					setTitleContent(mResponse.data.userName+"信息");
					cityText.setText(mResponse.data.userAreaCity);
					peopleNameText.setText(mResponse.data.userName);
					areaText.setText(mResponse.data.userAreaAddress);
					dutyText.setText(mResponse.data.userDuty);
					// The duty is shown twice, plain in dutyText and wrapped here, so a duty of
					// "Manager" reads " (Manager)".
					salesmanDutyText.setText(" ("+mResponse.data.userDuty+")");
					salesmanNumberText.setText(mResponse.data.userNumber);
					loginNameText.setText(mResponse.data.userLoginName);
					phoneNumber = mResponse.data.userPhone;
					phoneText.setText(phoneNumber);
					// The call button is only ever made visible here, never hidden, so a later
					// reply with an empty phone leaves it as it was.
					if (!TextUtils.isEmpty(phoneNumber)) {
						callPhoneButton.setVisibility(View.VISIBLE);
					}
					
					emailText.setText(mResponse.data.userEmail);
					orderText.setText(mResponse.data.userMonthOrder);
					
					// sellMoney is numeric text; an empty or missing value shows as 0.00.
					double sellTotal= TextUtils.isEmpty(mResponse.data.sellMoney) ? 0 : Double.parseDouble(mResponse.data.sellMoney);
					
					// A sellMoney of "1500" is parsed to 1500.0 and shown as "￥1500.00".
					moneyText.setText("￥"+moneyFormat.format(sellTotal));
					waitAuditOrderText.setText(mResponse.data.waitAuditOrder);
					drugstoreNumText.setText(mResponse.data.drugstoreNumber);
					yearOrderText.setText(mResponse.data.userYearOrders);
					
					// sales likewise.
					double sellYearTotal= TextUtils.isEmpty(mResponse.data.sales) ? 0 : Double.parseDouble(mResponse.data.sales);
					
					// Same parse and format as moneyText, applied to sales.
					salesMoneyText.setText("￥"+moneyFormat.format(sellYearTotal));
				}
			} else {
				// A failed reply leaves the views as they were and toasts the message only when it
				// is non-empty.
				if (!TextUtils.isEmpty(mResponse.msg)) {
					ToastUtil.show((Context) this, mResponse.msg);
				}

			}

		}
	}
}
