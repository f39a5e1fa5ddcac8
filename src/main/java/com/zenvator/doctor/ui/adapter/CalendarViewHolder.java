/*
 * Caches the row views that CalendarAdapter finds once per inflated row and reuses from the view
 * tag, including the outer layout it resizes.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class CalendarViewHolder {
    final CalendarAdapter adapter;
    TextView date;
    TextView morning;
    TextView noon;
    TextView afternoon;
    TextView startMonth;
    TextView startWeek;
    // 每项整体的布局
    LinearLayout itemLayout;

    CalendarViewHolder(CalendarAdapter adapter) {
        this.adapter = adapter;
    }
}
