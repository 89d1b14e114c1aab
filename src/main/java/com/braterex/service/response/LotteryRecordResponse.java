/*
 * Holds a paged lottery record list: Data gives total pages, total count and records of activity,
 * prize and a display time String.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class LotteryRecordResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public Data data;
	
	/**
	 * Both Data and Record are non-static inner classes, so creating them with new needs an
	 * enclosing LotteryRecordResponse.
	 */
	public class Data{
		public int totalPage;
		public int totalCount;
		public ArrayList<Record> recordList;
	}
	
	public class Record{
		public String activityName;
		public String prizeName;
		public String createdAtView;
	}
}
