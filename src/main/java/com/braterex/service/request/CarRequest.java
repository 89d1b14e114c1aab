/*
 * Fetches the cart list for the session user and drugstore, both read when the object is created.
 * The constructor derives userType so that a vendor session is sent as the customer type.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class CarRequest extends Request {

	public String method = "com.braterex.cart.list";

	public String userId = SessionManager.getUserId();

	public String drugstoreId = SessionManager.getDrugstoreId();
	public int userType;

	public CarRequest() {
		super(ApiConfig.BASE_URL);
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}

}
