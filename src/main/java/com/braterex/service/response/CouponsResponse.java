/*
 * Holds a coupon overview: CouponsDetail carries a number, a status and two lists, usable and
 * unusable coupons. The two entry types declare the same seven fields but are separate classes, so
 * an entry of one list cannot be put in the other without copying.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class CouponsResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public CouponsDetail data;
	
	public static class CouponsDetail{
		public int number;
		public int status;
		public ArrayList<AvailableCoupons> availList;
		public ArrayList<UnusableCoupons> invalidList;
	}
	
	public static class AvailableCoupons{
		public String code;
		/**
		 * Money amounts and validity bounds are Strings, so comparing or summing them needs
		 * parsing first.
		 */
		public String couponsMoney;
		public String requireMoney;
		public String liveTimeFrom;
		public String liveTimeTo;
		public int type;				//禁用
		public int status;				//使用状态
	}
	
	/**
	 * Same fields as AvailableCoupons; a change to one type is not reflected in the other.
	 */
	public static class UnusableCoupons{
		public String code;
		public String couponsMoney;
		public String requireMoney;
		public String liveTimeFrom;
		public String liveTimeTo;
		public int type;			//禁用
		public int status;			//使用状态
	}
	
	
}
