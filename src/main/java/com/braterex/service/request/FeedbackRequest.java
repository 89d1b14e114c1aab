/*
 * Submits feedback for the session user; text and type are both strings the caller fills before
 * sending.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class FeedbackRequest extends Request {

	public String method = "com.braterex.advice.insertAdvice";
	public String userId = SessionManager.getUserId();

	public String text;
	public String type;

	public FeedbackRequest() {
		super(ApiConfig.BASE_URL);
	}
}
