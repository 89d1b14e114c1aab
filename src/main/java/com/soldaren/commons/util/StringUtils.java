/*
 * String checks: null and "" fail isNotEmpty, while " " passes.
 */
package com.soldaren.commons.util;

public class StringUtils {

	/**
	 * True for a string of at least one character.
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
