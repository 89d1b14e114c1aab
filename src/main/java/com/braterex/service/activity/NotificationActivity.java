/*
 * Runs the out-of-stock registration screen. The SKU id comes from the launching intent, the user
 * types a phone number and an optional email, and confirming sends a StockoutNotificationRequest
 * through getData. The reply comes back in onGetData. On success the screen closes with a short
 * toast; on failure the server's message is shown in a dialog.
 */
package com.braterex.service.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.braterex.service.R;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.StockoutNotificationRequest;
import com.braterex.service.response.StockoutNotificationResponse;
import com.soldaren.commons.net.BaseResponse;

/**
 * 商品缺货登记
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read once in handleCreate. It is null if the intent lacks the extra, and it is sent as it
	 * stands.
	 */
	private String pharmacySkuId;
	private ImageView headerImage;
	private EditText phoneEdit;
	private EditText mailEdit;
	private Button confirmButton;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_notification, null);
	}

	@Override
	public void handleCreate() {
		setTitleContent("缺货登记");
		// Runs before any click can send a request, so the id is in place when requestNotification
		// reads it.
		loadSkuId();
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		mailEdit = (EditText) findViewById(R.id.et_mail);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}

	private void loadSkuId() {
		Intent intent = getIntent();
		pharmacySkuId = intent.getStringExtra("pharmacySkuId");
	}

	private void requestNotification(String phone, String email) {
		StockoutNotificationRequest sRequest = new StockoutNotificationRequest();
		sRequest.pharmacySkuId = pharmacySkuId;
		sRequest.phone = phone;
		sRequest.email = email;
		// The reply is not returned here. It arrives in onGetData as a
		// StockoutNotificationResponse.
		getData(sRequest, StockoutNotificationResponse.class);
	}

	@Override
	public void onGetData(BaseResponse response) {
		super.onGetData(response);
		// Replies of any other type get only the base class handling.
		if (response instanceof StockoutNotificationResponse) {
			StockoutNotificationResponse sResponse = (StockoutNotificationResponse) response;
			if (sResponse.code == BaseResponse.SUCCESS_CODE) {
				NotificationActivity.this.finish();
				Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog shows the server's msg as it was received.
				showDialog(sResponse.msg);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			String phone = phoneEdit.getText().toString().trim();
			String mail = mailEdit.getText().toString().trim();
			// Only the phone is required, and it is checked after trimming. An input of "  " trims
			// to "" and shows the dialog. An empty email is still sent as "".
			if (!phone.equals("")) {
				requestNotification(phone, mail);
			} else if (phone.equals("")) {
				showDialog("手机号为空！");
			}
			break;
		default:
			break;
		}
	}
}
