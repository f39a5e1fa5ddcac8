/*
 * Edits a short patient remark. The screen is prefilled with the remark and patient id from the
 * launching intent, and the submit button sends both through AddRemarkRequest. Only on success
 * does the activity return RESULT_OK with the new text under the "remark" extra and close. On
 * failure a toast shows the server message and the screen stays open.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;

import http.HttpRequest;
import api.AddRemarkRequest;

/**
 * 添加备注
 */
public class AddRemarkActivity extends BaseActivity {

    private EditText remarkInput;
    private TextView submitButton;
    private String patientId;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // patientId is read as is, and may be null if the caller left it out; it is passed to the
        // request unchanged.
        patientId = intent.getStringExtra("patientId");
        remarkInput.setText(intent.getStringExtra("remark"));
    }

    @Override
    protected void initListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured as final so the success callback returns exactly the text that was
                // sent, even if the field is edited while the request is in flight.
                final String remark = remarkInput.getText().toString();
                AddRemarkRequest request = new AddRemarkRequest(v.getContext());
                request.setParams(patientId, remark);
                request.setCallback(new HttpRequest.ResultCallback<Void>() {
                    @Override
                    public void onFail(String code, String message, int loadType) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(String code, String message, Void body) {
                        Intent intent = new Intent();
                        intent.putExtra("remark", remark);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                request.start(true);
            }
        });
    }

    @Override
    protected void initView() {
        initTitle(R.string.title_add_remark, true);
        submitButton = findViewById(R.id.tv_btn_right);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(R.string.confirm_submit);
        remarkInput = findViewById(R.id.et_remark);
        remarkInput.setHint(R.string.hint_add_remark);
        // Caps the remark at 6 characters; typed input beyond that is rejected by the filter.
        remarkInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_remark;
    }
}
