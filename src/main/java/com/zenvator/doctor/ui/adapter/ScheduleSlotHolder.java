/*
 * Holds the one TextView per slot cell that ScheduleSlotAdapter caches in the view tag.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.TextView;

/**
 * 排班管理细项holder.
 */
public class ScheduleSlotHolder {

    public TextView text;
    final ScheduleSlotAdapter adapter;

    public ScheduleSlotHolder(ScheduleSlotAdapter adapter) {
        this.adapter = adapter;
    }

}
