/*
 * Reuses the cart reply shape, adding a private boolean set to true.
 */
package com.braterex.service.response;

public class OrderSubmitResponse extends CarResponse {
	private boolean order_submit_mark = true;

}
