/*
 * Caches the views of one MajorAdapter row so that recycled rows skip findViewById lookups.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class MajorViewHolder {
    TextView name;
    TextView count;
    View divider;
    LinearLayout layout;
    final MajorAdapter adapter;

    MajorViewHolder(MajorAdapter adapter) {
        this.adapter = adapter;
    }
}
