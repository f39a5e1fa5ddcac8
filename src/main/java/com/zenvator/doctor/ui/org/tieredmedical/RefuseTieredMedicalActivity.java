/*
 * Screen for refusing a tiered-medical referral. It reuses CustomEditTextActivity's editor for the
 * refusal reason and sends the reason with RefuseTieredMedicalRequest.
 */
package com.zenvator.doctor.ui.org.tieredmedical;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.doctor.R;

import http.HttpRequest;
import request.RefuseTieredMedicalRequest;

public class RefuseTieredMedicalActivity extends CustomEditTextActivity {
    @Override
    public void initEditor(String title, int titleId, String hint, String content, int maxLength) {
        // Ignores the caller's title, hint and length and fixes them to the refusal title, a send
        // button label and a 500-character limit. Only the passed content is kept.
        super.initEditor(getString(R.string.org_tieredmedical_reason), R.string.send_btn,
                getString(R.string.checked_not_pass_reason_hint), content, 500);
    }

    @Override
    protected void onSubmit(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.checked_not_pass_reason_hint);
            return;
        }

        // The referral id and patient id come from the launching intent's refId and patientId
        // extras, and are read only after an empty reason has been rejected.
        Intent intent = getIntent();
        String tieredId = intent.getStringExtra("refId");
        String patientId = intent.getStringExtra("patientId");

        RefuseTieredMedicalRequest request = new RefuseTieredMedicalRequest(this);
        request.setParams(tieredId, patientId,content);
        // Success returns RESULT_OK and closes; failure only shows the message, so the reason can
        // be edited and sent again.
        request.setCallback(new HttpRequest.ResultCallback<Void>() {

            @Override
            public void onFail(String errorType, String errorMsg, int tag) {
                showMessage(errorMsg);
            }

            @Override
            public void onSuccess(String returnType, String returnMsg, Void data) {
                showMessage(returnMsg);
                setResult(RESULT_OK);
                finish();
            }
        });
        request.send(true);
    }
}
