/*
 * Asks for a verification code for the given phone. userName is taken from the session at
 * construction and stays a public field the caller can replace.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class GetCaptchaRequest extends Request {
	public String method = "com.braterex.user.getCaptcha";
	public String userName = SessionManager.getUserName();
	public String phone;

	public GetCaptchaRequest() {
		super(ApiConfig.BASE_URL);
	}
}
