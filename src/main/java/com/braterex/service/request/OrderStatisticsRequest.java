/*
 * Requests order statistics for the session user. The constructor derives userType, sending a
 * vendor session as CUSTOMER_USER_TYPE and any other type unchanged.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class OrderStatisticsRequest extends Request {
	public String method = "com.braterex.orderStatistics.list";
	/**
	 * Captured when the request object is built.
	 */
	public String userId = SessionManager.getUserId();
	public int userType;

	public OrderStatisticsRequest() {
		super(ApiConfig.BASE_URL);
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}
}
