/*
 * Holds one interview row's views, looked up once when InterviewListAdapter3 inflates the row and
 * reused through its tag.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

class InterviewViewHolder2 {
	/** 头像层 */
	RelativeLayout iconLayout;
	/** 头像 */
	CircleImageView iconView;
	/** 姓名 */
	TextView nameView;
	/** 时间 */
	TextView timeView;
	/** 留言信息 */
	TextView descView;
	/** 新消息 */
	View newDot;
}
