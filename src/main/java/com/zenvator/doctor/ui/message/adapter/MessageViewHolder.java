/*
 * Groups the view references of one message list row together with the owning MessageListAdapter;
 * the view fields start null and are set by code outside this class.
 */
package com.zenvator.doctor.ui.message.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.widget.CircleImageView;

class MessageViewHolder {
    final MessageListAdapter adapter;
    LinearLayout bodyLayout;
    TextView contentView;
    TextView dateView;
    ImageView dividerView;
    RelativeLayout iconContainer;
    CircleImageView iconView;
    LinearLayout itemContainer;
    TextView titleView;
    TextView unreadCountView;

    MessageViewHolder(MessageListAdapter messageListAdapter) {
        this.adapter = messageListAdapter;
    }
}
