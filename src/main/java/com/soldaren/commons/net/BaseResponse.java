/*
 * Carries the transport outcome of a call beside the parsed reply fields.
 */
package com.soldaren.commons.net;

/**
 * Base of every reply. Each subclass declares its own public "code" (SUCCESS_CODE on success)
 * and "msg", filled by Gson; errCode and errMsg tell how the call itself went (AppContext) and
 * are no part of the JSON.
 */
public class BaseResponse {

	public static final int SUCCESS_CODE = 1;
	public static final int SUCCESS_CODE_ONE = 1;

	/**
	 * transient keeps Gson from reading or writing these fields; 32544 (a reply) is the value
	 * until AppContext.process sets it.
	 */
	private transient int errCode = 32544;
	private transient String errMsg;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
