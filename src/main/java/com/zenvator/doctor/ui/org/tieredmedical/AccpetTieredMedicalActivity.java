/*
 * Lets a doctor accept a tiered-medical referral, passed in as a TieredMedicalBean, by choosing
 * receiving doctors, an appointment date and time, and a reason, then sending an accept request.
 * The intBookType extra picks the mode: "10" shows one doctor row and submits through
 * AcceptSingleDoctorRequest, and "20" shows two rows and submits through AcceptTwoDoctorsRequest.
 * onClick opens the editor, doctor-list and calendar screens with request codes 100 to 500, and
 * onActivityResult stores what each one returns. All date and time choices meet in the shared
 * selectedTime calendar: the date result resets it to the slot's start hour, the time picker
 * refines it, and submit checks it against the current time.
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
import com.zenvator.doctor.bean.DoctorBean;
import com.zenvator.doctor.bean.TieredMedicalBean;
import com.zenvator.doctor.ui.consult.MZCalendarActivity;
import com.zenvator.doctor.ui.contacts.DoctorListActivity;
import com.zenvator.utils.DateUtils;

import http.HttpRequest;
import dialog.TimePicker;

import java.util.Calendar;

import request.AcceptSingleDoctorRequest;
import request.AcceptTwoDoctorsRequest;

/**
 * 接受分层诊疗：选择接诊医生和约会时间后提交
 */
public class AccpetTieredMedicalActivity extends BaseActivity implements View.OnClickListener {

    // 患者姓名
    private TextView patientNameText;
    private TextView identityCardText;
    private TextView patientCardText;

    private LinearLayout remarkLayout;
    private LinearLayout remarkHintLayout;
    private TextView remarkText;

    private LinearLayout firstDoctorLayout;
    private TextView firstDoctorText;

    private LinearLayout secondDoctorLayout;
    private TextView secondDoctorText;
    private LinearLayout thirdDoctorLayout;
    private TextView thirdDoctorText;

    private LinearLayout dateLayout;
    private TextView dateText;
    private LinearLayout timeLayout;
    private TextView timeText;
    private Button submitButton;
    // 时间限制类型
    private String timeLimit;
    // 是否选择了时间
    private boolean timeSelected = false;

    /**
     * Single calendar holding the chosen day and hour. The date result, the time picker and both
     * submit methods read or write it, and it also sets the day the calendar screen opens on.
     */
    private Calendar selectedTime = DateUtils.getCalendar();
    // 环节信息
    private TieredMedicalBean tieredMedicalBean;
    private TextView noticeText;
    /**
     * Booking mode from the intBookType extra: "10" for one receiving doctor, "20" for two.
     * initData and the submit button both branch on it.
     */
    private String bookType;
    /**
     * Chosen doctors stay null until DoctorListActivity returns one. firstDoctor and secondDoctor
     * serve mode "20" and singleDoctor serves mode "10", and each submit method refuses to send
     * while a doctor it needs is null.
     */
    private DoctorBean firstDoctor;
    private DoctorBean secondDoctor;
    private DoctorBean singleDoctor;

    @Override
    protected void initViews() {
        initTitle(R.string.diagnosis_treat_accept, true);
        noticeText = (TextView) findViewById(R.id.notice_text);
        firstDoctorLayout = (LinearLayout) findViewById(R.id.first_Doctor_layout);
        firstDoctorText = (TextView) findViewById(R.id.first_doctor_text);
        secondDoctorLayout = (LinearLayout) findViewById(R.id.second_doctor_layout);
        secondDoctorText = (TextView) findViewById(R.id.second_doctor_text);
        thirdDoctorLayout = (LinearLayout)findViewById(R.id.third_Doctor_layout);
        thirdDoctorText = (TextView) findViewById(R.id.third_doctor_text);
        timeText = (TextView) findViewById(R.id.time_text);
        remarkLayout = (LinearLayout) findViewById(R.id.remark_layout);
        remarkHintLayout = (LinearLayout) findViewById(R.id.remark_hint_layout);
        remarkText = (TextView) findViewById(R.id.remark_text);
        patientNameText = (TextView) findViewById(R.id.patient_text);
        identityCardText = (TextView) findViewById(R.id.identity_card_text);
        patientCardText = (TextView) findViewById(R.id.patient_card_text);
        dateText = (TextView) findViewById(R.id.date_text);
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        submitButton = (Button) findViewById(R.id.submit_btn);
    }

    @Override
    protected void initData() {
        // The bean is read without a null check and used right away, so the launching screen must
        // supply it. The doctor rows later take the receiving org, room and referring doctor ids
        // from it.
        tieredMedicalBean = (TieredMedicalBean) getIntent().getSerializableExtra("tieredMedicalBean");
        bookType  = getIntent().getStringExtra("intBookType");
        patientNameText.setText(tieredMedicalBean.getPatientName());
        identityCardText.setText(tieredMedicalBean.getIdentityCard());
        patientCardText.setText(tieredMedicalBean.getPatientCard());
        // Only the rows for the active mode stay visible, so the unused doctor fields cannot be
        // filled. For any other bookType value the layout keeps its XML visibility and the notice
        // text is not set.
        if("10".equals(bookType)){//单医生约会
            secondDoctorLayout.setVisibility(View.GONE);
            firstDoctorLayout.setVisibility(View.GONE);
            thirdDoctorLayout.setVisibility(View.VISIBLE);
            noticeText.setText(R.string.org_tieredmedical_message2);
        }else if("20".equals(bookType)){//多医生约会
            secondDoctorLayout.setVisibility(View.VISIBLE);
            firstDoctorLayout.setVisibility(View.VISIBLE);
            thirdDoctorLayout.setVisibility(View.GONE);
            noticeText.setText(R.string.org_tieredmedical_message1);
        }

    }

    @Override
    protected void initListeners() {
        remarkLayout.setOnClickListener(this);
        firstDoctorLayout.setOnClickListener(this);
        secondDoctorLayout.setOnClickListener(this);
        thirdDoctorLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so backing out of a child screen keeps the earlier
        // choice. The request codes match those used in onClick.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String remarkContent = data.getStringExtra("content");
            // The hint row shows only while a remark exists, so clearing the text in the editor
            // hides it again.
            if (TextUtils.isEmpty(remarkContent)) {
                remarkHintLayout.setVisibility(View.GONE);
            } else {
                remarkHintLayout.setVisibility(View.VISIBLE);
            }
            remarkText.setText(remarkContent);
        } else if (requestCode == 200 && resultCode == RESULT_OK) {// 第一接诊医生
            firstDoctor = (DoctorBean) data.getSerializableExtra("doctor_bean");
            firstDoctorText.setText(firstDoctor.getName());
        } else if (requestCode == 300 && resultCode == RESULT_OK) {// 第二接诊医生
            secondDoctor  = (DoctorBean) data.getSerializableExtra("doctor_bean");
            secondDoctorText.setText(secondDoctor.getName());
        }else if (requestCode == 400 && resultCode == RESULT_OK) {// 单一接诊医生
            singleDoctor  = (DoctorBean) data.getSerializableExtra("doctor_bean");
            thirdDoctorText.setText(singleDoctor.getName());
        } else if (requestCode == 500 && resultCode == RESULT_OK) {// 日期选择
            // The calendar's millis give the day and timeLimit names the slot. For example,
            // timeLimit "2" leaves selectedTime at 12:00:00.000 on the chosen day. A value other
            // than "1", "2" or "3" keeps the hour from the millis but still zeroes the minutes and
            // below.
            long timeMillis = data.getLongExtra("timeMillis", System.currentTimeMillis());
            selectedTime.setTimeInMillis(timeMillis);
            timeLimit = data.getStringExtra("timeLimit");
            // 按时段设置起始小时
            if ("1".equals(timeLimit)) {
                selectedTime.set(Calendar.HOUR_OF_DAY, 8);
            } else if ("2".equals(timeLimit)) {
                selectedTime.set(Calendar.HOUR_OF_DAY, 12);
            } else if ("3".equals(timeLimit)) {
                selectedTime.set(Calendar.HOUR_OF_DAY, 17);
            }
            selectedTime.set(Calendar.MINUTE, 0);
            selectedTime.set(Calendar.SECOND, 0);
            selectedTime.set(Calendar.MILLISECOND, 0);
            dateText.setText(DateUtils.formatDate(this, timeMillis, timeLimit));
            // A new date voids any earlier time, so the time label and flag are cleared. The user
            // must then pick a time again or submit with the slot start.
            timeText.setText("");
            timeSelected = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == remarkLayout) {
            // The current remark is passed as content so the editor opens with it, and the reply
            // comes back under request code 100.
            Intent intent = new Intent(this, CustomEditTextActivity.class);
            intent.putExtra("title", getString(R.string.common_remark));
            intent.putExtra("hint", getString(R.string.consult_select_remark_hint));
            intent.putExtra("content", remarkText.getText().toString());
            intent.putExtra("maxLength", 1000);
            startActivityForResult(intent, 100);
        } else if (v == firstDoctorLayout) {// 第一接诊医生选择
            // All three doctor rows open the same list, scoped to the receiving org and room and
            // passing the referring doctor's id. Only the title and the request code (200, 300 or
            // 400) differ, and the code decides which doctor field the result fills.
            Intent intent = new Intent();
            intent.setClass(this, DoctorListActivity.class);
            intent.putExtra("from", "tieredMedical");
            intent.putExtra("orgId", tieredMedicalBean.getRecOrgId());
            intent.putExtra("roomId", tieredMedicalBean.getRecRoomId());
            intent.putExtra("doctorId", tieredMedicalBean.getRefDoctorId());
            intent.putExtra("title", getString(R.string.org_tieredmedical_firstDoctor));
            startActivityForResult(intent, 200);
        } else if (v == secondDoctorLayout) {// 第二接诊医生选择
            Intent intent = new Intent();
            intent.setClass(this, DoctorListActivity.class);
            intent.putExtra("from", "tieredMedical");
            intent.putExtra("orgId", tieredMedicalBean.getRecOrgId());
            intent.putExtra("roomId", tieredMedicalBean.getRecRoomId());
            intent.putExtra("doctorId", tieredMedicalBean.getRefDoctorId());
            intent.putExtra("title", getString(R.string.org_tieredmedical_secondDoctor));
            startActivityForResult(intent, 300);
        }else if (v == thirdDoctorLayout) {// 单一接诊医生选择
            Intent intent = new Intent();
            intent.setClass(this, DoctorListActivity.class);
            intent.putExtra("from", "tieredMedical");
            intent.putExtra("orgId", tieredMedicalBean.getRecOrgId());
            intent.putExtra("roomId", tieredMedicalBean.getRecRoomId());
            intent.putExtra("doctorId", tieredMedicalBean.getRefDoctorId());
            intent.putExtra("title", getString(R.string.org_tieredmedical_singleDoctor));
            startActivityForResult(intent, 400);
        } else if (v == dateLayout) {// 日期选择
            // Seeds the calendar with the current selection so it opens on the previously chosen
            // day.
            Intent intent = new Intent(this, MZCalendarActivity.class);
            intent.putExtra("timeMillis", selectedTime.getTimeInMillis());
            intent.putExtra("canClick", true);
            intent.putExtra("title", getString(R.string.org_book_date_hint));
            startActivityForResult(intent, 500);
        } else if (v == timeLayout) {
            // The time picker's hour range depends on timeLimit, and only the date result sets the
            // date text, so a date must be chosen first.
            if (TextUtils.isEmpty(dateText.getText().toString().trim())) {
                showToast(R.string.org_book_choice_date);
                return;
            }
            // 按下时时间轴选择相应时间轴的值
            showTimePicker();
        } else if (v == submitButton) {
            if("10".equals(bookType)){//单医生约会
                submitWithSingleDoctor();
            }else if("20".equals(bookType)){//多医生约会
                submitWithTwoDoctors();
            }
        }
    }

    /**
     * 提交（分层诊疗环节约会）
     */
    private void submitWithTwoDoctors() {

        // 接诊医生
        if(firstDoctor == null){
            showToast(R.string.org_select_firstDoctor);
            return;
        }

        if(secondDoctor == null){
            showToast(R.string.org_select_secondDoctor);
            return;
        }

        // 选择约会时间
        if (TextUtils.isEmpty(dateText.getText().toString().trim())) {
            showToast(R.string.org_book_choice_date);
            return;
        }

        // 选择时间比当前时间大
        long currentTimeMillis = System.currentTimeMillis();
        // Checks stop at the first failure with a toast, in this order: doctors, date, a time
        // later than now, then remark. Without a picked time, selectedTime sits at the slot start.
        // For example, choosing today's morning slot at 09:30 gives 08:00, which is rejected until
        // a later time is picked.
        if (currentTimeMillis >= selectedTime.getTimeInMillis()) {
            showToast(R.string.check_time_before_now);
            return;
        }

        // 约会原因
        String remark = remarkText.getText().toString();
        // Only an empty remark is rejected. Unlike the date text, the remark is not trimmed, so
        // whitespace-only text passes.
        if (TextUtils.isEmpty(remark)) {
            showToast(R.string.org_select_remark_hint);
            return;
        }
        // bookDate carries both the date and the time of selectedTime, so the slot start is sent
        // when no time was picked.
        String bookDate = DateUtils.formatDateTime(selectedTime.getTimeInMillis());

        AcceptTwoDoctorsRequest request = new AcceptTwoDoctorsRequest(this);
        // The last parameter sends the time-picked flag as the string "1" or "0", while the
        // single-doctor request takes the boolean itself.
        request.setParams(tieredMedicalBean.getRefId(),firstDoctor.getId() ,secondDoctor.getId(), remark,
                bookDate, timeSelected ? "1" : "0");
        // On failure the server message is shown and the screen stays open for another try. On
        // success the screen sets RESULT_OK for the caller and closes.
        request.setCallback(new HttpRequest.ResultCallback<Void>() {
            @Override
            public void onFail(String code, String message, int tag) {
                showMessage(message);
            }

            @Override
            public void onSuccess(String code, String message, Void data) {
                showMessage(message);
                setResult(RESULT_OK);
                finish();
            }
        });
        request.send(true);
    }

    /**
     * 提交（分层诊疗环节约会）
     */
    private void submitWithSingleDoctor() {
        // 接诊医生
        if(singleDoctor == null){
            showToast(R.string.org_select_singleDoctor);
            return;
        }
        // 选择约会时间
        if (TextUtils.isEmpty(dateText.getText().toString().trim())) {
            showToast(R.string.org_book_choice_date);
            return;
        }

        // 选择时间比当前时间大
        long currentTimeMillis = System.currentTimeMillis();
        // Same validation order as submitWithTwoDoctors, with singleDoctor in place of the two
        // doctors.
        if (currentTimeMillis >= selectedTime.getTimeInMillis()) {
            showToast(R.string.check_time_before_now);
            return;
        }

        // 约会原因
        String remark = remarkText.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            showToast(R.string.org_select_remark_hint);
            return;
        }
        String bookDate = DateUtils.formatDateTime(selectedTime.getTimeInMillis());

        AcceptSingleDoctorRequest request = new AcceptSingleDoctorRequest(this);
        request.setParams(tieredMedicalBean.getRefId(),singleDoctor.getId() , remark,
                bookDate, timeSelected);
        request.setCallback(new HttpRequest.ResultCallback<Void>() {
            @Override
            public void onFail(String code, String message, int tag) {
                showMessage(message);
            }

            @Override
            public void onSuccess(String code, String message, Void data) {
                showMessage(message);
                setResult(RESULT_OK);
                finish();
            }
        });
        request.send(true);
    }

    private void showTimePicker() {
        // By default any time of day is allowed, and each slot narrows the hour range: "1" gives 8
        // to 11, "2" gives 12 to 16, and "3" gives 17 to 20 with a minute limit of 0.
        int minHour = 0;
        int maxHour = 23;
        int maxMinute = 59;
        if ("1".equals(timeLimit)) {
            minHour = 8;
            maxHour = 11;
        } else if ("2".equals(timeLimit)) {
            minHour = 12;
            maxHour = 16;
        } else if ("3".equals(timeLimit)) {
            minHour = 17;
            maxHour = 20;
            maxMinute = 00;
        }
        // The picker opens at selectedTime's current hour and minute, which after a date pick is
        // the slot's start.
        int currentHour = selectedTime.get(Calendar.HOUR_OF_DAY);
        int currentMinute = selectedTime.get(Calendar.MINUTE);
        TimePicker.show(this, minHour, maxHour, maxMinute, currentHour, currentMinute,
                new TimePicker.TimeSetListener() {
                    @Override
                    public void onTimeSet(int hourOfDay, int minute) {
                        // The previous hour and minute are kept so that a time not later than now
                        // can be rolled back, leaving selectedTime on its last valid value. For
                        // example, picking 10:00 on today's date at 11:00 restores the earlier
                        // value and shows a toast.
                        int preCHour = selectedTime.get(Calendar.HOUR_OF_DAY);
                        int preCMinute = selectedTime.get(Calendar.MINUTE);
                        selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        selectedTime.set(Calendar.MINUTE, minute);
                        long currentMillis = System.currentTimeMillis();
                        if(currentMillis >= selectedTime.getTimeInMillis()) {
                            selectedTime.set(Calendar.HOUR_OF_DAY, preCHour);
                            selectedTime.set(Calendar.MINUTE, preCMinute);
                            showToast(R.string.check_time_before_now);
                            // After a rejected time the flag follows the restored value, which is
                            // still shown when it was picked before.
                            timeSelected = !TextUtils.isEmpty(timeText.getText());
                            return;
                        }
                        // Only an accepted time updates the label and sets timeSelected, which
                        // submit sends with the request.
                        timeText.setText(DateUtils.formatTime(selectedTime.getTimeInMillis()));
                        timeSelected = true;
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accept_tieredmedical;
    }

}
