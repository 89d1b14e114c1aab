/*
 * Carries user name, phone, captcha and new password for a password reset; all are set by the
 * caller and none comes from the session.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.soldaren.commons.net.Request;

public class ResetPwdRequest extends Request {
	public String method = "com.braterex.user.reSetPassword";
	public String userName;
	public String phone;
	public String newPassword;
	public String captcha;

	public ResetPwdRequest() {
		super(ApiConfig.BASE_URL);
	}
}
