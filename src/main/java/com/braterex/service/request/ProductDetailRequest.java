/*
 * Fetches product details by the seller, SKU, product and pharmacy SKU ids set by the caller,
 * alongside the user and drugstore ids the session holds at construction.
 */
package com.braterex.service.request;

import com.braterex.service.appstate.ApiConfig;
import com.braterex.service.common.util.SessionManager;
import com.soldaren.commons.net.Request;

public class ProductDetailRequest extends Request {
	public String method = "com.braterex.product.findByProductInfo";
	public String userId = SessionManager.getUserId();
	public String drugstoreId = SessionManager.getDrugstoreId();

	public String sellerId;
	public String skuId;
	public String productId;
	public String pharmacySkuId;

	public ProductDetailRequest() {
		super(ApiConfig.BASE_URL);
	}
}
