/*
 * The contract a caller implements to hear WheelView selection changes.
 */
package com.braterex.service.common.view;

/**
 * Receives the old and new values when a wheel's selection changes.
 */
public interface WheelChangedListener {
	void onChanged(WheelView wheelView, int oldValue, int newValue);
}
