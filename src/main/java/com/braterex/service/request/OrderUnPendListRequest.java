/*
 * Pages through the examinePage order list for the session user, ten per page from page 1,
 * filtered by key.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class OrderUnPendListRequest extends Request {
	/**
	 * Has no initializer; it stays null until the constructor body assigns it, after userType.
	 */
	public String method;
	public int pageSize = 10;
	public int pageIndex = 1;
	public String userId = SessionManager.getUserId();
	public int userType;
	public String key;

	public OrderUnPendListRequest() {
		super(ApiConfig.BASE_URL);
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
		method = "com.braterex.orderVO.examinePage";
		pageSize = 10;
	}
}
