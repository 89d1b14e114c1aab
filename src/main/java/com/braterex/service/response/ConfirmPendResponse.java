package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class ConfirmPendResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public Data data;
	
	/**
	 * Package-private, so code outside com.braterex.service.response cannot name this type.
	 */
	static class Data{
		public String message; 
	}
}
