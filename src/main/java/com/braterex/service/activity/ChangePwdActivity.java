/*
 * Lets a logged-in user change their password and handles the server's reply. When the confirm
 * button is clicked, onClick reads the three fields and checks them in a fixed order, stopping at
 * the first failure. The checks are: empty fields, the two new entries differing, the new password
 * equal to the old, length, Chinese characters, whitespace, and character variety. Input that
 * passes is MD5-hashed and sent with getData, and onGetData reacts to the SettingResponse. Every
 * message is shown by sending a SHOWTOASTMESSAGE Message to basicHandler.
 */
package com.braterex.service.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.Md5Util;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.BaseActivity;
import com.braterex.service.request.SettingRequest;
import com.braterex.service.response.SettingResponse;
import com.soldaren.commons.net.BaseResponse;
import com.soldaren.view.dialog.AlertDialog;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private Button confirmButton;  //确认密码
	
	private SettingRequest settingRequest;
	private SettingResponse settingResponse;
	String userName;

	/** 连续点击的最后时间 */
	private long lastClickTime = System.currentTimeMillis();

	/** 吐司的最后显示的时间 */
	private long lastToastTime = lastClickTime - 3000;
	
	private TextView remindText;

	private ImageView backImage;
	private LinearLayout rootLayout;
	private View contentView;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.change_pwd, null);
	}

	@Override
	public void handleCreate() {
		setTitleContent("修改密码");
		userName = SessionManager.getUserName();
		
		settingRequest = new SettingRequest();
		initViews();
	}

	private void initViews() {
		oldPasswordEdit = (EditText) findViewById(R.id.old_password_edit);  //输入原密码
		newPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
		confirmButton = (Button) findViewById(R.id.button_confirm_password);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_confirm_password: { //验证原密码和两遍新密码
			String currentPass = oldPasswordEdit.getText().toString().trim();
			String newPass = newPasswordEdit.getText().toString().trim();
			String confirmPass = confirmPasswordEdit.getText().toString().trim();

			// One Message is built per click; whichever check fails first sets its obj, and a
			// Message is sent at most once.
			Message msg = new Message();
			msg.what = SHOWTOASTMESSAGE;
			// Every click updates lastClickTime, even when its toast is held back. lastToastTime
			// starts 3000 ms earlier, so the very first warning always shows.
			lastClickTime = System.currentTimeMillis();
			if (TextUtils.isEmpty(currentPass)) {  //如果原密码输入框为空
				// The first five checks throttle their toast: if the last one appeared less than
				// 3000 ms ago, the click returns silently. For example, clicks at 10000 and 11500
				// ms give only one toast.
				if (lastClickTime - lastToastTime >= 3000) {
					lastToastTime = lastClickTime;
					msg.obj = "请输入原密码";  //弹窗提示
					basicHandler.sendMessage(msg);
				}
				return;
			} else if (TextUtils.isEmpty(newPass)) {   //如果新密码输入框为空
				if (lastClickTime - lastToastTime >= 3000) {
					lastToastTime = lastClickTime;
					msg.obj = "请输入新密码";
					basicHandler.sendMessage(msg);
				}
				return;
			} else if (TextUtils.isEmpty(confirmPass)) {  //如果重新输入新密码输入框为空
				if (lastClickTime - lastToastTime >= 3000) {
					lastToastTime = lastClickTime;
					msg.obj = "请再次输入密码";
					basicHandler.sendMessage(msg);
				}
				return;
			} else if (!confirmPass.equals(newPass)) {  //如果两次新密码输入框内不一致
				if (lastClickTime - lastToastTime >= 3000) {
					lastToastTime = lastClickTime;
					msg.obj = "新密码两次输入不一致";
					basicHandler.sendMessage(msg);
				}
				return;
			} else if (currentPass.equals(newPass)) {  //新旧密码一致
				if (lastClickTime - lastToastTime >= 3000) {
					lastToastTime = lastClickTime;
					msg.obj = "新密码与旧密码一致,请重新输入";
					basicHandler.sendMessage(msg);
				}
				return;
			}

			// Length comes from countChars, so a Chinese character counts as two. For example,
			// "abcde" counts 5 and is rejected, and "中文中文" counts 8 and passes here.
			if (countChars(newPass) < 6 || countChars(newPass) > 18) {
				if (lastClickTime - lastToastTime >= 3000) {
					lastToastTime = lastClickTime;
					msg.obj = "密码必须必须是6-18位字符";
					basicHandler.sendMessage(msg);
				}
				return;
			}

			// Any character in U+4E00–U+9FA5 rejects the password. A password like "中文中文" passes
			// the length check and stops here.
			String pattern = "^.*[\u4e00-\u9FA5].*";
			boolean isContainChinese = newPass.matches(pattern);
			if (isContainChinese) {
				msg.obj = "密码必须由字母、数字或字符至少两种以上字符组成的6-18位字符";
				basicHandler.sendMessage(msg);
				return;
			}

			// Trimming only removed leading and trailing blanks, so this rejects whitespace inside
			// the password, such as "abc 123".
			pattern = "^.*\\s.*$";
			boolean isContainBlank = newPass.matches(pattern);
			if (isContainBlank) {
				msg.obj = "密码必须由字母、数字或字符至少两种以上字符组成的6-18位字符";
				basicHandler.sendMessage(msg);
				return;
			}

			// Every character is a digit, a letter or another character, so a non-empty password
			// sets flag to at least 1. flag == 1 therefore means only one kind was used; for
			// example, "abcdef" gives 1 and "abc123" gives 2.
			int flag = 0;
			boolean containNumbers = newPass.matches("^.*[0-9].*$");
			if (containNumbers) {
				flag++;
			}
			boolean containLetters = newPass.matches("^.*[a-zA-Z].*$");
			if (containLetters) {
				flag++;
			}
			boolean containOthers = newPass.matches("^.*[^a-zA-Z0-9].*$");
			if (containOthers) {
				flag++;
			}
			if (flag == 1) {
				msg.obj = "密码必须由字母、数字或字符至少两种以上字符组成的6-18位字符";
				basicHandler.sendMessage(msg);
				return;
			}

			// Both passwords go out as MD5 hex strings, never in plain text, together with the
			// session's user id.
			settingRequest.userId = SessionManager.getUserId();
			settingRequest.oldPassword = Md5Util.md5HexString(currentPass);
			settingRequest.newPassword = Md5Util.md5HexString(newPass);
			getData(settingRequest, SettingResponse.class);
			break;
		}

		default:
			break;
		}
	}

	// 判断字符串的字符长度（汉字计为两个字符）
	private int countChars(String str) {
		// Counts each char in U+4E00–U+9FA5 as 2 and every other char as 1; for example, "ab中"
		// gives 1+1+2 = 4.
		int nums = 0;
		char[] cr = str.toCharArray();
		for (int i = 0; i < cr.length; i++) {
			String s = str.substring(i, i + 1);
			if (s.matches("[\u4E00-\u9FA5]")) {
				nums += 2;
			} else {
				nums++;
			}
		}
		return nums;
	}

	@Override
	public void onGetData(BaseResponse response) {
		super.onGetData(response);
		Message msg = new Message();
		msg.what = SHOWTOASTMESSAGE;

		// Only a SettingResponse whose code is SUCCESS_CODE counts as success; any other code
		// shows the server's msg.
		if (response instanceof SettingResponse) {
			settingResponse = (SettingResponse) response;
			if (settingResponse.code == BaseResponse.SUCCESS_CODE) {
				oldPasswordEdit.setText("");
				newPasswordEdit.setText("");
				confirmPasswordEdit.setText("");
				// After a successful change the fields are cleared, and the dialog's OK button
				// runs AddressLogoutListener so the user logs in again.
				new AlertDialog.AlertDialogBuilder(this).setMessage("修改密码成功，请重新登录").setTitle("提示")
						.setPositiveButton("确定", new AddressLogoutListener(this)).show();
			} else {
				msg.obj = settingResponse.msg;
				
			}
		} else {
			msg.obj = settingResponse.msg;
			
		}

		// The Message is sent on every path; on success its obj is left null.
		basicHandler.sendMessage(msg);

	}

	@Override
	protected void tokenShixiao(final String msg) {
		// Called when the session token lapses: shows a non-cancellable dialog with the given
		// text, and OK runs AddressLogoutListener.
		new AlertDialog.AlertDialogBuilder(ChangePwdActivity.this).setMessage(msg).setTitle("提示")
				.setCancelable(false).setPositiveButton(getString(R.string.ok), new AddressLogoutListener(this)).show();
	}
}
