/*
 * Drives the first step of password recovery: it checks the typed user name and phone, asks the
 * server for a captcha, then sends name, phone and captcha together and, on success, opens
 * ChangePwd2Activity with those three values as extras. Both button taps go through onClick, which
 * fills a reused request object and hands it to getData. Replies come back through onGetData,
 * which branches on the response type. Validation prompts share the lastClickTime and
 * lastToastTime fields, so repeated taps raise at most one toast every three seconds.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.GetCaptchaRequest;
import com.braterex.service.request.NextStepRequest;
import com.braterex.service.response.GetCaptchaResponse;
import com.braterex.service.response.NextStepResponse;
import com.soldaren.commons.net.BaseResponse;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText usernameEdit;
	private EditText phoneEdit;
	private EditText captchaEdit;
	private TextView msgView;
	private String userName;
	private String phone;
	private String captcha;
	private GetCaptchaRequest captchaRequest;
	private GetCaptchaResponse captchaResponse;
	private NextStepRequest nextStepRequest;
	TextView captchaButton;
	boolean isFirstLoad = true;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_find_password, null);
	}

	@Override
	public void handleCreate() {
		setTitleContent("找回密码");
		findViewById(R.id.bt_next).setOnClickListener(this);
		captchaButton = (TextView) findViewById(R.id.get_captcha);
		captchaButton.setOnClickListener(this);
		msgView = (TextView) findViewById(R.id.tv_msg);
		usernameEdit = (EditText) findViewById(R.id.et_username);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		captchaEdit = (EditText) findViewById(R.id.et_captcha);
	}

	@Override
	public void onClick(View view) {
		// Both fields are reread on every tap, so the next-step request and the extras carry the
		// values present at that tap, not the ones sent with the captcha request.
		userName = usernameEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		switch (view.getId()) {
			case R.id.get_captcha:
				// One message is built per tap and sent at most once, for whichever check fails
				// first.
				Message message = new Message();
				message.what = SHOWTOASTMESSAGE;
				lastClickTime = System.currentTimeMillis();
				if (TextUtils.isEmpty(userName)) {
					// The prompt appears only if three seconds have passed since the last shown
					// one: a tap 1000 ms after a toast stays silent, while a tap at 3000 ms shows
					// it and resets lastToastTime.
					if (lastClickTime - lastToastTime >= 3000) {
						lastToastTime = lastClickTime;
						message.obj = "请输入用户名";
						basicHandler.sendMessage(message);
					}
					return;
				}
				if (TextUtils.isEmpty(phone)) {
					if (lastClickTime - lastToastTime >= 3000) {
						lastToastTime = lastClickTime;
						message.obj = "手机号为空，请输入手机号";
						basicHandler.sendMessage(message);
					}
					return;
				}else if (!isValidPhone(phone)) {
					if (lastClickTime - lastToastTime >= 3000) {
						lastToastTime = lastClickTime;
						message.obj = "请输入正确的手机号";
						basicHandler.sendMessage(message);
					}
					return;
				}
				// Created once; its phone and userName are overwritten on each tap.
				if (captchaRequest == null) {
					captchaRequest = new GetCaptchaRequest();
				}
				captchaRequest.phone = phone;
				captchaRequest.userName = userName;
				getData(captchaRequest, GetCaptchaResponse.class);
				break;
			case R.id.bt_next:
				captcha = captchaEdit.getText().toString().trim();
				if (nextStepRequest == null) {
					nextStepRequest = new NextStepRequest();
				}
				nextStepRequest.userName = userName;
				nextStepRequest.phone = phone;
				nextStepRequest.captcha = captcha;
				getData(nextStepRequest, NextStepResponse.class);
				break;
		}
	}

	@Override
	public void onGetData(BaseResponse baseResult) {
		super.onGetData(baseResult);
		if (baseResult instanceof GetCaptchaResponse) {
			captchaResponse = (GetCaptchaResponse) baseResult;
			if (captchaResponse.code == BaseResponse.SUCCESS_CODE) {
				msgView.setText(captchaResponse.data.successMsg);
				// A new countdown thread is started for each successful captcha reply.
				new Thread(new CountdownRunnable(this)).start();
			} else {
				if (!TextUtils.isEmpty(captchaResponse.msg)) {
					ToastUtil.show((Context) this, captchaResponse.msg);
				}
			}
		} else if (baseResult instanceof NextStepResponse) {
			NextStepResponse nextStepResponse = (NextStepResponse) baseResult;
			if (nextStepResponse.code == BaseResponse.SUCCESS_CODE) {
				Intent changePwd2 = new Intent(this, ChangePwd2Activity.class);
				changePwd2.putExtra("userName", userName);
				changePwd2.putExtra("phone", phone);
				changePwd2.putExtra("captcha", captcha);
				startActivity(changePwd2);
			} else {
				if (!TextUtils.isEmpty(nextStepResponse.msg)) {
					ToastUtil.show((Context) this, nextStepResponse.msg);
				}
			}
		}
	}

	public static boolean isValidPhone(String phone) {
		// matches must cover the whole string, so this accepts exactly eleven digits starting with
		// 1: "13800000000" passes, and the ten-digit "1380000000" fails.
		String check = "1[0-9]{10}";
		return phone.matches(check);
	}

	Handler handler = new CountdownHandler(this);
	private long lastClickTime = System.currentTimeMillis();
	/**
	 * Starting three seconds before construction time lets the very first validation prompt pass
	 * the three-second check at once.
	 */
	private long lastToastTime = lastClickTime - 3 * 1000;
}
