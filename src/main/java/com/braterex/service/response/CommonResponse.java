/*
 * Generic reply with only a message and a status code, which reads 0 until set.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class CommonResponse extends BaseResponse {
	public String msg;
	public int code;
}
