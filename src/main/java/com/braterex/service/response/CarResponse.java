/*
 * Holds a cart reply: a code (-1 until set), a message, and a ShopCarDetail with product lines,
 * loss/higher flags as ints and a total as a String. Product is the shared cart line, also used by
 * OrderDetailResponse; its toString writes only the @Expose fields as JSON, and its equals and
 * hashCode key on skuId.
 */
package com.braterex.service.response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.soldaren.commons.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class CarResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public ShopCarDetail data;
	
	/**
	 * isLoss and isHigher are ints here, while CheckPriceResponse carries the same two flags as
	 * booleans.
	 */
	public static class ShopCarDetail{
		public ArrayList<Product> productList;
		public int isLoss;
		public int isHigher;
		public String totalMoney;
	}
	
	public static class PriceBean implements Serializable{
		public String value;//金额
		public String name;//名称
		
	}
	
	public static class Product implements Serializable{
		@Expose
		public String productId;
		@Expose
		public String skuId;
		public String productName;
		public String productImg;
		public String manufacturers;
		public String packaging;//包装
		
		public int hasInventory;
		public int inventoryQuantity;
		public int accordSaleRule;
		
		/**
		 * These three defaults (1, 9999, 1) remain in force whenever nothing assigns the fields.
		 */
		public int minBuyCount = 1; 	// 最小起订量
		public int quotaQuantity = 9999; 	//限购数量
		public int buyUnit = 1; 			//购买单位
		public String drugUnit;				//药品单位
		public int isScattered;				//1-非散批，0-散批
		@Expose
		public int num;
		
		public String packageSpecifications = "商品规格";

		//特价区-不显示
		public double approvalPrice;	//审批价格
		public double lowestPrice;		//促销最低价
		
		public String subSumMoney;
		public int isHigher;
		public int isLoss;
		
		//经销商
		public String sellerId;
		public String sellerName = "经销商名称";
        @Expose
        public String pharmacySkuId;
        @Expose
        public String tradePrice;
        @Expose
        public int isSelected;
        
		@Override
		public String toString() {
	        // A Gson is built on every call; excludeFieldsWithoutExposeAnnotation drops the
	        // unannotated fields, so a line with skuId "A" and num 2 gives JSON holding only the
	        // six exposed values, with null Strings left out by Gson's default.
	        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
	        return gson.toJson(this);
	    }
		
		/**
		 * Two lines are equal when this one's skuId is non-null and matches the other's, whatever
		 * their num or price; with a null skuId, or a different one, it falls back to Object
		 * identity.
		 */
		@Override
		public boolean equals(Object obj) {
			if(obj instanceof Product){
				Product another = (Product) obj;
				if(skuId != null && skuId.equals(another.skuId)){
					return true;
				}
					return super.equals(obj);
			}
			return super.equals(obj);
		}

		@Override
		public int hashCode() {
			// Agrees with equals: the skuId's hash, or the identity hash without a skuId.
			return skuId != null ? skuId.hashCode() : super.hashCode();
		}

	}
	
	
	
}
