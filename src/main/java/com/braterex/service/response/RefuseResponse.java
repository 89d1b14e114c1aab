/*
 * Holds just a reply's numeric code and message, with no data payload.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class RefuseResponse extends BaseResponse {
	public int code;
	public String msg;
}
