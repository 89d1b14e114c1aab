/*
 * Holds a drugstore's details: code (0 until set, not -1 as in most replies), message, and Data
 * with contact, address, region and order and sales figures.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class DrugstoreDetailResponse extends BaseResponse {
	public int code;
	public String msg;
	public Data data;
	
	/**
	 * Every field is a String, counts and money included, so arithmetic on them needs parsing.
	 */
	public class Data{
		public String drugstoreId;
		public String login;
		public String waitAuditOrder;
		public String dsMoneyYear;
		public String dsOrderCountYear;
		public String drugstoreAreaCity;
		public String telPhone;
		public String contactAddress;
		public String contactName;
		public String drugstoresellMoney;
		public String drugstoreMonthOrder;
		public String registeredAddress;
	}
	
	
}
