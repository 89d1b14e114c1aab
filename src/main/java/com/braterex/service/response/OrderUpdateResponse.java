/*
 * Holds an order being edited: code (1 until set), message, and an OrderBean with id, total,
 * status, paging and detail lines. Each line's toString writes only its four @Expose fields as
 * JSON.
 */
package com.braterex.service.response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class OrderUpdateResponse extends BaseResponse {

	public int code = 1;
	public String msg;
	public OrderBean data; 
	
	public static class OrderBean{
		public String orderId;
		public String totalMoney;
		public ArrayList<OrderBeanDetail> productList;		
		public int orderStatusId;
		public String orderStatus;
		public int pageNum;
		public int pageSize;
	}
	
	/**
	 * productId, skuId, tradePrice and num are exposed, so toString gives for example
	 * {"productId":"p","skuId":"s","tradePrice":"9.9","num":2}, with product name, image, retail
	 * price and isLoss left out.
	 */
	public static class OrderBeanDetail{
		@Expose
		public String productId;
		@Expose
		public String skuId;
		public String productName;
		public String productImg;
		public String packageSpecifications;
		@Expose
		public String tradePrice;//isLoss接口需要
		@Expose
		public int num;
		public String retailPrice;
		public boolean isLoss;
		@Override
		public String toString() {
			// A Gson is built on every call; null exposed Strings are left out by Gson's default.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			return gson.toJson(this);
		}
		
	}
}
