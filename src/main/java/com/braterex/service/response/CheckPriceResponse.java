/*
 * Holds a price check reply: code (-1 until set), message, and two boolean flags for loss and
 * higher price.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class CheckPriceResponse extends BaseResponse {
	public String msg;
	public int code = -1;
	public Data data;
	
	/**
	 * Non-static inner class, so creating a Data with new needs an enclosing CheckPriceResponse
	 * instance.
	 */
	public class Data{
		public boolean isLoss;
		public boolean isHigher;
	}

}
