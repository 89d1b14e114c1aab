/*
 * Reuses the order edit reply shape, adding a private int set to 1.
 */
package com.braterex.service.response;

public class OrderUpdateSubmitResponse extends OrderUpdateResponse {
	private int flag = 1;
}
