/*
 * Sends user name, phone and captcha for a check; all three are filled by the caller and none
 * comes from the session.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.soldaren.commons.net.Request;

public class NextStepRequest extends Request {
	public String method = "com.braterex.user.checkForNextStep";
	public String userName;
	public String phone;
	public String captcha;

	public NextStepRequest() {
		super(ApiConfig.BASE_URL);
	}
}
