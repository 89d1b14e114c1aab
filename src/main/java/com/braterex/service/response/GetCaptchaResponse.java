/*
 * Holds a captcha request reply: code (-1 until set), message, and a Captcha with the value and a
 * success message.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class GetCaptchaResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public Captcha data;
	/**
	 * Non-static inner class, so creating one with new needs an enclosing GetCaptchaResponse.
	 */
	public class Captcha{
		public String captcha;
		public String successMsg;
	}
}
