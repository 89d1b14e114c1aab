package com.braterex.service.response;

import java.util.ArrayList;

public class CityBean {

	public ArrayList<City> address;
	
	
	public static class City{
		public String cityId;
		public String name;
	}


	@Override
	public String toString() {
		// Needs address to be set; a null list makes this throw NullPointerException.
		return "address.size()"+address.size();
	}
}
