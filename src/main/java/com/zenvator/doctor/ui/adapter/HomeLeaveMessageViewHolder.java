/*
 * Plain package-visible bag of view references with no behaviour; every field stays null until
 * some code assigns it.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

class HomeLeaveMessageViewHolder {
    RelativeLayout avatarLayout, contactInfoLayout;
    TextView unreadCountText, patientName, messageTime, messageContent;
    CircleImageView avatar;
    View unreadPoint;
    ImageView line;

}
