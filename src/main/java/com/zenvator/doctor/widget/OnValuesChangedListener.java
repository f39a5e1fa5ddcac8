package com.zenvator.doctor.widget;

/**
 * 数值改变监听器
 */
public interface OnValuesChangedListener
{
	/**
	 * 数值改变
	 * @param wheelId 滚轮标识
	 * @param selectedValue 选中值
	 */

	public void onValuesChanged(int wheelId, int selectedValue);
}
