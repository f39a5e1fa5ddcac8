/*
 * Holds the child views of one doctor list row, so DoctorListAdapter looks them up once at
 * inflation and takes them from the row's tag when the row is recycled.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

class DoctorViewHolder {
    LinearLayout itemLayout;
    RelativeLayout iconLayout;
    CircleImageView iconImage;
    TextView iconTitleText;
    LinearLayout nameTitleLayout;
    TextView nameText;
    TextView channelText;
    TextView hospitalText;
    TextView roomText;
    TextView titleText;
    View dividerLine;
    TextView exportsText;
}
