/*
 * Holds home screen data: code (-1 until set), message, and Data with image links, order status
 * entries, area cities, a remaining lottery count, an unread push count and two money totals as
 * Strings. OrderStatus renders itself as JSON of its two exposed fields; AllAreaCity is the only
 * nested class that is static and Serializable.
 */
package com.braterex.service.response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.soldaren.commons.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public Data data;
	
	/**
	 * Data, OrderStatus and ImageData are non-static inner classes, so each needs an enclosing
	 * MainResponse to be built with new.
	 */
	public class Data{
		public List<ImageData> imageUrList;
		public ArrayList<OrderStatus> orderStatus;
		public ArrayList<AllAreaCity> allAreaCity;
		/**
		 * 未操作抽奖次数
		 */
		public int remainLotteryNUm;

		/**
		 * An int count, 0 until set.
		 */
		public int unreadPush;
		/**
		 * 本月下单金额
		 */
		public String monthCreateOrderMoney;
		/**
		 * 累计下货款
		 */
		public String cumulativeCreateOrderMoney;
		
	}
	
	public class OrderStatus{
		@Expose
		public String status;
		@Expose
		public int statusId;
		@Override
		public String toString() {
			 GsonBuilder gb = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();  
		        Gson gson = gb.create();
		        String jsonStr = gson.toJson(this);
		        return jsonStr;
		}
	}
	
	public class ImageData{
		public String imageUrl;
		public String linkUrl;
	}
	
	/**
	 * Static and Serializable, so an area city can be passed around apart from the reply.
	 */
	public static class AllAreaCity implements Serializable{
		public String name;
		public String code;
	}
	
}
