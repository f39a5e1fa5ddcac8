/*
 * Package-private holder that FaceDiagnosisAdapter's getView fills once per inflated row and
 * stores with setTag, so recycled rows skip repeated findViewById lookups.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class FaceDiagnosisViewHolder {
    LinearLayout patientNameLayout, patientTimeLayout, patientTelLayout, patientAddressLayout, patientNoteLayout;
    TextView patientNameLabel, patientName, patientFriendName, patientTimeLabel, patientTime, patientTelLabel, patientTel, patientAddressLabel, patientAddress, patientNoteLabel, patientNote;
    View faceLine1, faceLine2, faceLine3, faceLine4, faceMessageLine, faceDiagnosisGray;
}
