/*
 * Holds a list of cities, each a plain id and name pair; toString reports only how many cities the
 * list holds.
 */
package com.braterex.service.response;

import java.util.ArrayList;

public class CityBean {

	public ArrayList<City> address;
	
	
	public static class City{
		public String cityId;
		public String name;
	}


	/**
	 * With three cities the result is "address.size()3"; the prefix and count are joined with no
	 * separator.
	 */
	@Override
	public String toString() {
		// A null list counts as 0.
		return "address.size()"+(address == null ? 0 : address.size());
	}
}
