/*
 * Holds one my-push row's views, looked up once in MyPushAdapter.getView and kept as the row's tag
 * so recycled rows skip findViewById.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class MyPushViewHolder {
    LinearLayout rootLayout;
    LinearLayout nameLayout;
    LinearLayout messageLayout;
    View line0;
    View line1;
    View line2;
    View line3;
    TextView timeView;
    TextView nameView;
    TextView messageView;
    TextView nameLabel;
    TextView messageLabel;

}
