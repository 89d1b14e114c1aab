/*
 * Pages through salesman information, optionally filtered by key, starting at page 1 with 20
 * entries per page.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class ContactsRequest extends Request {
	public String method = "com.braterex.vendor.querySalesmanInfoByPage";
	public int pageSize = 20;
	/**
	 * Starts at 1 rather than 0; pageSize and pageIndex are plain fields the caller may change
	 * before sending.
	 */
	public int pageIndex = 1;
	public String userId = SessionManager.getUserId();
	public String key;
	public int userType;

	public ContactsRequest() {
		super(ApiConfig.BASE_URL);
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}
}
