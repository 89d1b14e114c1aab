/*
 * Carries the user name and password for a login call; it reads nothing from the session.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.soldaren.commons.net.Request;

public class LoginRequest extends Request {
	public String method = "com.braterex.user.login";
	public String userName;
	public String password;

	public LoginRequest() {
		super(ApiConfig.BASE_URL);
	}
}
