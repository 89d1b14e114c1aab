/*
 * Deletes the single message identified by pushId for the user whose id the session holds at
 * construction.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class DeleteMsgRequest extends Request {

	public String method = "com.braterex.user.deleteMsg";
	public String userId = SessionManager.getUserId();

	public String pushId;

	public DeleteMsgRequest() {
		super(ApiConfig.BASE_URL);
	}

}
