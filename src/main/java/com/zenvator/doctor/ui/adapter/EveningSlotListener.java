/*
 * Opens InterviewPeopleCountActivity for one time window of the tapped day. CalendarAdapter
 * attaches it to each row's third cell when the calendar is not selectable.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.model.CalendarModel;
import com.zenvator.doctor.ui.consult.InterviewPeopleCountActivity;

class EveningSlotListener implements View.OnClickListener {
    final CalendarAdapter adapter;
    final CalendarModel day;

    EveningSlotListener(CalendarAdapter adapter, CalendarModel day) {
        this.adapter = adapter;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        // Start and end share the same year, month and day prefix and differ only in the fixed
        // suffix, so both bounds fall on the tapped day. The calendar stays open beneath the new
        // screen.
        String start = day.getYear() + day.getMonth() + day.getDay() + "170000000";
        String end = day.getYear() + day.getMonth() + day.getDay() + "200000000";
        Intent intent = new Intent();
        intent.setClass(adapter.context, InterviewPeopleCountActivity.class);
        intent.putExtra("faceTimeStart", start);
        intent.putExtra("faceTimeEnd", end);
        adapter.context.startActivity(intent);
    }
}
