/*
 * Caches the text and divider views of one inflated list row. getView can then rebind a recycled
 * row without repeating the findViewById lookups.
 */
package com.zenvator.doctor.ui.message.service;

import android.view.View;
import android.widget.TextView;

class ItemViewHolder {
    TextView contentView;
    View lineView;
    TextView typeView;
    TextView dealView;
    TextView resultView;
    TextView statusView;
    TextView timeView;
    final MemberServiceAdapter adapter;
    
    ItemViewHolder(MemberServiceAdapter adapter) {
        this.adapter = adapter;
    }
}
