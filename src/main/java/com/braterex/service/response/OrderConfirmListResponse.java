/*
 * Holds a paged list of orders to confirm: Data defaults to page size 10 and one total page until
 * set, and each ChildOrderList order nests ChildOrderBean sub-orders with their own status, money
 * and loss/higher flags.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class OrderConfirmListResponse extends BaseResponse {
    public int code;
    public String msg;
    public Data data;

    public static class Data{
        public int pageSize = 10;
        public int totalPage = 1;
        /**
         * Null until set, so callers reading it need a null check.
         */
        public ArrayList<ChildOrderList> orderList;
    }

    /**
     * Status id is a String here, while OrderDetailResponse keeps it as an int.
     */
    public static class ChildOrderList{
        public String orderStatusId;
        public String orderStatus;
        public String drugstoreName;
        public String createDate;
        public String shippingTime;
        public String totalMoney;
        public String orderId;
        public ArrayList<ChildOrderBean> childOrderList;

        //刚登录系统 未经过加载购物车 不显示提示 只有在进入购物车才记录这个字段
        public boolean isLoss;
        public boolean isHigher;
    }

    /**
     * Sub-orders carry their own isLoss and isHigher, separate from the parent order's flags.
     */
    public static class ChildOrderBean{
        public String orderStatusId;
        public String orderStatus;
        public String totalMoney;
        public String orderId;
        public boolean isLoss;
        public boolean isHigher;
    }
}
