/*
 * Registers an out-of-stock notice for one pharmacy SKU for the session user, whose id is read at
 * construction. The caller sets the contact email and phone.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class StockoutNotificationRequest extends Request {

	public String method = "com.braterex.oOSRegistration.save";
	public String userId = SessionManager.getUserId();

	public String pharmacySkuId;
	// --邮箱
	public String email;

	// --联系电话
	public String phone;

	public StockoutNotificationRequest() {
		super(ApiConfig.BASE_URL);
	}
}
