/*
 * An action listener that calls requestRecords with true; the cancel callback passes false
 * instead.
 */
package com.zenvator.doctor.ui.consult;

import com.zenvator.doctor.widget.ActionListener;

class FaceDiagnosisConfirmCallback implements ActionListener {
    final FaceDiagnosisInfo info;

    FaceDiagnosisConfirmCallback(FaceDiagnosisInfo info) {
        this.info = info;
    }

    @Override
    public void onAction() {
        info.requestRecords(true);
    }
}
