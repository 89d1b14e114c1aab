/*
 * Second step of a password reset. It validates the two entered passwords, then sends the new one
 * as an MD5 hex string together with the user name, phone and captcha from the launching intent.
 * Validation errors are posted to basicHandler as SHOWTOASTMESSAGE messages. On success it stores
 * the user name in SessionManager and shows a dialog that leads to login.
 */
package com.braterex.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.braterex.service.R;
import com.braterex.service.common.util.Md5Util;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.ResetPwdRequest;
import com.braterex.service.response.CommonResponse;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.view.dialog.AlertDialog.AlertDialogBuilder;

public class ChangePwd2Activity extends BaseActivity implements View.OnClickListener {

    private EditText newPwdEdit, confirmPwdEdit;
    private ResetPwdRequest resetRequest;
    private CommonResponse response;
    private Intent intent;
    /**
     * clickTime and lastToastTime limit the first four error toasts to one every 3 seconds.
     * Starting lastToastTime 3000 ms back lets the very first error show at once.
     */
    private long clickTime = System.currentTimeMillis();
    private long lastToastTime = clickTime - 3000;

    @Override
    public View initContentView() {
	return getLayoutInflater().inflate(R.layout.activity_chang_pwd2, null);
    }

    @Override
    public void handleCreate() {
	setTitleContent("修改密码");
	newPwdEdit = (EditText) findViewById(R.id.new_pwd);
	confirmPwdEdit = (EditText) findViewById(R.id.confirm_pwd);
	findViewById(R.id.confirm_change).setOnClickListener(this);
	resetRequest = new ResetPwdRequest();
	intent = getIntent();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.confirm_change: // 确定修改
	    String newPwd = newPwdEdit.getText().toString().trim();
	    String confirmPwd = confirmPwdEdit.getText().toString().trim();
	    Message msg = new Message();
	    msg.what = SHOWTOASTMESSAGE;
	    clickTime = System.currentTimeMillis();
	    if (TextUtils.isEmpty(newPwd)) {
		if ((clickTime - lastToastTime) >= 3000L) {
		    lastToastTime = clickTime;
		    msg.obj = "请输入新密码";
		    basicHandler.sendMessage(msg);
		}
		break;
	    }
	    if (TextUtils.isEmpty(confirmPwd)) {
		if ((clickTime - lastToastTime) >= 3000L) {
		    lastToastTime = clickTime;
		    msg.obj = "请再次输入密码";
		    basicHandler.sendMessage(msg);
		}
		break;
	    }
	    if (!confirmPwd.equals(newPwd)) {
		if ((clickTime - lastToastTime) >= 3000L) {
		    lastToastTime = clickTime;
		    msg.obj = "新密码两次输入不一致";
		    basicHandler.sendMessage(msg);
		}
		break;
	    }
	    // Length comes from getPasswordLength, so a 5-letter password (5) fails and a 6-letter one
	    // (6) passes.
	    if (getPasswordLength(newPwd) < 6 || getPasswordLength(newPwd) > 18) {
		if ((clickTime - lastToastTime) >= 3000L) {
		    lastToastTime = clickTime;
		    msg.obj = "密码必须必须是6-18位字符";
		    basicHandler.sendMessage(msg);
		}
		break;
	    }
	    // Any character in this CJK range fails. From here on, messages are posted without the
	    // 3-second limit.
	    if (newPwd.matches("^.*[\u4e00-\u9fa5].*")) {
		msg.obj = "密码必须由字母、数字或字符至少两种以上字符组成的6-18位字符";
		basicHandler.sendMessage(msg);

		break;
	    }
	    if (newPwd.matches("^.*\\s.*$")) {
		msg.obj = "密码必须由字母、数字或字符至少两种以上字符组成的6-18位字符";
		basicHandler.sendMessage(msg);

		break;
	    }
	    // i counts how many of the three kinds appear: digits, letters and other characters.
	    // "abc123" gives 2 and passes, while "abcdef" gives 1 and is rejected. After the length
	    // check i cannot be 0.
	    int i = 0;
	    if (newPwd.matches("^.*[0-9].*$")) {
		i++;
	    }
	    if (newPwd.matches("^.*[a-zA-Z].*$")) {
		i++;
	    }
	    if (newPwd.matches("^.*[^a-zA-Z0-9].*$")) {
		i++;
	    }
	    if (i == 1) {
		msg.obj = "密码必须由字母、数字或字符至少两种以上字符组成的6-18位字符";
		basicHandler.sendMessage(msg);
		break;
	    }
	    resetRequest.userName = intent.getStringExtra("userName");
	    resetRequest.phone = intent.getStringExtra("phone");
	    resetRequest.captcha = intent.getStringExtra("captcha");
	    // Only the MD5 hex of the password is sent; the plain text stays local.
	    resetRequest.newPassword = Md5Util.md5HexString(newPwd);
	    getData(resetRequest, CommonResponse.class);
	    break;
	}

    }

    @Override
    public void onGetData(BaseResponse response) {
	super.onGetData(response);
	if (response instanceof CommonResponse) {
	    this.response = (CommonResponse) response;
	    if (this.response.code == BaseResponse.SUCCESS_CODE) {
		SessionManager.setUserName(intent.getStringExtra("userName"));
		new AlertDialogBuilder(ChangePwd2Activity.this)
			.setMessage("重置密码成功，请重新登录")
			.setTitle("提示")
			.setPositiveButton("去登录", new LoginRedirectListener(this))
			.show();
	    } else {
		if (!TextUtils.isEmpty(this.response.msg)) {
		    ToastUtil.showToast((Context) this, this.response.msg);
		}
	    }
	}
    }

    /** 获取密码长度，如果包含汉字长度算两位，非汉字算一位 */
    private int getPasswordLength(String password) {
	// Each CJK character adds 2 and any other character adds 1, so "ab中" gives 1 + 1 + 2 = 4.
	int passwordLength = 0;
	for (int i = 0; i < password.length(); i++) {
	    String word = password.substring(i, i + 1);
	    if (word.matches("[\u4e00-\u9fa5]")) {
		// 如果包含汉字算两位
		passwordLength = passwordLength + 2;
	    } else {
		// 非汉字算一位
		passwordLength = passwordLength + 1;
	    }
	}
	return passwordLength;
    }
}
