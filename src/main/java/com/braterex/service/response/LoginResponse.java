/*
 * Holds a login result: code (-1 until set), message, and a User with id, token, name, role, int
 * user type, mobile, address, enabled flag and nested region and drugstore records.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

public class LoginResponse extends BaseResponse {
	public int code = -1;
	public String msg;
	public User data;
	
	/**
	 * Static nested, so a User can be held and passed on without its LoginResponse.
	 */
	public static class User{
		public String userId;
		public String appToken;
		public String userName;
		public String roleName;
		public int userType;
		public String mobile;
		public String address;
		public AreaCity areaCity;
		public Drugstore drugstore;
		public int isEnabled;
	}
	
	public static class Drugstore{
		public String drugstoreId;
		public String drugstoreName;
	}
	
	/**
	 * A code and name pair for the user's region.
	 */
	public static class AreaCity{
		public String code;
		public String name;
	}
}
