/*
 * Holds a paged contact list: Data gives page counts, a salesman count and Buyer entries with
 * role, duty, name, number and phone. Both nested classes are non-static inner classes, so
 * building one with new needs an enclosing ContactsResponse.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.List;

public class ContactsResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public Data data;
	public class Data{
		public int totalPage;
		public int pageSize;
		public List<Buyer> buyerList;
		public int salesmanCount;
	}

	public class Buyer{
		public String userRoleName;
		/**
		 * type is an int code; its values are not defined in this class.
		 */
		public int type;
		public String userId;
		public String userDuty;
		public String userName;
		public String userNumber;
		public String userPhone;
	}
}
