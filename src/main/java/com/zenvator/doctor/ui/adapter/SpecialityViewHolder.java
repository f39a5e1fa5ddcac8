package com.zenvator.doctor.ui.adapter;

import android.widget.CheckedTextView;

/**
 * 专长列表单元视图
 */
class SpecialityViewHolder {

    // 标题
    CheckedTextView titleView;
}
