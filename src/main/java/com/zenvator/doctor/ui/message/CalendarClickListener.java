/*
 * Opens the calendar screen from the message fragment when its calendar area is tapped, passing a
 * canClick extra.
 */
package com.zenvator.doctor.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvator.doctor.ui.consult.MZCalendarActivity;

class CalendarClickListener implements View.OnClickListener {
    final DoctorMessageFragment fragment;

    CalendarClickListener(DoctorMessageFragment doctorMessageFragment) {
        this.fragment = doctorMessageFragment;
    }

    @Override
    public void onClick(View v) {
        Intent calendarInent = new Intent();
        calendarInent.setClass(this.fragment.getActivity(), MZCalendarActivity.class);
        Bundle bundle = new Bundle();
        // Every open from this listener sets canClick to false; the calendar screen reads this
        // flag.
        bundle.putBoolean("canClick", false);
        calendarInent.putExtras(bundle);
        this.fragment.startActivity(calendarInent);
    }
}
