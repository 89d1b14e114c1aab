/*
 * Holds a list of saved addresses with a status code and message; each entry is a Serializable
 * record of region ids and names, receiver, phone, detail and a default marker.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public ArrayList<AddressDetail> data;
	
	/**
	 * Serializable, so an address can be written out or passed along as a whole object; all of its
	 * fields are Strings, isDefault included.
	 */
	public static class AddressDetail implements Serializable{
		public String addressId;
		public String cityId;
		public String areaId;
		public String cityName;
		public String provinceId;
		public String provinceName;
		public String areaName;
		public String receivePeople;
		public String tel;
		public String detailedAddress;
		public String email;
		public String addressName;
		public String isDefault;
	}
}
