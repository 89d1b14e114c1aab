/*
 * Parses JSON with one shared Gson, turning its parse errors into the checked CommonsException.
 */
package com.soldaren.commons.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soldaren.commons.exception.CommonsException;

public class JsonUtils {

	private static final Gson GSON = new Gson();

	/**
	 * Parses json into a new instance of type; text that is not its JSON throws CommonsException.
	 */
	public static <T> T fromJson(String json, Class<T> type) throws CommonsException {
		try {
			// Empty or null input yields null rather than an exception, and only the error's
			// message is passed on.
			return GSON.fromJson(json, type);
		} catch (JsonParseException e) {
			throw new CommonsException(e.getMessage());
		}
	}
}
