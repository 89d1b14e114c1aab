/*
 * Holds a push-type reply: code, message, paging values and a list of code/text pairs laid out
 * like the sample in the class comment; code stays -1 until assigned.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class PushTypeResponse extends BaseResponse {

	/**
	 * code : 1 msg : 请求成功 rows : 0 total : 0 data : {"pushTypeList":[{"code":"
	 * 1","text":"主推"},{"code":"2","text":"即将到货"}]}
	 */

	public int code = -1;
	public String msg;
	public String rows;
	public int total;
	public Data data;

	/**
	 * Inner rather than static, so a Data, and each PushType in it, needs an enclosing instance.
	 */
	public class Data {
		public ArrayList<PushType> pushTypeList;

		public class PushType {
			/**
			 * code : 1 text : 主推
			 */

			public String code;
			public String text;
		}
	}
}
