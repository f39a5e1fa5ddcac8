/*
 * Shows a face-consult booking passed in as the serializable extra "model", and applies the
 * outcome of a follow-up screen to it. initData fills the detail views. onActivityResult with
 * request code 0 maps result codes 200, 201 and 202 to modifyInterview, confirmInterview and
 * closeInterview, then finishes. Each of these sets a new state on interviewDetail and, if the
 * patient is found locally, that patient's operation text, then saves both through NewDBHelper.
 * rejectInterview follows the same pattern with state 5 and a given reason. The cancel and OK
 * buttons share one click listener.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.db.bean.InterviewDetail;
import com.zenvator.doctor.db.bean.InterviewPaitent;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.util.TextUtils;

public class ModifyInfoMzActivity extends MobileMedicalActivity{
    Context context;

    private Handler stateHandler = new ModifyInfoMzToastHandler(this);

    public EditText reasonInput;
    public TextView cancelButton;
    public TextView okButton;

    public View titleTypeView;
    public TextView titleNameView;

    TextView reasonContentView;
    TextView patientNameView;
    TextView doctorNameView;
    TextView timeView;
    TextView addressView;
    TextView remarkView;
    TextView reasonDescView;

    private Bundle extras;

    /**
     * Set once in initData from the model extra; every state-changing method edits and saves this
     * same object.
     */
    InterviewDetail interviewDetail;

    @SuppressLint("HandlerLeak")
    Handler replyHandler = new ModifyInfoMzHandler(this);


    @SuppressLint("HandlerLeak")
    Handler submitHandler = new ModifyInfoMzResultHandler(this);

    View.OnClickListener clickListener = new ModifyInfoMzClickListener(this);

    /**
     * Sets state 9 and saves. If queryInterviewPaitent finds no patient, null is passed on to
     * saveInterviewDetailAndDoctor. msgDesc is not changed here, unlike in modifyInterview.
     */
    final void confirmInterview() {
        interviewDetail.setState(9);
        InterviewPaitent patient= NewDBHelper.getInstance(context).queryInterviewPaitent(interviewDetail.getPatientId());
        if(patient!=null){
            patient.setOpertionContent(getString(R.string.interview_doctor_desc_state_9));
        }
        NewDBHelper.getInstance(context).saveInterviewDetailAndDoctor(interviewDetail,patient,context);
    }

    /**
     * 设置预约时间段
     * @param textView
     * @param isHour
     * @param faceTime
     */
    private void setTimeText(TextView textView ,String isHour,String faceTime){
        // The text is left unchanged for an empty or literal "null" timestamp. isHour "0" appends
        // a part of day from the hour: below 12 is morning, 12 to 16 is afternoon, 17 and later is
        // night, so 14:30 gives the afternoon string. isHour "1" appends the formatted time
        // instead. Any other value leaves only the date plus a trailing space.
        if (!TextUtils.isEmpty(faceTime) && !"null".equals(faceTime)) {
            String dateStr = DateUtils.formatDayOfTimestamp(faceTime)+" ";
            if ("0".equals(isHour)) {//按上下午预约
                Date date = DateUtils.parseTimestamp(faceTime);
                Calendar faceCanlender = Calendar.getInstance();
                faceCanlender.setTime(date);
                int hour = faceCanlender.get(Calendar.HOUR_OF_DAY);
                if (hour < 12) {
                    dateStr+=this.getResources().getString(R.string.morning);
                } else if (hour < 17 && hour >= 12) {
                    dateStr+=this.getResources().getString(R.string.afternoon);
                } else if (hour >= 17) {
                    dateStr+=this.getResources().getString(R.string.night);
                }
            } else if("1".equals(isHour)){//按时间段预约
                dateStr+=DateUtils.formatTimeOfTimestamp(faceTime);
            }
            textView.setText(dateStr);
        }
    }

    /**
     * 展现详细信息
     * @param interviewDetail
     */
    private void showDetail(InterviewDetail interviewDetail){
        doctorNameView.setText(interviewDetail.getDoctorName());
        setTimeText(timeView,interviewDetail.getIsHour(),interviewDetail.getFaceTime());
        addressView.setText(interviewDetail.getAddress());

        // An empty or null remark shows the R.string.wu text instead.
        if(!android.text.TextUtils.isEmpty(interviewDetail.getRemark())){
            remarkView.setText(interviewDetail.getRemark());
        }else{
            remarkView.setText(context.getResources().getString(R.string.wu));
        }

        // bookType "0" shows the patient name alone. Any other value shows the friend name, then
        // the patient name and a suffix string in brackets. The "" + concatenation turns a null
        // name into the text "null".
        if("0".equals(interviewDetail.getBookType())){
            new UserPreferencesSource(context);
            patientNameView.setText(""+interviewDetail.getPatientName());
        }else{
            new UserPreferencesSource(context);
            patientNameView.setText(""+interviewDetail.getFriendName()+"(" + interviewDetail.getPatientName() + context.getResources().getString(R.string.consultation_record_adapter_of_friend)+")");
        }
        reasonContentView.setText(interviewDetail.getReason());
        // The state_11 string is used as a format, with the patient name as its argument.
        reasonDescView.setText(String.format(context.getString(R.string.interview_doctor_desc_state_11),interviewDetail.getPatientName()));

    }

    /**
     * 拒绝面诊申请
     * @param rejectReason
     */
    void rejectInterview(String rejectReason) {

        // The rejection text goes into the same reason field that showDetail displays. msgDesc is
        // set only when the patient is found locally.
        interviewDetail.setState(5);
        interviewDetail.setReason(rejectReason);
        InterviewPaitent patient= NewDBHelper.getInstance(context).queryInterviewPaitent(interviewDetail.getPatientId());
        if(patient!=null){
            patient.setOpertionContent(getString(R.string.interview_doctor_desc_state_5));
            interviewDetail.setMsgDesc(getString(R.string.interview_doctor_desc_state_5));
        }
        NewDBHelper.getInstance(context).saveInterviewDetailAndDoctor(interviewDetail,patient,context);
    }

    /**
     * Writes the new time, address, remark and isHour onto the detail with state 10. msgDesc is
     * always set here, but the patient's text only when that patient exists.
     */
    private void modifyInterview(String faceTime,String address,String remark,String isHour){
        InterviewPaitent patient= NewDBHelper.getInstance(context).queryInterviewPaitent(interviewDetail.getPatientId());
        if(patient!=null){
            patient.setOpertionContent(getString(R.string.interview_doctor_desc_state_10));
        }
        interviewDetail.setState(10);
        interviewDetail.setMsgDesc(getString(R.string.interview_doctor_desc_state_10));
        interviewDetail.setFaceTime(faceTime);
        interviewDetail.setAddress(address);
        interviewDetail.setRemark(remark);
        interviewDetail.setIsHour(isHour);
        NewDBHelper.getInstance(context).saveInterviewDetailAndDoctor(interviewDetail,patient,context);

    }

    /**
     * Same pattern with state 12, using the processed-reminder string for the patient's operation
     * text.
     */
    final void closeInterview() {
        interviewDetail.setState(12);
        InterviewPaitent patient= NewDBHelper.getInstance(context).queryInterviewPaitent(interviewDetail.getPatientId());
        if(patient!=null){
            patient.setOpertionContent(getString(R.string.msg_processed_remind_content));
        }
        NewDBHelper.getInstance(context).saveInterviewDetailAndDoctor(interviewDetail,patient,context);
    }

    @Override
    public void bindListener() {
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_modifyinfomz;
    }

    @Override
    public void initData() {
        extras = getIntent().getExtras();
        // Assumes the model extra is an InterviewDetail. If it is missing, showDetail is skipped
        // and the views keep their layout defaults.
        interviewDetail = (InterviewDetail) extras.getSerializable("model");
        if (interviewDetail != null) {
            showDetail(interviewDetail);
        }
    }

    @Override
    public void initHolder() {
        setSubPageTitle(getString(R.string.message_mz), true);
        reasonInput = (EditText) findViewById(R.id.etApplySheetReason);
        cancelButton = (TextView) findViewById(R.id.tvApplySheetNo);
        okButton = (TextView) findViewById(R.id.tvApplySheetOk);

        titleTypeView = findViewById(R.id.v_title_type);
        titleTypeView.setBackgroundResource(R.drawable.message_icon_mz);
        titleNameView = (TextView) findViewById(R.id.tv_title_name);
        titleNameView.setText(getString(R.string.order_doctor_listview_item_mzd));


        reasonContentView=(TextView) findViewById(R.id.tv_sheet_reason_content);
        patientNameView=(TextView) findViewById(R.id.tv_sheet_patientname_content);
        doctorNameView=(TextView) findViewById(R.id.tv_sheet_doctorname_content);
        timeView=(TextView) findViewById(R.id.tv_sheet_time_content);
        addressView=(TextView) findViewById(R.id.tv_sheet_address_content);
        remarkView=(TextView) findViewById(R.id.tv_sheet_remark_content);
        reasonDescView=(TextView) findViewById(R.id.tv_desc_reason);
    }

    @Override
    public void initLayoutParams() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is acted on, and each handled result code saves before finishing.
        // For 200, data must be non-null because its four extras are read directly. Any other code
        // leaves the page open.
        if (0==requestCode && 200 == resultCode) {
            modifyInterview(data.getStringExtra("faceTime"),data.getStringExtra("address"),data.getStringExtra("remark"),data.getStringExtra("isHour"));
            finish();
        } else if(0==requestCode && 201 == resultCode){
            confirmInterview();
            finish();
        } else if(0==requestCode && 202 == resultCode){
            closeInterview();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 改写物理返回键的逻辑
                // Back only finishes and returns true, so super never sees this key and no result
                // is set here.
                finish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
