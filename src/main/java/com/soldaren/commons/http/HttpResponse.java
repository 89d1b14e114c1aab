/*
 * Holds a status code, body text and raw header lists, with lookups that treat missing or
 * ambiguous headers as absent.
 */
package com.soldaren.commons.http;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * HTTP响应
 * 
 */
public class HttpResponse {
	public int statusCode;
	public String body;
	public Map<String, List<String>> headers;

	public long getDateHeader(String name) {
		String value = getHeader(name);
		if (value != null) {
			try {
				return Date.parse(value);
			} catch (Exception e) {
			}
		}
		// 0 covers both a missing header and text that Date.parse rejects.
		return 0;
	}

	public String getHeader(String name) {
		if (headers != null) {
			List<String> list = headers.get(name);
			// A header with two or more values counts as missing, so null is returned.
			if (list != null && list.size() == 1) {
				return list.get(0);
			}
		}
		return null;
	}

	@Override
	public int hashCode() {
		// Example: 200 and "ok" hash as the string "200ok".
		return (statusCode + body).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != this) {
			if (obj instanceof HttpResponse) {
				return hashCode() == obj.hashCode();
			}
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "Response code: " + statusCode + ", body: " + body;
	}
}
