/*
 * Adapts an array to a WheelView. Item i is shown as items[i].toString(), and the count is the
 * array length.
 */
package com.braterex.service.activity;

import com.braterex.service.common.view.WheelAdapter;

/**
 * 滚轮控件的数组适配器：每个条目显示数组元素的文字.
 */
class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	ArrayWheelAdapter(T[] items) {
		// The array reference is kept as given, so later writes to it show up in the wheel.
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index].toString();
	}

	/** 0 lets WheelView measure the visible items itself. */
	@Override
	public int getMaxTextLength() {
		return 0;
	}
}
