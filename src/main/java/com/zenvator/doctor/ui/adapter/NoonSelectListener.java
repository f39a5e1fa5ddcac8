/*
 * Returns the tapped day to whichever activity started the calendar for a result, with day part
 * "2", then closes the calendar. CalendarAdapter attaches it to each row's second cell in
 * selectable mode.
 */
package com.zenvator.doctor.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.model.CalendarModel;

class NoonSelectListener implements View.OnClickListener {
    final CalendarAdapter adapter;
    final CalendarModel day;

    NoonSelectListener(CalendarAdapter adapter, CalendarModel day) {
        this.adapter = adapter;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        // The result must be set before finish, and adapter.context must be an Activity or the
        // casts throw.
        Intent data = new Intent();
        data.putExtra("year", day.getYear());
        data.putExtra("month", day.getMonth());
        data.putExtra("day", day.getDay());
        data.putExtra("dayPartType", "2");
        ((Activity) adapter.context).setResult(100, data);
        ((Activity) adapter.context).finish();
    }
}
