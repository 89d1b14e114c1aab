/*
 * Holds the reply to adding to the cart: a code that reads -1 until set, a message, and a count.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class AddCarResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public SumNum data;
	
	/**
	 * Wraps a single int, so the count arrives as the object {sumNum: n}, not as a bare number.
	 */
	public static class SumNum{
		public int sumNum;
	}
}
