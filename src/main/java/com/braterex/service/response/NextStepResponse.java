package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

/**
 * code selects one of the steps 1 to 7 listed below, and msg carries text.
 */
public class NextStepResponse extends BaseResponse {
	
	/**
	 * 1.加入购物车 with is Price Loss\isCreateNew
	 * 2.继续购物  \ return
	 * 3.编辑 with is Price Loss
	 * 4.提交 with is Price \ isCreateNew
	 * 5.加载更多\none
	 * 6.锁库\none
	 *	7.checkPriceLoss	
	 */
	public int code;
	public String msg;

}
