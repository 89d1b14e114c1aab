/*
 * Sends an examination decision for the orders in orderList for the session user, with through and
 * remark supplied by the caller.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class RefuseRequest extends Request {
	public String method = "com.braterex.orderExamine.examineOrder";
	/**
	 * The constructor body runs after this initializer and sets userType in both branches, so the
	 * session decides the value.
	 */
	public int userType = AppConstants.USER_TYPE_BUYER;
	public String userId = SessionManager.getUserId();
	public String orderList;
	public int through;
	public String remark;
	
	public RefuseRequest() {
		super(ApiConfig.BASE_URL);
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}
}
