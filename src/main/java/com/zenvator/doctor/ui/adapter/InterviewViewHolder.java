/*
 * Caches one interview row's child views so that getView can rebind a recycled row without
 * repeating findViewById; it also keeps the adapter that created it.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

class InterviewViewHolder {
    RelativeLayout iconLayout;
    CircleImageView doctorIcon;
    TextView doctorName;
    TextView time;
    TextView desc;
    View newBadge;
    ImageView line;
    final InterviewListAdapter adapter;

    InterviewViewHolder(InterviewListAdapter adapter) {
        this.adapter = adapter;
    }

}
