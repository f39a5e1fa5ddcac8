/*
 * Caches the row layout and the three text views that ElectronicMedicalReportAdapter finds once
 * per inflated row and keeps in the view tag.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ElectronicMedicalReportHolder {
    LinearLayout infoLayout;
    TextView time;
    TextView textLabel;
    TextView text;
    
    final ElectronicMedicalReportAdapter adapter;

    ElectronicMedicalReportHolder(ElectronicMedicalReportAdapter adapter) {
        this.adapter = adapter;
    }
}
