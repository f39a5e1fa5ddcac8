/*
 * Holds one consultation-form row's views, looked up once when ConsultFormAdapter inflates the row
 * and reused through its tag.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ConsultFormViewHolder {
	/** 外部list */
	LinearLayout allContent;
	/** 关于医生内容 */
	LinearLayout doctorLayout;
	/** 关于费用内容 */
	LinearLayout priceLayout;
	/** 关于医生名字 */
	TextView doctorNameView;
	/** 关于医生内容 */
	TextView doctorContentView;
	/** 关于费用名字 */
	TextView priceNameView;
	/** 关于费用内容 */
	TextView priceContentView;
	/** 分割线 */
	View dividerView;
}
