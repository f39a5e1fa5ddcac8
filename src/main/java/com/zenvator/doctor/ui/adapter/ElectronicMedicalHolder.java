/*
 * Plain container for the row views that ElectronicMedicalAdapter finds once at inflation and
 * stores as the view tag, so recycled rows skip the lookups.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 诊断历史holder.
 */
class ElectronicMedicalHolder {
    LinearLayout opinionLayout;
    LinearLayout synthesisLayout;
    LinearLayout typeLayout;
    TextView typeLabel;
    TextView type;
    TextView time;
    TextView nameLabel;
    TextView name;
    TextView textLabel;
    TextView text;
    TextView referenceDesc;
    View line1;
    View line2;
    View line3;
    View line4;

    /**
     * Owning adapter, set once at construction.
     */
    final ElectronicMedicalAdapter adapter;

    ElectronicMedicalHolder(ElectronicMedicalAdapter adapter) {
        this.adapter = adapter;
    }
}
