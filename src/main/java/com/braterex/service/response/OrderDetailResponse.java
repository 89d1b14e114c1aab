/*
 * Holds one order's full detail: code (-1 until set), message, an errors String, and Data with
 * shipping, staff, money, status, remarks and product lines. The lines reuse CarResponse.Product,
 * so its skuId-based equality and JSON toString apply to them.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class OrderDetailResponse extends BaseResponse {
    public int code = -1;
    public String msg;
    public String errors;
    public Data data;

    static public class Data{
        public String orderId;
        public String shippingTypeName;
        public String shippingPlace;//送货地址
        public String operatorName;//业务员
        public String shippingPhone;//送货 电话
        public String drugstoreName;
        public String shippingType;//送货类型
        public String couponsMoney;//优惠金额
        public String createDate;//下单时间
        public String totalMoney;//总金额
        public String shippingMan;//收货人
        /**
         * -1 until set, so a missing value is told apart from 0.
         */
        public int orderBelong = -1;
        public String orderMoney;//订单信息
        public String orderStatus;//订单状态
        /**
         * -1 until set, so a missing status does not read as a real status id.
         */
        public int orderStatusId = -1;   //2-待审核 6-待发货 7-待收货 8-已完成 11-已拒绝 13 货到付款
        public String salesmanName;//货员
        public String shippingTime;//送货时间
        public String remark;//备注信息
        public String examineItemRemark;//审核备注
        /**
         * Shares the cart line type; two lines with the same non-null skuId count as equal.
         */
        public ArrayList<CarResponse.Product> productList;

    }
}
