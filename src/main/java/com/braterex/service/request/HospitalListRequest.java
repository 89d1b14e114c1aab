/*
 * Pages through drugstore records for the session user, filtered by key and address, 20 per page
 * starting from page 1.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class HospitalListRequest extends Request {
	public String method = "com.braterex.vendor.queryYaoDianInfoByPage";
	public int pageSize = 20;
	public int pageIndex = 1;
	public String userId = SessionManager.getUserId();
	public String key;
	public String address;
	public int userType;

	public HospitalListRequest() {
		super(ApiConfig.BASE_URL);
		// Vendor sessions are sent as CUSTOMER_USER_TYPE; the rest keep the session's type.
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}
}
