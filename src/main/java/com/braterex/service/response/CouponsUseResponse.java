/*
 * Holds the result of using a coupon code: CouponsCodeDetail has its own status, message and
 * amounts plus a nested Coupons record with creation, change and query fields. Its msg is separate
 * from the response-level msg, so the two can differ.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class CouponsUseResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public CouponsCodeDetail data;
	
	/**
	 * couponsStatus is an int while Coupons.type stays a String, so the two are read differently.
	 */
	public static class CouponsCodeDetail{
		public int couponsStatus;
		public String msg;
		public String code;
		public String couponsMoney;
		public String requireMoney;
		public String liveTimeFrom;
		public String liveTimeTo;
		public Coupons coupons;
	}
	
	/**
	 * Every field except status is a String, dates and positions included.
	 */
	public static class Coupons{
		public String code;
		public String id;
		public String couponsMoney;
		public String requireMoney;
		public String effectBegin;
		public String effectEnd;
		public String yn;
		public String type;
		public String createdBy;
		public String createdAt;
		public String changedBy;
		public String changedAt;
		public String orderString;
		public String startPos;
		public String endPos;
		public String createdAtQueryBegin;
		public String createdAtQueryEnd;
		public String changedAtQueryBegin;
		public String changedAtQueryEnd;
		public int status;
		
	}
}
