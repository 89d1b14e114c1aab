/*
 * Asks the service for the delivery addresses of the session's drugstore, taking both ids from
 * SessionManager when the object is built.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class AddressListRequest extends Request {
	/**
	 * com.braterex.address.listDeliveryAddress Vendor-查看当前药店下的发货地址
	 */
	public String method = "com.braterex.address.listDeliveryAddress";

	public String userId = SessionManager.getUserId();

	// -- 用户登陆后的所绑定的药店Id
	public String drugstoreId = SessionManager.getDrugstoreId();

	public int userType;

	public AddressListRequest() {
		super(ApiConfig.BASE_URL);
		// A vendor session is sent as CUSTOMER_USER_TYPE; any other session type is passed through
		// unchanged.
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}
}
