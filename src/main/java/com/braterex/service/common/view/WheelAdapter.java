package com.braterex.service.common.view;

/**
 * 滚轮控件适配器接口
 */
public interface WheelAdapter {
	/**
	 * 获取条目个数
	 */
	int getItemsCount();

	/**
	 * 获取指定位置的条目
	 */
	String getItem(int index);

	/**
	 * 获取条目最大长度
	 */
	int getMaxTextLength();
}
