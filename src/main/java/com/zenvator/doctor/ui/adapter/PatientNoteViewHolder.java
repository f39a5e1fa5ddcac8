/*
 * Caches one note row's views so that PatientNoteAdapter can rebind a recycled row without looking
 * them up again.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class PatientNoteViewHolder {
    LinearLayout layout;
    TextView doctorName;
    TextView content;
    View divider;
    final PatientNoteAdapter adapter;

    PatientNoteViewHolder(PatientNoteAdapter adapter) {
        this.adapter = adapter;
    }
}
