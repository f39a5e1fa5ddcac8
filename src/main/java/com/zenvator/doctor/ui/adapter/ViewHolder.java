/*
 * Holds the child views of one inflated row, found once in getView and stored as the row's tag so
 * that recycled rows skip the lookups; getView and applyLayout refill and resize these fields on
 * every bind.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    final MessageBoardDetailAdapter adapter;
    TextView content;
    LinearLayout contentLayout;
    ImageView pictureView;
    TextView replyButton;
    LinearLayout replyLayout;
    TextView replyView;
    ImageView replyIcon;
    ImageView circleView;
    RelativeLayout timeLayout;
    TextView timeOutView;
    TextView timeView;
    View transverseLine;
    View verticalLine;

    ViewHolder(MessageBoardDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
