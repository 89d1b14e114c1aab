/*
 * Requests the product group types; the class declares no field besides method.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.soldaren.commons.net.Request;

public class CategoryRequest extends Request {
	public String method = "com.braterex.product.productGroupType";

	public CategoryRequest() {
		super(ApiConfig.BASE_URL);
	}
}
