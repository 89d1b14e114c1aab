/*
 * Submits a new order. The caller fills the address, coupon, shipping choice, remark and product
 * list, while user, drugstore and device ids are gathered at construction. The constructor also
 * passes "POST" to the superclass and maps a vendor session to the customer type.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.response.SupportProductResponse;
import com.soldaren.commons.net.Request;
import com.soldaren.commons.util.DeviceUtils;

import java.util.ArrayList;

public class OrderSubmitRequest extends Request {
	/**
	 * com.braterex.orderCreat.submit Vendor-下单提交
	 */
	public String method = "com.braterex.orderCreat.submit";
	public String addressId;
	public String couponsCode;
	public String remark;
	public String shippingType;
	public String shippingTypeName;
	public String shippingTime;
	/**
	 * Starts at 0 and is changed only by the caller.
	 */
	public int affirmSubmit = 0;
	public ArrayList<SupportProductResponse.ProductList> productList;
	public String userId = SessionManager.getUserId();
	public String drugstoreId = SessionManager.getDrugstoreId();
	public int userType;
	/**
	 * 设备唯一标识
	 */
	public String deviceUniqueId;

	public OrderSubmitRequest() {
		super(ApiConfig.BASE_URL, "POST");
		if (AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()) {
			userType = AppConstants.CUSTOMER_USER_TYPE;
		} else {
			userType = SessionManager.getUserType();
		}
		// Read once per request object from DeviceUtils, after userType is set.
		deviceUniqueId = DeviceUtils.getDeviceUniqueId();
	}

}
