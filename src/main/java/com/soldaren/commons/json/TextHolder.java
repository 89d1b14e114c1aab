/*
 * Wraps a string so it prints as itself; toString returns it unchanged, including null.
 */
package com.soldaren.commons.json;

/**
 * Holds a text; toString gives it back.
 */
public class TextHolder {

	private final String text;

	public TextHolder(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
