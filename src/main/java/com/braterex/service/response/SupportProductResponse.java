/*
 * Holds one page of supplier products with stock, purchase limits and several prices. Defaults
 * keep paging and a few product fields usable when the reply omits them. toString turns a product
 * into a short JSON object that carries only the fields marked @Expose.
 */
package com.braterex.service.response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.soldaren.commons.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SupportProductResponse extends BaseResponse {


    public int code =-1;
    public String msg;
    public Param data;

    /**
     * pageSize and totalPage keep 10 and 1 when the reply leaves them out; the total count stays a
     * string.
     */
    public static class Param {
        public String sumNum; //总数
        public ArrayList<ProductList> productList;
        public int pageSize = 10;
        public int totalPage =1;
    }

    public static class ProductList implements Serializable {
        @Expose
        public String pharmacySkuId;
        @Expose
        public String skuId;
        public String retailPrice; //零售价
        public String historyPrice; //销售价格
        @Expose
        public String tradePrice; //批发价
        @Expose
        public String sellerId; //供货商id
        @Expose
        public int num;
        /**
         * This preset text stays when the reply gives no value for it.
         */
        public String packageSpecifications = "商品规格";
        public String supplyPrice;

        public String productName;
        public String manufacturers; //生产厂商
        public String productImg;
        public String productDesc;
        public String packaging;
        public String code; //1上架 0下架 商品是否有货
        public ArrayList<CarResponse.PriceBean> priceList;
        public String productId;
        public String productPrice;
        public int minBuyCount;//最小采购数量 startBuyCount
        public int quotaQuantity; //限购数量
        public int freezingQuantity; //冻结库存
        public int inventoryQuantity; //库存数量
        /**
         * Keeps 1 when the reply omits it.
         */
        public int buyUnit = 1; //限购单位：1、个  2、件
        public String lowestPrice;//最低价
        public String unionSupplyPrice; //供应价
        public int hasInventory;// 是否有库存 1 有  0 无 有可能库存为负数 比如1 - 3 = -2
        public String approvalNumber; //: 批准文号//很多
        public String drugUnit; //: 药品单位//很多
        public String sellerName; //: 厂商名称
        public int isScattered; //: 是否散装 如果是散装就不显示厂商等信息 厂商信息为空  数量改为剂
        public String isHigher; //: 是否是最高 最低价格
        public String isSelected; // : 上下架状态 0- 上架 1- 下架
        public String approvalPrice;


        /**
         * With excludeFieldsWithoutExposeAnnotation, a product with num 3 and a null sellerId
         * yields an object holding pharmacySkuId, skuId, tradePrice and "num":3; the null field is
         * dropped because Gson omits nulls by default.
         */
        @Override
        public String toString() {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return gson.toJson(this);
        }
    }
}
