/*
 * Turns a request object into signed form parameters by reflection over its public fields, and
 * carries the URL, the HTTP verb and the cache timing.
 */
package com.soldaren.commons.net;

import com.RequestSigner;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Base of every server call. Its parameters are the subclass's public fields under their own
 * names (each subclass names the server operation in its public field "method"), so the HTTP
 * verb is kept apart, in httpMethod: null means GET. Every obtainPostData() adds the time "t" and
 * the "sign" of all the other parameters.
 */
public class Request {

	/**
	 * These are package-private, so getFields never picks them up as parameters; the same holds
	 * for the protected cache fields.
	 */
	final String url;
	final String httpMethod;

	/**
	 * Seconds a cached reply counts as fresh, and the window stored with it (CacheManager).
	 */
	protected int availablescope = 3600;
	protected int savetime = 3600;

	public Request(String url) {
		this(url, null);
	}

	public Request(String url, String httpMethod) {
		this.url = url;
		this.httpMethod = httpMethod;
	}

	public String obtainUrlAddr() {
		return url;
	}

	/**
	 * A new map on each call: every non-null public field as its toString() (a list as its
	 * toString()), then "t" and "sign".
	 */
	public HashMap<String, String> obtainPostData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// getFields returns the public fields of the class and its superclasses, static ones
		// included.
		for (Field field : getClass().getFields()) {
			try {
				Object value = field.get(this);
				if (value != null) {
					params.put(field.getName(), value.toString());
				}
			} catch (IllegalAccessException e) {
				// Fields that reflection cannot read are skipped.
			}
		}
		// Milliseconds since the epoch. It is added before signing, so the signature covers it,
		// and a public field named t or sign is overwritten.
		params.put("t", String.valueOf(System.currentTimeMillis()));
		params.put("sign", RequestSigner.sign(params, params.get("method")));
		return params;
	}

	public int obtainAvailablescope() {
		return availablescope;
	}

	public int obtainSavetime() {
		return savetime;
	}
}
