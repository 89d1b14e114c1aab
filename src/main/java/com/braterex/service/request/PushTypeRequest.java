/*
 * Requests the list of push types; the only field is method.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.soldaren.commons.net.Request;

public class PushTypeRequest extends Request {
	public String method = "com.braterex.user.pushTypeList";

	public PushTypeRequest() {
		super(ApiConfig.BASE_URL);
	}
}
