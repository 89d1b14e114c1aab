/*
 * Holds the delivery methods offered: Data lists DispatchingBean entries with name, icon,
 * description, order, weight-based fee rules, region and authors.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchingResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public Data data;

	/**
	 * Non-static inner class, unlike DispatchingBean, so creating it with new needs an enclosing
	 * DispatchingResponse.
	 */
	public class Data {
		public ArrayList<DispatchingBean> methodList;
	}

	/**
	 * Static and Serializable, so one delivery method can be passed on alone, without the reply
	 * around it.
	 */
	public static class DispatchingBean implements Serializable {
		/**
		 * 主键id
		 */
		public int id;

		/**
		 * 运售方名称
		 */
		public String name;

		/**
		 * 配送的图标地址
		 */
		public String icon;
		
		/**
		 *配送说明
		 */
		public String description;
		
		/**
		 * 需要判断的状态
		 */
		public int deliveryCorp;
		
		/**
		 * 顺序
		 */
		public int orders;
		
		/**
		 * 首重量
		 */
		public int firstWeight;
		
		/**
		 * 首重的费用
		 */
		public int firstPrice;
		
		/**
		 * 续重的费用
		 */
		public int continuePrice;
		
		/**
		 * 续重的重量
		 */
		public int continueWeight;
		
		/**
		 * 配送地区
		 */
		public String shippingPlace;
		
		/**
		 * 创建人
		 */
		public String createdBy;
		
		/**
		 * 修改人
		 */
		public String modifyBy;
		
		
	}

}
