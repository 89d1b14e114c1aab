package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

/**
 * Product query by keyword. Field defaults are set when the request is built, not when it is sent.
 */
public class SupportProductDiscountRequest extends Request {
	/** 接口名称*/
	public String method = "com.braterex.product.queryProductByWd";
	/** 当前页*/
	public int pageIndex = 1;
	/** 商品关键字*/
	public String wd;
	/** 条件排序：
	 * 0默认1销量降序2销量升序、3价格升序4价格降序5上架降序6上架升序*/
	public String saleType;
	/** 促销/welfare专区：1互惠 2批购 3福利专区 为空是普通商品*/
	public String categoryId;
	/** 来源：1采购2促销3销量4新产品*/
	public String saleOrder;
	
	/** 价格排序*/
	public String priceOrder;
	/** 采购排序*/
	public String purchaseOrder;
	
	/** 用户编号*/
	public String userId = SessionManager.getUserId();
	/** 用户登录类型*/
	public int userType;
	/** 每页数据量，默认10*/
	public int pageSize;
	/** 药店编号*/
	public String drugstoreId;

    public SupportProductDiscountRequest() {
        super(ApiConfig.BASE_URL);
        // The vendor user type is sent as CUSTOMER_USER_TYPE. Every other session type is copied
        // unchanged.
        if(AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()){
        	userType = AppConstants.CUSTOMER_USER_TYPE;
		}else{
			userType = SessionManager.getUserType();
		}
        // Replaces the int default of 0, so a page holds 10 items unless the caller sets another
        // size.
        pageSize = 10;
        drugstoreId = SessionManager.getDrugstoreId();
    }
}
