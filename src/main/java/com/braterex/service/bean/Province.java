/*
 * Plain holder for one province: public fields, null until assigned.
 */
package com.braterex.service.bean;

/**
 * A province of the local region table: its id (the parent's id is its prefix) and name.
 */
public class Province {
	public String id;
	public String name;
}
