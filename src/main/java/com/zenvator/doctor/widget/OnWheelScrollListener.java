package com.zenvator.doctor.widget;

/**
 * 滚轮滚动接口
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * 开始滚动
	 * 
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 结束滚动
	 * 
	 */
	void onScrollingFinished(WheelView wheel);
}
