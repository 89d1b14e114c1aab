package com.soldaren.commons.exception;

/**
 * Exception that's thrown when a commons library error occurs.
 * 
 */
public class CommonsException extends Exception {

	/**
	 * Only a message is kept, and no cause is attached.
	 */
	public CommonsException(String detailMessage) {
		super(detailMessage);
	}
}
