/*
 * Pages through the session user's messages of a given type, ten per page.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class SmsPushRequest extends Request {

	public String method = "com.braterex.user.messageList";
	public int pageSize = 10;
	/**
	 * Starts at 0 because it has no initializer.
	 */
	public int pageIndex;
	public String userId = SessionManager.getUserId();

	public int type;

	public SmsPushRequest() {
		super(ApiConfig.BASE_URL);
	}
}
