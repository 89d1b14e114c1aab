/*
 * Sends the updated cart contents as a list of CarResponse.Product items, together with the
 * session user and drugstore ids read at construction.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.response.CarResponse;
import com.soldaren.commons.net.Request;

import java.util.ArrayList;

public class CarModifyRequest extends Request {
	public String method = "com.braterex.cart.update";

	public String userId = SessionManager.getUserId();

	public String drugstoreId = SessionManager.getDrugstoreId();

	public int userType;

	public ArrayList<CarResponse.Product> productList;

	public CarModifyRequest() {
		// Unlike CarRequest, passes "POST" as a second argument to the superclass.
		super(ApiConfig.BASE_URL, "POST");
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
	}
}
