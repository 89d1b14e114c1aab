/*
 * Carries old and new passwords for a password change; userId is not taken from the session and
 * must be set by the caller.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.soldaren.commons.net.Request;

public class SettingRequest extends Request {
	public String method = "com.braterex.user.updatePassword";
	public String userId;
	public String oldPassword;
	public String newPassword;

	public SettingRequest() {
		super(ApiConfig.BASE_URL);
	}
}
