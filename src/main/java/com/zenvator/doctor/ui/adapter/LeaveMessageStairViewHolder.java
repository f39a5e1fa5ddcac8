/*
 * Caches the views of one message-board row, including the three line segments of its timeline,
 * plus the adapter that built it.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

class LeaveMessageStairViewHolder {
    final LeaveMessageStairAdapter adapter;
    TextView nameText;
    TextView timeText;
    ImageView statusCircle;
    TextView contentText;
    CircleImageView headImage;
    /**
     * line1 sits above the status dot and line2 below it; line3 is the horizontal rule under the
     * content.
     */
    View line1;
    View line2;
    View line3;
    LinearLayout leftLayout;

    LeaveMessageStairViewHolder(LeaveMessageStairAdapter adapter) {
        this.adapter = adapter;
    }
}
