/*
 * Collects the data for a new tiered-medical referral and sends it through
 * AddTieredMedicalRequest: the patient, the referring and receiving hospitals, the receiving room,
 * the referral type and the content. Each row in onClick opens a picker with its own request code
 * (0 patient, 1 hospitals, 2 room, 3 content), and onActivityResult copies the returned values
 * into fields or text views. The type comes from an in-place action sheet instead. The room picker
 * needs recOrgId from the hospital step, and submit reads the room name and content straight from
 * their text views.
 */
package com.zenvator.doctor.ui.org.tieredmedical;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.PatientBean;

import dialog.ActionSheetDialog;
import http.HttpRequest;
import request.AddTieredMedicalRequest;

/**
 * 智能分层诊疗添加环节
 */
public class AddTieredMedicalActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout patientLayout;
    private TextView patientNameText;
    private LinearLayout refOrgLayout;
    private LinearLayout roomLayout;
    private LinearLayout typeLayout;
    private LinearLayout contentLayout;
    private Button submitButton;
    private LinearLayout orgInfoLayout;
    private TextView orgNameText;
    private TextView recOrgNameText;
    private TextView roomNameText;
    private TextView typeText;
    private TextView contentText;
    private LinearLayout contentHintLayout;

    /**
     * These fields are filled together from the hospital picker's result. platId and orgId
     * describe the referring side and recOrgId and recOrgName the receiving side, and all stay
     * null until that picker returns OK.
     */
    private String platId;
    private String orgId;
    private String orgShortName;
    private String recOrgId;
    private String recOrgName;
    private PatientBean patient;

    /**
     * Id of the chosen action-sheet item as a string, "10" or "20"; null until a type is picked.
     */
    private String tieredType;


    @Override
    protected void initViews() {
        initTitle(R.string.bt_add_tieredmedical, true);
        patientLayout = (LinearLayout)findViewById(R.id.patient_layout);
        patientNameText = (TextView) findViewById(R.id.patient_text);
        refOrgLayout = (LinearLayout)findViewById(R.id.refOrg_layout);
        roomLayout = (LinearLayout)findViewById(R.id.room_layout);
        typeLayout = (LinearLayout) findViewById(R.id.type_layout);
        contentLayout = (LinearLayout)findViewById(R.id.content_layout);
        orgInfoLayout = (LinearLayout) findViewById(R.id.orgInfo_layout);
        orgNameText = (TextView) findViewById(R.id.orgName_text);
        recOrgNameText = (TextView) findViewById(R.id.recOrgName_text);
        roomNameText = (TextView) findViewById(R.id.recRoom_text);
        typeText = (TextView) findViewById(R.id.type_text);
        contentHintLayout = (LinearLayout)findViewById(R.id.content_hint_layout);
        contentText = (TextView) findViewById(R.id.content_text);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        patientLayout.setOnClickListener(this);
        refOrgLayout.setOnClickListener(this);
        roomLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here early, so every earlier selection is kept.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case 0:
                patient = (PatientBean) data.getSerializableExtra("patient");
                patientNameText.setText(patient.getPatientName());
                break;
            case 1:
                // The hospital summary block appears only once a pair is chosen, and each name is
                // appended to its label string.
                orgInfoLayout.setVisibility(View.VISIBLE);
                platId = data.getStringExtra("platId");
                orgId = data.getStringExtra("orgId");
                orgShortName = data.getStringExtra("orgShortName");
                recOrgId = data.getStringExtra("recOrgId");
                recOrgName = data.getStringExtra("recOrgName");
                orgNameText.setText(getString(R.string.org_refId_tieredmedical_org) + orgShortName);
                recOrgNameText.setText(getString(R.string.org_recId_tieredmedical_org) + recOrgName);
                break;
            case 2:
                // The room is kept only as text in roomNameText, which is what submit checks and
                // sends.
                roomNameText.setText(data.getStringExtra("roomName"));
                break;
            case 3:
                String remarkContent = data.getStringExtra("content");
                if (TextUtils.isEmpty(remarkContent)) {
                    contentHintLayout.setVisibility(View.GONE);
                } else {
                    contentHintLayout.setVisibility(View.VISIBLE);
                }
                contentText.setText(remarkContent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(v == patientLayout){
            startActivityForResult(new Intent(this, PatientTypeListActivity.class),0);
        }else if(v == refOrgLayout){
            startActivityForResult(new Intent(this,SelectRefOrgActivity.class),1);
        }else if(v == roomLayout){
            // Rooms are listed per receiving hospital, so the hospital step must come first. The
            // current room name is passed along to the room picker.
            if(TextUtils.isEmpty(recOrgId)){
                showToast(R.string.select_againt_hospital);
                return;
            }
            Intent intent = new Intent(this,SelectRecRoomActivity.class);
            intent.putExtra("orgId",recOrgId);
            intent.putExtra("room",roomNameText.getText().toString());
            startActivityForResult(intent,2);
        }else if(v == typeLayout){
            // The items carry ids 10 and 20. The callback stores the chosen id as tieredType and
            // shows the item's text.
            ActionSheetDialog dialog = new ActionSheetDialog(this,getString(R.string.org_diagnosis_treat_type));
            dialog.addItem(10,R.string.org_diagnosis_treat_type1);
            dialog.addItem(20,R.string.org_diagnosis_treat_type2);
            dialog.setOnItemClickListener(new ActionSheetDialog.ItemClickListener() {
                @Override
                public void onItemClick(int id, String text) {
                    tieredType = String.valueOf(id);
                    typeText.setText(text);
                }
            });
            dialog.show();
        }else if(v == contentLayout){
            Intent intent = new Intent(this, CustomEditTextActivity.class);
            intent.putExtra("title", getString(R.string.tieredmedical_add_content));
            intent.putExtra("hint", getString(R.string.tieredmedical_add_content_hint));
            intent.putExtra("content", contentText.getText().toString());
            intent.putExtra("maxLength", 1000);
            startActivityForResult(intent, 3);
        }else if(v == submitButton){
            submit();
        }
    }
    private void submit() {
        // Checks stop at the first missing piece with a toast, in the order patient, hospital,
        // room, type, content. The hospital check uses orgId, which the same result sets alongside
        // recOrgId.
        if(patient == null){
            showToast(R.string.consult_select_patient_hint);
            return;
        }
        if(TextUtils.isEmpty(orgId)){
            showToast(R.string.select_againt_hospital);
            return;
        }
        if(TextUtils.isEmpty(roomNameText.getText().toString())){
            showToast(R.string.org_select_room);
            return;
        }
        if(TextUtils.isEmpty(tieredType)){
            showToast(R.string.org_select_type_hint);
            return;
        }
        if(TextUtils.isEmpty(contentText.getText().toString())){
            showToast(R.string.tieredmedical_add_content_hint);
            return;
        }
        AddTieredMedicalRequest request = new AddTieredMedicalRequest(this);
        // Parameters go in the order platform, patient id, referring org, receiving org, room
        // name, type and content.
        request.setParams(platId,patient.getPatientid(),orgId,recOrgId,roomNameText.getText().toString(),tieredType,contentText.getText().toString());
        // Failure shows the message and keeps the form filled; success returns RESULT_OK and
        // closes.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_tieredmedical;
    }
}
