/*
 * Holds a paged list of unconfirmed orders: Data defaults to page size 10 and one page, and each
 * order nests ChildOrderBean sub-orders with id, status and money only. Each order's toString
 * returns its id.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class OrderUnConfirmListResponse extends BaseResponse {
    public int code;
    public String msg;
    public Data data;

    public static class Data{
        public int pageSize = 10;
        public int totalPage = 1;
        public ArrayList<ChildOrderList> orderList;
    }

    public static class ChildOrderList{
        public String orderId;
        public String orderStatusId;
        public String orderStatus;
        public String drugstoreName;
        public String createDate;
        public String shippingTime;
        public String totalMoney;
        public ArrayList<ChildOrderBean> childOrderList;

        //刚登录系统 未经过加载购物车 不显示提示 只有在进入购物车才记录这个字段
        public boolean isLoss = false;
        public boolean isHigher = false;

        /**
         * Returns orderId alone, null when unset.
         */
        @Override
        public String toString() {
            return orderId;
        }
    }

    /**
     * Unlike the confirm-list sub-order, this one carries no loss or higher flags.
     */
    public static class ChildOrderBean{
        public String orderId;
        public String orderStatusId;
        public String orderStatus;
        public String totalMoney;
    }
}
