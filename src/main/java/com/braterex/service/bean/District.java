/*
 * Plain holder for one district: public fields, null until assigned.
 */
package com.braterex.service.bean;

/**
 * A district of the local region table: its id (the parent's id is its prefix) and name.
 */
public class District {
	public String id;
	public String name;
}
