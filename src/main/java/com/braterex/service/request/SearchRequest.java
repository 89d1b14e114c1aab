/*
 * Pages through products matching keyword wd for the session user and drugstore.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

/**
 * 搜索
 */
public class SearchRequest extends Request {
	public String method = "com.braterex.product.queryProductByWd";
	public int pageSize;
	/**
	 * Has no initializer, so it starts at 0, while the constructor sets pageSize to 10 after
	 * deriving userType.
	 */
	public int pageIndex;
	public String userId = SessionManager.getUserId();
	public String drugstoreId = SessionManager.getDrugstoreId();
	public String wd;
	public int userType;

	public SearchRequest() {
		super(ApiConfig.BASE_URL);
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
		pageSize = 10;
	}

}
