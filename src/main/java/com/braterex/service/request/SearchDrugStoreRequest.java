/*
 * Searches pharmacies by the keyword passed to the constructor, which also reads the user id and
 * type from the session.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class SearchDrugStoreRequest extends Request {
	public String method = "com.braterex.user.queryPharmacyByUser";
	public String wd;
	public String userId;
	public int userType;
	public SearchDrugStoreRequest(String wd) {
		super(ApiConfig.BASE_URL);
		this.wd = wd;
		userId = SessionManager.getUserId();
		// Runs after wd and userId are set; a vendor session is sent as the customer type.
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}
}
