/*
 * Extends the add-to-cart reply with a boolean, false until set.
 */
package com.braterex.service.response;

public class GoToCarResponse extends AddCarResponse {
	/**
	 * 是否已经是加进购物车
	 */
	public boolean isGoToCar;

}
