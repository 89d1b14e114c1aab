/*
 * Pages through records for the session user, ten per page.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

/**
 * 抽奖、兑奖记录
 */
public class LotteryRecordRequest extends Request {

	public String method = "com.braterex.lottery.record";
	public String userId = SessionManager.getUserId();
	public int pageSize = 10;
	/**
	 * Has no initializer, so the page index is 0 unless the caller sets it.
	 */
	public int pageIndex;

	public LotteryRecordRequest() {
		super(ApiConfig.BASE_URL);
	}

}
