/*
 * Holds the reply to adding an address: a status code that reads -1 until set, a message, and one
 * saved address.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class AddAddressResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	/**
	 * Reuses the AddressDetail shape from AddressListResponse, so one address record type serves
	 * both replies.
	 */
	public AddressListResponse.AddressDetail data;
}
