/*
 * Holds a paged list of drugstores: Data has total count, total pages, page size and entries with
 * type, address, id and name. Both nested classes are non-static inner classes.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.List;

public class HospitalListResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public Data data;
	
	public class Data{
		public List<Drugstore> drugstoreList;
		public int totalCount;
		public int totalPage;
		public int pageSize;
	}
	
	/**
	 * type is an int whose values this class does not define; the other three fields are Strings.
	 */
	public class Drugstore{
//		drugstoreAddress	经销商地址
//		drugstoreId	经销商ID
//		drugstoreName	经销商名称
		public int type;
		public String drugstoreAddress;
		public String drugstoreId;
		public String drugstoreName;
	}
}
