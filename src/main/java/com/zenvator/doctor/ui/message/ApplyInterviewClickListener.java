/*
 * Handles the accept and refuse buttons on the interview application screen by sending an accept
 * or refuse request for the shown interview and then showing a progress dialog. It reads the
 * buttons, handlers, context, interview detail and reason field straight from the owning activity,
 * so all of them must be set before a click arrives.
 */
package com.zenvator.doctor.ui.message;

import android.view.View;

import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.FaceDiagnoseAcceptRequest;
import com.zenvator.doctor.request2.FaceDiagnoseRefuseRequest;

/**
 * 接受或者拒绝
 */
class ApplyInterviewClickListener implements View.OnClickListener {
    final ApplyInterviewActivity activity;

    ApplyInterviewClickListener(ApplyInterviewActivity applyInterviewActivity) {
        this.activity = applyInterviewActivity;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity, so a click from any other view does nothing.
        if (this.activity.okButton == v) {
            // The accept reply goes to applyHandler while the refuse reply goes to sendHandler, so
            // the activity handles the two outcomes separately.
            FaceDiagnoseAcceptRequest acceptResult = new FaceDiagnoseAcceptRequest(this.activity.applyHandler, this.activity.context);
            acceptResult.setParams(this.activity.interviewDetail.getPatientId(),
                    this.activity.interviewDetail.getMsgId());
            acceptResult.execute();
            this.activity.playProgressDialog(this.activity.context);
        } else if (this.activity.noButton == v) {
            String reason = this.activity.reasonEdit.getText().toString();
            // An empty reason stops the refusal with a toast and sends nothing; text made only of
            // spaces is not empty and is sent.
            if ("".equals(reason)) {
                this.activity.playShortToast(R.string.applysheet_refuse_reason_null_toast);
                return;
            }
            FaceDiagnoseRefuseRequest refuseResult = new FaceDiagnoseRefuseRequest(this.activity.sendHandler, this.activity.context);
            refuseResult.setRequestFields(this.activity.interviewDetail.getPatientId(),
                    this.activity.interviewDetail.getMsgId(), reason);
            refuseResult.execute();
            this.activity.playProgressDialog(this.activity.context);
        }
    }
}
