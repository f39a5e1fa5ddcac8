/*
 * Stand-in for the QR scanner screen (a camera device). No camera is opened: the decoded text is
 * typed into a field, as the scanner would hand it back. The code is returned as the "result"
 * extra and, as the scanner's callers expect (they pass needRecommend and patientId), the
 * scanned doctor's profile is opened with those extras: the doctorId that a card's address
 * (.../h5/doctor/card?doctorId=...) carries, or the whole text when it carries none.
 */
package com.tallalix.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.ui.contacts.DoctorInfoActivity;

public class CaptureActivity extends Activity {

    EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeInput = new EditText(this);
        codeInput.setId(android.R.id.edit);
        codeInput.setHint("二维码内容");
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCodeScanned(codeInput.getText().toString().trim());
            }
        });
        layout.addView(codeInput);
        layout.addView(done);
        setContentView(layout);
    }

    /** Hands back the scanned code; an empty code leaves the scanner open. */
    public void onCodeScanned(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("result", code);
        setResult(RESULT_OK, result);

        java.util.regex.Matcher card = java.util.regex.Pattern.compile("[?&]doctorId=([^&#]+)").matcher(code);
        DoctorBean doctor = new DoctorBean();
        doctor.setId(card.find() ? card.group(1) : code);
        Intent intent = new Intent(this, DoctorInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("doctor_bean", doctor);
        bundle.putBoolean("needRecommend", getIntent().getBooleanExtra("needRecommend", false));
        bundle.putString("patientId", getIntent().getStringExtra("patientId"));
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
