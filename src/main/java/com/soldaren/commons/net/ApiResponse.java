/*
 * Holds response fields; toString shows code, message and data but leaves out errorType and
 * cancelled.
 */
package com.soldaren.commons.net;

/**
 * 响应实体
 */
public class ApiResponse {

	public int errorCode = 32544;
	public int errorType = -1;
	
	public String message;
	public String data;
	public boolean cancelled = false;

	@Override
	public String toString() {
		return "errcode=" + errorCode + ";errmsg=" + message + ";data=" + data;
	}

}
