/*
 * Builds the service call that saves a delivery address. The constructor hands ApiConfig.BASE_URL
 * to the superclass and then picks userType. The session-derived ids are read once, when the
 * object is created.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class AddAddressRequest extends Request {
	/**
	 * com.braterex.address.saveDeliveryAddress Vendor-保存药店发货地址信息
	 * 
	 */
	public String method = "com.braterex.address.saveDeliveryAddress";

	public String addressName;

	/**
	 * Read from SessionManager at construction, so a request built before the session changes
	 * keeps the old id.
	 */
	public String userId = SessionManager.getUserId();

	// -- 用户登陆后的所绑定的药店Id
	public String drugstoreId = SessionManager.getDrugstoreId();

	public String receivePeople;

	public String tel;

	public String provinceId;

	public String cityId;

	public String areaId;

	public String detailedAddress;

	public String email;

	public int userType;

	public AddAddressRequest() {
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
