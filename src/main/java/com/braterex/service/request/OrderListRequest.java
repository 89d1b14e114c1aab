/*
 * Pages through the session user's orders, ten at a time from page 1, filtered by status, key and
 * orderBelong.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class OrderListRequest extends Request {
	public String method = "com.braterex.orderVO.orderPage";
	public int pageSize = 10;
	public int pageIndex = 1;
	public String userId = SessionManager.getUserId();
	/**
	 * The int fields orderStatusId and orderBelong default to 0 when the caller leaves them unset.
	 */
	public int orderStatusId;
	public String key;
	public int orderBelong;
	public int userType;

	public OrderListRequest() {
		super(ApiConfig.BASE_URL);
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
		pageSize = 10;
	}
}
