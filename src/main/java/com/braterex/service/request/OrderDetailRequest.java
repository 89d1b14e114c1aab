/*
 * Requests the items of the order named by orderId for the session user. The constructor maps a
 * vendor session to the customer type.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class OrderDetailRequest extends Request {
	public String method = "com.braterex.orderVO.OrderItem";
	public String userId = SessionManager.getUserId();
	public int userType;
	/**
	 * Set by the caller; it has no default.
	 */
	public String orderId;

	public OrderDetailRequest() {
		super(ApiConfig.BASE_URL);
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}
}
