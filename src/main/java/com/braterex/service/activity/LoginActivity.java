/*
 * Signs the user in. It prefills the saved user name and sends the name with an MD5 hex of the
 * password. On success it stores the returned user, plus the drugstore for buyer accounts, before
 * opening MainActivity. Guest login sends the same reused LoginRequest with the user name set to
 * "anonymous". A special account value instead opens a chooser that stores a server environment
 * index in preferences. Every login reply, successful or not, ends with a message to basicHandler.
 */
package com.braterex.service.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.braterex.service.NApplication;
import com.braterex.service.R;
import com.braterex.service.common.util.Md5Util;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.request.LoginRequest;
import com.braterex.service.response.LoginResponse;
import com.soldaren.AbstractActivity;
import com.soldaren.commons.net.BaseResponse;
import com.braterex.service.common.util.PrefsHelper;

public class LoginActivity extends AbstractActivity implements View.OnClickListener{

	private EditText accountEdit;
	private EditText passwordEdit;
	private LoginRequest loginRequest;
	private boolean passwordVisible = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A user id already held by SessionManager forwards straight to MainActivity and finishes
		// this screen.
		if (!TextUtils.isEmpty(SessionManager.getUserId())) {
			goToMain();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.find_password).setOnClickListener(this);
		findViewById(R.id.guests_login).setOnClickListener(this);
		findViewById(R.id.look).setOnClickListener(this);
		accountEdit = (EditText) findViewById(R.id.inputid);
		passwordEdit = (EditText) findViewById(R.id.inputpwd);
		if (!TextUtils.isEmpty(SessionManager.getUserName())) {
			accountEdit.setText(SessionManager.getUserName());
		}
		// One request serves both guest and normal login, so fields set by one attempt stay for
		// the next unless overwritten.
		loginRequest = new LoginRequest();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.find_password:
			Intent intentToFindPassword = new Intent(this, FindPasswordActivity.class);
			startActivity(intentToFindPassword);
			break;
		case R.id.guests_login:
			// Only userName is set here; password keeps whatever an earlier attempt left on the
			// reused request.
			loginRequest.userName = "anonymous";
			getData(loginRequest, LoginResponse.class);
			break;
		case R.id.login:
			login();
			break;
		case R.id.look:
			togglePasswordVisibility();
			break;
		}
	}

	@Override
	protected void tokenShixiao(String msg) {

	}

	public void clearAccount() {
		// Hides the soft keyboard before clearing; the account box is cleared only when it has
		// non-blank text.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
		if (!TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
			accountEdit.setText("");
		}

	}

	public void login() {
		String account = accountEdit.getText().toString().trim();
		if (account == null || "".equals(account)) {
			ToastUtil.show((Context) this, "用户名不能为空！");
			return;
		}

		// This user name opens the server environment chooser instead of logging in
		if ("111111".equals(account.trim())) {
			// Preselects the saved index, with 1 as the default when none is stored.
			final int index = PrefsHelper.getInt("useIp", 1);
			final String[] items = new String[] { "测试环境", "线上环境", "培训环境" };
			new AlertDialog.Builder(this).setTitle("重启应用生效,请重新打开")
					.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Writes only when a different option is picked; the dialog title says
							// the choice takes effect after the app is reopened.
							if (index != which) {
								PrefsHelper.putInt("useIp", which);
							}
						}
					}).show();
		} else {
			String password = passwordEdit.getText().toString();
			if (password == null || "".equals(password)) {
				ToastUtil.show((Context) this, "密码不能为空！");
			} else {
				// Checked before building the request, so an offline attempt shows a toast and
				// sends nothing.
				if (!NApplication.getInstance().isNetworkAvailable()) {
					ToastUtil.show((Context) this, getResources().getString(R.string.network_not_connected));
				} else{
					loginRequest.userName = this.accountEdit.getText().toString().trim();
					loginRequest.password = Md5Util.md5HexString(passwordEdit.getText().toString().trim());
					getData(loginRequest, LoginResponse.class);
				}
			}
		}
	}

	@Override
	public void onGetData(BaseResponse baseResult) {
		super.onGetData(baseResult);
		Message msg = new Message();
		if (baseResult != null) {
			if (baseResult instanceof LoginResponse) {
				LoginResponse response = (LoginResponse) baseResult;
				if (response.code == BaseResponse.SUCCESS_CODE) {
					//登录成功,保存登录信息
					SessionManager.saveUser(response.data);
					// Drugstore data is saved only for buyer accounts whose reply includes one.
					if (response.data.userType == AppConstants.USER_TYPE_BUYER
							&& response.data.drugstore != null) {
						SessionManager.saveDrugstore(response.data.drugstore);
					}
					NApplication.getInstance().setupJPush();
					goToMain();
				}
				// Set whether or not login succeeded, so the server's message is shown in both
				// cases.
				msg.what = SHOWTOASTMESSAGE;
				msg.obj = response.msg;
			}
		} else {
			// A null result sends code 32002 instead of a toast message.
			msg.what = 32002;
		}
		basicHandler.sendMessage(msg);
	}

	public void goToMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the login screen, so going back from MainActivity does not return
		// here.
		finish();
	}

	public void togglePasswordVisibility() {
		// passwordVisible starts true, so the first tap switches to
		// HideReturnsTransformationMethod, which shows the typed characters; the next tap masks
		// them again.
		if (passwordVisible) {
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordVisible = false;
		} else {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordVisible = true;
		}
		// Swapping the transformation method can move the cursor, so it is put back at the end of
		// the text.
		passwordEdit.setSelection(passwordEdit.getText().length());
	}
}
