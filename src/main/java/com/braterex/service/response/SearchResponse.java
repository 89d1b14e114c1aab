/*
 * Holds one page of product search results: paging values and a list of products with names,
 * packaging, stock, seller and several price strings.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class SearchResponse extends BaseResponse{

    /**
     * msg : 请求成功
     * code : 1
     * data : {"productList":[...]}
     */

    public int code;
    public String msg;
    public Data data;

    /**
     * Static nested, so Data and ProductBean need no SearchResponse instance; pageSize and
     * totalPage keep 10 and 1 when the reply omits them.
     */
    public static class Data {
        public int pageSize = 10;
        public int totalPage = 1;
        public ArrayList<ProductBean> productList;
    }

    public static class ProductBean {

        public String productDesc;
        public String productImg;
        public String productPrice;
        public String productName;
        public String productId;
        public String packaging;//包装
        public String packageSpecifications;
        public String manufacturers;
        public String pharmacySkuId; //药房SKUID
        public String historyPrice;//销售价
        /**
         * Stock is an int, while every price field stays a string that is not parsed here.
         */
        public int inventoryQuantity; //库存数量
        public String retailPrice; // 零售价
        public String tradePrice;//批发价
        public String skuId;//SKUID
        public String lowestPrice;//最低价
        public String supplyPrice;//供应价
        public String code;//上下架状态 1:上架  0:下架
        public String sellerId;
        public String sellerName;
        public String unionSupplyPrice;
        public String num;

        /**
         * Reuses the price entry type of CarResponse instead of declaring its own.
         */
        public ArrayList<CarResponse.PriceBean> priceList;

    }

}
