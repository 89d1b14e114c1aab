/*
 * Requests examineDetail for the order in orderId. type defaults to the string "1", and no session
 * value is attached.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.soldaren.commons.net.Request;

public class OrderHistoryRequest extends Request {
	/**
	 * 订单审核历史记录
	 */
	public String method = "com.braterex.orderExamine.examineDetail";

	public String type = "1";
	public String orderId;

	public OrderHistoryRequest() {
		super(ApiConfig.BASE_URL);
	}
}
