/*
 * Caches a suggestion row's views so CompleteConsultSuggestionAdapter can rebind recycled rows.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class SuggestionViewHolder {
	/** title */
	TextView titleView;
	/** 内容 */
	TextView contentView;
	/** 复制按钮 */
	Button copyButton;
	/** 分割线 */
	View dividerView;
}
