package com.zenvator.doctor.widget;

/**
 * 数值改变监听器
 */
public interface OnValueChangedListener
{
	/**
	 * 数值改变
	 * @param selectedValue 当前选中值
	 */
	public void onValueChanged(int selectedValue);
}
