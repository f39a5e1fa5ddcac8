/*
 * Holds the single cell TextView that ScheduleHeaderAdapter finds once and reuses through the view
 * tag.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.TextView;

/**
 * 排班管理头holder.
 */
public class ScheduleHeaderHolder {
    public TextView text;
    final ScheduleHeaderAdapter adapter;
    public ScheduleHeaderHolder(ScheduleHeaderAdapter adapter) {
        this.adapter = adapter;
    }
}
