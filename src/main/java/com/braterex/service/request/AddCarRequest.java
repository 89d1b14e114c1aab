/*
 * Carries the fields for adding a product to the shopping cart. User and drugstore ids come from
 * the session at construction, and the caller fills seller, SKU and quantity.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class AddCarRequest extends Request {
	// 将药品加入到购物车
	public String method = "com.braterex.cart.add";
	public String userId = SessionManager.getUserId();
	public String drugstoreId = SessionManager.getDrugstoreId();
	public String sellerId;
	public String skuId;
	public String num;
	/**
	 * Starts as "1.00" unless the caller overwrites it.
	 */
	public String tradePrice = "1.00";
	public String pharmacySkuId;
	public int userType;

	public AddCarRequest() {
		super(ApiConfig.BASE_URL);
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}
}
