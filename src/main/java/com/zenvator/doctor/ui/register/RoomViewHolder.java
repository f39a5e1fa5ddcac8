package com.zenvator.doctor.ui.register;

import android.widget.TextView;

/**
 * 二级科室holder
 */
class RoomViewHolder {
    /**
     * 二级科室名称文本域
     */
    TextView nameText;
}
