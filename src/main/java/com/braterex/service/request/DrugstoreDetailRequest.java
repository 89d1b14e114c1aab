/*
 * Fetches one drugstore's details. The user id comes from the session, but drugstoreId is left for
 * the caller, so it can name a store other than the session's own.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class DrugstoreDetailRequest extends Request {
	public String method = "com.braterex.vendor.queryYaoDianDetailInfo";
	public String userId = SessionManager.getUserId();
	public String drugstoreId;
	public int userType;

	public DrugstoreDetailRequest() {
		super(ApiConfig.BASE_URL);
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}
}
