/*
 * Holds one grid cell's name text, container layout and circular image, plus the owning adapter,
 * so RoomGridAdapter skips repeated lookups.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

/**
 * 科室列表项目单元
 */
class RoomViewHolder {

    // 宿主
    final RoomGridAdapter adapter;

    // 科室名称
    TextView nameView;

    // 包含头像和容器Item的大小
    LinearLayout container;

    // 科室头像
    CircleImageView image;

    RoomViewHolder(RoomGridAdapter adapter) {
        this.adapter = adapter;
    }
}
