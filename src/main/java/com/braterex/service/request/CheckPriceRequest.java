/*
 * Sends a list of SupportProductResponse.ProductList entries for a price check. It adds no session
 * ids, and productList stays null until the caller sets it.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.response.SupportProductResponse;
import com.soldaren.commons.net.Request;

import java.util.ArrayList;

public class CheckPriceRequest extends Request{
	public String method = "com.braterex.orderCreat.checkPrice";
	public ArrayList<SupportProductResponse.ProductList> productList;


	public CheckPriceRequest() {
		super(ApiConfig.BASE_URL);
	}

}
