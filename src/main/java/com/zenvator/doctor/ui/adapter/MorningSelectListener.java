/*
 * Returns the tapped day to whichever activity started the calendar for a result, with day part
 * "1", then closes the calendar. CalendarAdapter attaches it to each row's first cell in
 * selectable mode.
 */
package com.zenvator.doctor.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.model.CalendarModel;

class MorningSelectListener implements View.OnClickListener {
    final CalendarAdapter adapter;
    final CalendarModel day;

    MorningSelectListener(CalendarAdapter adapter, CalendarModel date) {
        this.adapter = adapter;
        this.day = date;
    }

    @Override
    public void onClick(View v) {
        // The result must be set before finish, and adapter.context must be an Activity or the
        // casts throw.
        Intent data = new Intent();
        data.putExtra("year", day.getYear());
        data.putExtra("month", day.getMonth());
        data.putExtra("day", day.getDay());
        data.putExtra("dayPartType", "1");
        ((Activity) adapter.context).setResult(100, data);
        ((Activity) adapter.context).finish();
    }
}
