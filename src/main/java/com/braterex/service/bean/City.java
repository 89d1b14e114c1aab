/*
 * Plain holder for one city: public fields, null until assigned.
 */
package com.braterex.service.bean;

/**
 * A city of the local region table: its id (the parent's id is its prefix) and name.
 */
public class City {
	public String id;
	public String name;
}
