/*
 * Opens InterviewPeopleCountActivity for one time window of the tapped day. CalendarAdapter
 * attaches it to each row's first cell when the calendar is not selectable.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.model.CalendarModel;
import com.zenvator.doctor.ui.consult.InterviewPeopleCountActivity;

class MorningSlotListener implements View.OnClickListener {
    final CalendarAdapter adapter;
    final CalendarModel day;

    MorningSlotListener(CalendarAdapter adapter, CalendarModel day) {
        this.adapter = adapter;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        // Start and end share the same year, month and day prefix and differ only in the fixed
        // suffix, so both bounds fall on the tapped day. The calendar stays open beneath the new
        // screen.
        String start = day.getYear() + day.getMonth() + day.getDay() + "080000000";
        String end = day.getYear() + day.getMonth() + day.getDay() + "115959000";
        Intent intent = new Intent();
        intent.setClass(adapter.context, InterviewPeopleCountActivity.class);
        intent.putExtra("faceTimeStart", start);
        intent.putExtra("faceTimeEnd", end);
        adapter.context.startActivity(intent);
    }
}
