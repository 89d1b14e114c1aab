/*
 * Holds an order's history: code (1 until set, unlike the -1 of most replies), message, errors,
 * and Data with the order id and its oEItem entries of creator, date, owner, display text and
 * remark.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class OrderHistoryResponse extends BaseResponse {

    public int code = 1;
    public String msg;
    public String errors;
    public Data data;

    public static class Data {
        public String orderId;
        /**
         * Null until set, so a reader needs a null check before iterating.
         */
        public ArrayList<oEItem> oEItems;
    }


    public static class oEItem {
        public String id;
        public String createdBy;
        public String createdDate;
        public String orderOwner;
        public String throughDisplay;
        public String remark;
    }

}
