/*
 * Holds the child views of one referral row; they are looked up once at inflation and taken from
 * the row tag afterwards.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

class ReferralViewHolder {
    TextView timeText;
    CircleImageView avatarImage;
    TextView nameText;
    TextView descText;
    TextView sheetNextText;
    LinearLayout mainLayout;
}
