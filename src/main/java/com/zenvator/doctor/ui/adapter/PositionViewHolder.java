/*
 * Caches a position row's title and audit tag views for reuse.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.CheckedTextView;
import android.widget.TextView;

/**
 * 医生岗位信息视图绑定器
 */
class PositionViewHolder {
    CheckedTextView titleView;
    TextView auditTag;
}
