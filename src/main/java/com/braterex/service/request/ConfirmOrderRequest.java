/*
 * Confirms the orders in orderList. Unlike most requests here, userId is assigned inside the
 * constructor, after userType is chosen from the session.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class ConfirmOrderRequest extends Request {
	public String method = "com.braterex.order.affirmOrder";
	public int userType;
	public String userId;
	public String orderList;

	public ConfirmOrderRequest() {
		super(ApiConfig.BASE_URL);
		// A vendor session maps to CUSTOMER_USER_TYPE; other types are sent as they are.
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
		userId = SessionManager.getUserId();
	}
}
