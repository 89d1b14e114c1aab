/*
 * Holds a person's detail: code (0 until set), message, and Data with login, name, number, duty,
 * area, contact, avatar and order and sales figures.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class PeopleDetailResponse extends BaseResponse {
	public int code;
	public String msg;
	public Data data;
	
	/**
	 * Non-static inner class; every field is a String, counts and money included.
	 */
	public class Data{
		public String userId;
		public String userLoginName;
		public String userName;
		public String userNumber;
		public String waitAuditOrder;
		public String drugstoreNumber;
		public String userYearOrders;
		public String userDuty;
		public String userMonthOrder;
		public String userAreaCity;
		public String userPhone;
		public String userAreaAddress;
		public String userEmail;
		public String sellMoney;
		public String sales;
		public String userAvatar;
	}
	
}
