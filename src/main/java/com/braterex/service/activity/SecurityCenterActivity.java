/*
 * Shows the signed-in user's name, role and mobile number from SessionManager, and opens
 * ChangePwdActivity when the change-password row is tapped.
 */
package com.braterex.service.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.BaseActivity;

/**
 * 安全中心：修改密码
 */
public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener {

	private TextView userNameView, roleNameView;
	private RelativeLayout changePwdLayout;
	private TextView mobilePhoneView;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_security_center, null);
	}

	@Override
	public void handleCreate() {
		setTitleContent("安全中心");
		userNameView = (TextView) findViewById(R.id.user_name);
		userNameView.setText(SessionManager.getUserName());
		roleNameView = (TextView) findViewById(R.id.role_name);
		roleNameView.setText(SessionManager.getRoleName());
		mobilePhoneView = (TextView) findViewById(R.id.mobile_phone);
		mobilePhoneView.setText(SessionManager.getMobile());
		changePwdLayout = (RelativeLayout) findViewById(R.id.rl_change_pwd);
		changePwdLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the change-password row has a listener; any other id does nothing.
		case R.id.rl_change_pwd:
			startActivity(new Intent(SecurityCenterActivity.this, ChangePwdActivity.class));
			break;
		default:
			break;
		}
	}
}
