/*
 * Holds a confirmation reply with a total amount and a product list, where each product can render
 * itself as JSON through toString.
 */
package com.braterex.service.response;

import com.google.gson.Gson;
import com.soldaren.commons.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SupportConfirmResponse extends BaseResponse {
    public int code;
    public String msg;
    public Param data;


    public static class Param {
        public String totalMoney;
        public ArrayList<ProductList> productList;
    }

    /**
     * Implements Serializable, unlike Param, so single products can go through Java serialization
     * on their own.
     */
    public static class ProductList implements Serializable {
        public String skuId;
        public String tradePrice;
        public boolean onSell;
        public boolean isLoss;
        public String productImg;
        public String productName;
        public String productId;
        public int num;
        public String retailPrice;
        public String productDesc;


        /**
         * Builds a new Gson on each call; fields that are null are left out, since Gson skips
         * nulls unless told otherwise.
         */
        @Override
        public String toString() {
            // No field carries @Expose, so every field is written.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
