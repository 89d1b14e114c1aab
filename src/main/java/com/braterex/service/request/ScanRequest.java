/*
 * Looks up products by a scanned code, ten per page from page 1, for the session user and
 * drugstore read at construction.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

/**
 * 扫描搜索
 */
public class ScanRequest extends Request {
	/**
	 * com.braterex.product.queryProductByqrCode Vendor-根据药品条形码分页查询药品信息
	 * 
	 */
	public String method = "com.braterex.product.queryProductByqrCode";
	public int pageSize = 10;
	public int pageIndex = 1;
	public String userId = SessionManager.getUserId();
	public String drugstoreId = SessionManager.getDrugstoreId();
	public String qrCode;
	/**
	 * Replaced in the constructor, which maps a vendor session to CUSTOMER_USER_TYPE and otherwise
	 * uses the session's own type.
	 */
	public int userType = AppConstants.USER_TYPE_BUYER;

	public ScanRequest() {
		super(ApiConfig.BASE_URL);
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}

}
