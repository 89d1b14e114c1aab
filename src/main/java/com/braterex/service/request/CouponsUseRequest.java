/*
 * Looks up a coupon by the code the caller supplies, tagged with the user and drugstore ids read
 * from the session at construction.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class CouponsUseRequest extends Request {
	/**
	 * 优惠券
	 */
	public String method = "com.braterex.coupons.queryCouponsByCode";

	public String code;

	public String userId = SessionManager.getUserId();

	public String drugstoreId = SessionManager.getDrugstoreId();

	public CouponsUseRequest() {
		super(ApiConfig.BASE_URL);
	}
}
