/*
 * Holds one list row's name, number, photo and layout views as the row's tag, so
 * SipUriItemClickListener can recolor the row from a stored view.
 */
package com.altara.phone.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.altara.phone.utils.PhotoEditorView;

class SipUriViewHolder {

    TextView nameView;
    TextView numberView;
    PhotoEditorView photoView;
    LinearLayout rowLayout;
    final SipUriListAdapter adapter;

    SipUriViewHolder(SipUriListAdapter adapter) {
        this.adapter = adapter;
    }
}
