/*
 * When called, this reloads face-diagnosis records by calling requestRecords with false.
 */
package com.zenvator.doctor.ui.consult;

import com.zenvator.doctor.widget.Callback;

class FaceDiagnosisCancelCallback implements Callback {
    final FaceDiagnosisInfo info;

    FaceDiagnosisCancelCallback(FaceDiagnosisInfo info) {
        this.info = info;
    }

    @Override
    public void call() {
        info.requestRecords(false);
    }
}
