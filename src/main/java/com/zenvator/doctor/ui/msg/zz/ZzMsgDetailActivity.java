/*
 * Shows one patient's profile with actions to message the patient, book an appointment or open the
 * health record. initData builds a placeholder PatientBean from the "patientId" and "patientName"
 * extras and draws it with refreshViews(false). loadPatient then fetches the full record and
 * redraws with refreshViews(true). Every handler reads the shared patient field, so the buttons
 * send whatever the latest bean holds: the placeholder until the request succeeds, then the
 * server's copy.
 */
package com.zenvator.doctor.ui.msg.zz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.ui.consult.SendPatientMsgActivity;
import com.zenvator.doctor.ui.healthrecord.HealthRecordHomeActivity;
import com.zenvator.doctor.ui.msg.bookmz.AddBookMzActivity;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.ImageLoader;

import http.HttpRequest;

import api.PatientInfoRequest2;

public class ZzMsgDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameView, sexView, ageView;
    private Button addBookButton, sendMsgButton;
    private TextView healthRecordView;
    private PatientBean patient;

    private void loadPatient() {
        PatientInfoRequest2 request = new PatientInfoRequest2(this);
        request.setPatientId(patient.getPatientId());
        request.setResultCallback(new HttpRequest.ResultCallback<PatientBean>() {
            @Override
            public void onFail(String returnCode, String errorMsg, int flag) {
                // On failure only a toast appears, and the screen keeps the placeholder name and
                // avatar with sex and age unfilled.
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String returnCode, String errorMsg, PatientBean response) {
                // Because the whole bean is replaced, later clicks use the server's id, name and
                // avatar.
                patient = response;
                refreshViews(true);
            }
        });
        request.execute(true);
    }

    private void refreshViews(boolean loadSuccess) {
        String url = getConfig().getAvatarUrl(patient.getPatientId(), 0, patient.getAvatar());
        ImageLoader.loadImage(avatarView, url, 2131231635);
        nameView.setText(patient.getPatientName());
        // Sex and age are written only after a successful load, because the placeholder bean built
        // from the intent carries neither.
        if (loadSuccess) {
            sexView.setText(FormatUtils.getSexText(this, patient.getSex()));
            ageView.setText(getString(2131756451, patient.getAge()));
        }
        // 仅关系为 0、1、2、5 时显示健康档案入口
        if ("0".equals(patient.getRelation()) || "1".equals(patient.getRelation()) || "2".equals(patient.getRelation())
                || "5".equals(patient.getRelation())) {
            healthRecordView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the entry's space, so the layout does not shift
            // between the two states.
            healthRecordView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        patient = new PatientBean();
        patient.setPatientId(intent.getStringExtra("patientId"));
        patient.setPatientName(intent.getStringExtra("patientName"));
        // Drawing before the request shows the name and avatar at once, and the relation check
        // also runs here on the placeholder.
        refreshViews(false);
        loadPatient();
    }

    @Override
    protected void initListeners() {
        healthRecordView.setOnClickListener(this);
        sendMsgButton.setOnClickListener(this);
        addBookButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == sendMsgButton) {
            // The message screen gets id, name and avatar, the booking screen gets id and name,
            // and the health record screen gets only the id.
            Intent intent = new Intent(this, SendPatientMsgActivity.class);
            intent.putExtra("patientId", patient.getPatientId());
            intent.putExtra("patientName", patient.getPatientName());
            intent.putExtra("patientAvatar", patient.getAvatar());
            startActivity(intent);
        } else if (view == addBookButton) {
            Intent intent = new Intent(this, AddBookMzActivity.class);
            intent.putExtra("patientId", patient.getPatientId());
            intent.putExtra("patientName", patient.getPatientName());
            startActivity(intent);
        } else if (view == healthRecordView) {
            Intent intent = new Intent(this, HealthRecordHomeActivity.class);
            intent.putExtra("patientId", patient.getPatientId());
            startActivity(intent);
        }

    }

    @Override
    protected void initViews() {
        setTitleBar(2131755720, true);

        healthRecordView = findViewById(2131297707);
        healthRecordView.setText(2131756324);

        avatarView = (ImageView) findViewById(2131296881);
        nameView = (TextView) findViewById(2131297841);
        sexView = (TextView) findViewById(2131297943);
        ageView = (TextView) findViewById(2131297729);
        sendMsgButton = (Button) findViewById(2131296502);
        addBookButton = (Button) findViewById(2131296495);
    }

    @Override
    protected int getLayoutId() {
        return 2131492979;
    }
}
