/*
 * Wheel change callback; the date listeners shown here read both values as item indexes.
 */
package com.zenvator.doctor.widget;

/**
 * 滚轮改变接口
 * 
 */
public interface OnWheelChangedListener {
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
