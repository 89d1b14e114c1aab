/*
 * Requests salesman details for whatever userId the caller sets; unlike most requests here, it
 * reads nothing from the session.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.soldaren.commons.net.Request;

public class PeopleDetailRequest extends Request {
	public String method = "com.braterex.vendor.querySalesmanDetailInfo";
	public String userId;

	public PeopleDetailRequest() {
		super(ApiConfig.BASE_URL);
	}
}
