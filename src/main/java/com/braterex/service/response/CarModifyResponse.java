/*
 * Reuses the cart reply shape of CarResponse, adding a private boolean set to true.
 */
package com.braterex.service.response;

public class CarModifyResponse extends CarResponse {
	private boolean modify_mark = true;

}
