/*
 * Holds only a reply's code and message; code is -1 until assigned.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class StockoutNotificationResponse extends BaseResponse {
	public int code = -1;
	public String msg;
}
