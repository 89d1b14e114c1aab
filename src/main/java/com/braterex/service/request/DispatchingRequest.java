/*
 * Lists shipping methods for the drugstore id read from the session when the object is created;
 * the class declares no user id.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class DispatchingRequest extends Request {
	public String method = "com.braterex.shippingMethod.list";
	public String drugstoreId = SessionManager.getDrugstoreId();

	public DispatchingRequest() {
		super(ApiConfig.BASE_URL);
	}
}
