package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views for one interview message, stored as the row's tag. Fields are filled once, when the row
 * is inflated.
 */
class ViewHolder2 {
    TextView reasonLabel;
    TextView reasonText;
    LinearLayout reasonLayout;
    TextView titleText;
    TextView timeText;
    TextView stateText;
    LinearLayout sheetLayout;
    TextView patientNameLabel;
    TextView patientNameText;
    TextView doctorNameLabel;
    TextView doctorNameText;
    TextView sheetTimeLabel;
    TextView sheetTimeText;
    TextView addressLabel;
    TextView addressText;
    TextView remarkLabel;
    TextView remarkText;
    View lineView;
    TextView sheetDescText;
    TextView descText;
    TextView descUpText;
    TextView sheetNextText;
    LinearLayout mainLayout;
    TextView descReasonText;
    final InterviewListAdapter2 adapter;

    ViewHolder2(InterviewListAdapter2 adapter) {
        this.adapter = adapter;
    }

}
