/*
 * Holds a cancel-order reply: a message and a code that reads -1 until set.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class CancelOrderResponse extends BaseResponse {
	public int code = -1;
	public String msg;
}
