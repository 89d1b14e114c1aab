/*
 * Holds a reply describing one user by id, type and name, plus the drugstores tied to that user,
 * each with a selection flag.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.List;

public class SearchDrugStoreResponse extends BaseResponse {

	public int code = -1;
	public String msg;
	public Data data;

	public class Data {
		public String userId;
		public int userType;
		public String userName;
		public List<DrugStoreInfo> drugstore;

	}

	public class DrugStoreInfo {

		public String drugstoreId;
		public String drugstoreName;
		/**
		 * Keeps 0 when the reply leaves it out.
		 */
		public int isSelected = 0; // 0未选中 1 选中
	}
}
