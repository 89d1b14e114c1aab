package com.braterex.service.appstate;

/**
 * The same gateway as ApiConfig.
 */
public class ApiUrls {

	public static final String BASE_URL = ApiConfig.BASE_URL;
}
