/*
 * Requests deletion of a batch of messages for the session user, selected by the caller-set type.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class BatchDeleteMsgRequest extends Request {

	public String method = "com.braterex.user.batchDeleteMsg";
	public String userId = SessionManager.getUserId();

	/**
	 * Left at 0 unless the caller assigns it.
	 */
	public int type;

	public BatchDeleteMsgRequest() {
		super(ApiConfig.BASE_URL);
	}

}
