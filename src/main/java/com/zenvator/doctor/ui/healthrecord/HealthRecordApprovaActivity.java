/*
 * Edits a doctor's approval comment on a health record and submits it, reusing the edit-text
 * screen from CustomEditTextActivity. The record, patient and approval ids arrive as intent extras
 * from the detail screen. The result sent back gives the caller either the saved text or an
 * isDelete flag.
 */
package com.zenvator.doctor.ui.healthrecord;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.doctor.R;

import http.HttpRequest;

import api.ApprovalSubmitRequest;

public class HealthRecordApprovaActivity extends CustomEditTextActivity {

    @Override
    public void init(String title, int type, String hint, String content, int maxCount) {
        super.init(getString(R.string.healthrecord_approva), type, getString(R.string.healthrecord_approva_hint), content, 50);
    }

    @Override
    protected void submit(String content) {
        // Whitespace-only input trims to empty and is rejected with a toast before any request is
        // made.
        content = content.trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.approva_hint);
            return;
        }
        Intent intent = getIntent();
        String healthRecordId = intent.getStringExtra("healthRecordId");
        String patientId = intent.getStringExtra("patientId");
        String approvaId = intent.getStringExtra("approvaId");
        ApprovalSubmitRequest request = new ApprovalSubmitRequest(this);
        request.setParams(healthRecordId, content, approvaId, patientId);
        // A separate final copy is needed because content was reassigned above, and the anonymous
        // callback can only capture effectively final locals.
        final String finalContent = content;
        request.request(new HttpRequest.ResultCallback<Void>() {
            @Override
            public void onFailure(String code, String msg, int errorCode) {
                showToast(msg);
                // Other failures only toast and leave the editor open so the text can be
                // resubmitted.
                if (errorCode == 2010) { // 如果被删除
                    Intent intent = new Intent();
                    intent.putExtra("isDelete", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onSuccess(String code, String msg, Void data) {
                showToast(msg);
                Intent intent = new Intent();
                intent.putExtra("content", finalContent);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        request.setShowLoading(true);
    }
}
