/*
 * Declares no fields or methods, so it holds no state.
 */
package com.braterex.service.db;

public class EmptyDbHolder {
}
