/*
 * Holds a paged order list: Data has page size as a String, total count and total pages, and
 * OrderBean entries that can nest further OrderBeans as child orders.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class OrderListResponse extends BaseResponse {
	public int code;
	public String msg;
	public Data data;
	
	public static class Data{
		/**
		 * A String here, while the other order lists keep pageSize as an int.
		 */
		public String pageSize;
		public int totalCount;
		public int totalPage;
		public ArrayList<OrderBean> orderList;
	}
	
	public static class OrderBean{
		public String orderId;
		public String createDate;
		public String drugstoreName;
		public int drugstoredId;
		public String orderStatus;
		public int orderStatusId;
		public int orderBelong;
		public String userType;
		/**
		 * 剩余时间---废弃使用
		 */
		public String num;
		public String shippingTime;
		public String shippingTypeName;
		public String shippingPlace;
		public String salesmanId;
		public String totalMoney;
		/**
		 * Same type as its parent, so child orders can nest to any depth the data gives.
		 */
		public ArrayList<OrderBean> childOrderList;
		/**
		 * isLoss and isHigher are ints here, booleans in the confirm lists.
		 */
		public int isLoss;
		public int isHigher;
		public int userId;
		public String productDesc;

		/**
		 * Returns only the order id, so it yields null when orderId is unset.
		 */
		@Override
		public String toString() {
		return orderId;
		
	}
		
	}	
	
}
