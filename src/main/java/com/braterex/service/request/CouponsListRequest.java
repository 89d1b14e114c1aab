/*
 * Queries the coupon list for the session user and drugstore, filtered by status.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class CouponsListRequest extends Request {
	/**
	 * 优惠券
	 */
	public String method = "com.braterex.coupons.queryCouponsList";

	public String userId = SessionManager.getUserId();

	public String drugstoreId = SessionManager.getDrugstoreId();

	/**
	 * An int, so it is 0 when the caller does not assign a status.
	 */
	public int status;

	public CouponsListRequest() {
		super(ApiConfig.BASE_URL);
	}

}
