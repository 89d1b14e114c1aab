/*
 * Holds an order confirmation reply: code (-1 until set), message, and a list of Strings as data.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class ConfirmOrderResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public ArrayList<String> data;
}
