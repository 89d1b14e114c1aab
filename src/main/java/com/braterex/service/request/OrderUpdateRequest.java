/*
 * Sends a changed product list for an existing order, identified by orderId, for the session user.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.response.CarResponse;
import com.soldaren.commons.net.Request;

import java.util.ArrayList;

/**
 * 订单修改
 */
public class OrderUpdateRequest extends Request {
	public String method = "com.braterex.order.updateOrder";
	public ArrayList<CarResponse.Product> productList;
	public String userId = SessionManager.getUserId();
	public String orderId;
	public int userType;
	/**
	 * Starts at 0 and is changed only by the caller.
	 */
	public int affirmSubmit = 0;

	public OrderUpdateRequest() {
		// Passes "POST" as the second superclass argument, as CarModifyRequest does for its
		// product list.
		super(ApiConfig.BASE_URL, "POST");
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}
}
