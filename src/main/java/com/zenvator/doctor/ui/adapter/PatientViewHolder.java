/*
 * Caches one patient row's avatar and three text views, plus the owning adapter, so recycled rows
 * in PatientListAdapter skip findViewById.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

/**
 * 患者信息列表单元
 */
class PatientViewHolder {

    // 宿主
    final PatientListAdapter adapter;

    // 头像
    CircleImageView avatar;
    // 名字
    TextView nameView;

    // 城市
    TextView cityView;

    // 备注信息
    TextView remarkView;

    PatientViewHolder(PatientListAdapter adapter) {
        this.adapter = adapter;
    }
}
