package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class SupportProductRequest extends Request {
	/** 接口名称*/
	public String method = "com.braterex.product.queryProductByYdProduct";
	/** 当前页*/
	public int pageIndex;
	/** 每页数据量*/
	public int pageSize;
	/** 用户编号*/
	public String userId;
	/** 用户登录类型*/
	public int userType;
	/** 药店编号*/
	public String drugstoreId;

    /**
     * Unlike the discount request, pageIndex, pageSize and userId stay 0 or null until the caller
     * sets them.
     */
    public SupportProductRequest() {
        super(ApiConfig.BASE_URL);
        // Same mapping as the discount request: the vendor user type becomes CUSTOMER_USER_TYPE.
        if(AppConstants.VENDOR_USER_TYPE == SessionManager.getUserType()){
        	userType = AppConstants.CUSTOMER_USER_TYPE;
		}else{
			userType = SessionManager.getUserType();
		}
    }
}
