/*
 * Targets one message by pushId for the user id that the session holds when the request is
 * constructed.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class CleanOnePushRequest extends Request {
	public String method = "com.braterex.user.message";
	public String userId = SessionManager.getUserId();

	public String pushId;

	public CleanOnePushRequest() {
		super(ApiConfig.BASE_URL);
	}
}
