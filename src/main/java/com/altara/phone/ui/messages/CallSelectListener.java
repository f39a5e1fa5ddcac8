/*
 * Callback through which a message row asks its host to show call options.
 */
package com.altara.phone.ui.messages;

/**
 * 电话点击进行选择
 */
interface CallSelectListener{
	void showCallSelect();
}
