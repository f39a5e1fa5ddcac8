/*
 * Lets a doctor book or view a face-to-face consultation for one patient. initData branches on the
 * "from" extra: a consultation record is shown read-only, while every other source loads the
 * patient through an async task and leaves the form editable. The date comes back from
 * MZCalendarActivity through onActivityResult and sets a default time for the chosen part of the
 * day; showTimePicker can replace it with an exact hour and minute. submitOrder builds the order
 * timestamp from that shared state, checks it against the clock with checkTime, and sends the save
 * request. loadFaceDiagnose then turns the server reply into local interview rows through
 * saveInterview.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.InterviewDetail;
import com.zenvator.doctor.db.bean.InterviewPaitent;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.model.CalendarModel;
import com.zenvator.doctor.model.ConsultaRecordBean;
import com.zenvator.doctor.model.PatientBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request2.FaceDiagnoseSaveRequest;
import com.zenvator.doctor.request2.PatientSimpleInfoTask;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;
import com.zenvator.doctor.widget.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that collects the date, time, address and remark for one consultation. Its year, month,
 * day, hour, minute, timeCode, dayPartType and hasTimeSet fields are written by the date and time
 * pickers and read by submitOrder and checkTime.
 */
public class AddMzActivity extends MobileMedicalActivity implements View.OnClickListener {

    private LinearLayout infoLayout;
    private CircleImageView avatarView;
    private TextView nameText;
    private TextView remarkNameText;
    private TextView groupText;
    private LinearLayout typeLayout;
    private TextView typeIcon;
    private TextView typeText;
    private LinearLayout dateLayout;
    private LinearLayout timeLayout;
    private LinearLayout telLayout;
    private LinearLayout locationLayout;
    private LinearLayout remarkLayout;
    private TextView dateLabel;
    private TextView timeLabel;
    private TextView telLabel;
    private TextView locationLabel;
    private TextView remarkLabel;
    private TextView dateText;
    private EditText telEdit;
    private EditText locationEdit;
    private EditText remarkEdit;
    private TextView timeText;
    private View dateIcon;
    private View timeIcon;
    private Button submitButton;
    private View firstDivider;
    private View secondDivider;
    private View telDivider;
    private View fourthDivider;

    /**
     * Intent extras read once in initData. The code reads them without a null check, so the screen
     * must always be started with extras.
     */
    private Bundle extras;
    /**
     * Value of the "from" extra. It picks the init path in initData and the description strings
     * that saveInterview stores.
     */
    private String fromPage;
    /**
     * Set when the screen opens from ApplySheetMzActivity or ModifyInfoMzActivity. When present,
     * its msgId is sent with the save request, and saveInterview updates this object instead of
     * creating a new one.
     */
    private InterviewDetail interviewDetail;
    /**
     * Patient being booked. It is taken from the extras or from interviewDetail, and it is used
     * both for the patient lookup task and for the local InterviewPaitent query.
     */
    private String patientId;

    /**
     * Avatar loading options built in initData. A missing URL, a load in progress and a failed
     * load all show the default patient icon.
     */
    private DisplayImageOptions avatarOptions;

    /**
     * Address, remark, order timestamp and "1"/"0" exact-time flag captured by the last
     * submitOrder call.
     */
    String address;
    String remark;
    String orderTime;
    String isHour;

    /**
     * Assigned in getLayoutId. Every later method that builds a request, reads resources or opens
     * the database uses it.
     */
    private Context context;
    /**
     * Date parts as strings from the calendar screen. They are concatenated directly into
     * orderTime, and checkTime parses them as integers, so they must hold digits before the order
     * is submitted.
     */
    private String year = "";
    private String month = "";
    private String day = "";
    /**
     * Chosen hour and minute. onActivityResult fills them with the end of the selected day part,
     * and an exact pick replaces them. checkTime fills the time text from these fields, not from
     * its own arguments.
     */
    String hour = "";
    String minute = "";

    /**
     * Six-digit time used in orderTime when no exact time was picked. For example, with the
     * afternoon day part, "165959" plus "000" gives a nine-character time tail.
     */
    private String timeCode = "";
    /**
     * Day-part code from the calendar screen: empty, or "1", "2" or "3" as noted in
     * onActivityResult. It sets the hour range of the time picker.
     */
    private String dayPartType = "";

    /**
     * When true, hour and minute hold an exact time and submitOrder uses them instead of timeCode.
     * Picking a new date resets it to false.
     */
    boolean hasTimeSet = false;

    /**
     * Patient returned by the simple-info lookup and shown by fillPatient.
     */
    private PatientBean patientBean;


    /**
     * Receives the result of the FaceDiagnoseSaveRequest started in submitOrder.
     */
    Handler orderHandler = new AddMzResultHandler(this);

    /**
     * Receives the result of the PatientSimpleInfoTask started in loadPatient.
     */
    @SuppressLint("HandlerLeak")
    Handler patientHandler = new AddMzActivityHandler(this);

    /**
     * Validates the form and starts the async save. The timestamp is built before validation, so a
     * bad date or address only shows a toast and sends nothing. A valid form stores the address
     * for the next visit, passes checkTime, then sends the request and shows a progress dialog.
     */
    private void submitOrder() {

        address = locationEdit.getText().toString().trim();
        remark = remarkEdit.getText().toString().trim();
        orderTime = "";
        isHour = "0";

        // An exact time gives year+month+day+HHmm+"00000". For example, hour "9" and minute "30"
        // give "0930" + "00000". Without an exact time, the six-digit timeCode + "000" gives the
        // same nine-character tail.
        if (hasTimeSet) {
            // The hour is left-padded to two digits so the tail keeps the same length. For
            // example, hour "9" becomes "09".
            if (Integer.valueOf(hour) < 10) {
                orderTime = year + month + day + "0" + hour + minute + "00000";
            } else {
                orderTime = year + month + day + hour + minute + "00000";
            }

            isHour = "1";

        } else {
            orderTime = year + month + day + timeCode + "000";

            isHour = "0";
        }
        // The date text is filled only by onActivityResult, so an empty text means no date was
        // picked yet.
        if (TextUtils.isEmpty(dateText.getText().toString().trim())) {
            playShortToast(R.string.date_first_toast);
        } else if (TextUtils.isEmpty(address)) {
            playShortToast(R.string.address_null_toast);
        } else {
            // Saves the address through setDoctorAvatar. initData reads it back with
            // getDoctorAvatar to prefill the location field next time.
            UserPreferencesSource us=new UserPreferencesSource(context);
            us.setDoctorAvatar(address);

            // Passes false so the check only validates the time and leaves the time text as it is.
            // A time that is not in the future shows a toast inside checkTime and no request is
            // sent.
            if (checkTime(Integer.parseInt(hour), Integer.parseInt(minute), false)) {
                FaceDiagnoseSaveRequest request = new FaceDiagnoseSaveRequest(orderHandler, context);
                // The first field is the existing message id when editing a booking; an empty
                // string stands for a new booking.
                request.setRequestFields(
                        (interviewDetail != null && interviewDetail.getMsgId() != null && !"".equals(interviewDetail.getMsgId())) ? interviewDetail.getMsgId() : ""
                        , patientId
                        , orderTime
                        , address
                        , remark
                        , String.valueOf(isHour));
                request.startAsync();

                // The progress dialog is opened after the async request starts and is left open
                // when this method returns.
                playProgressDialog(context);
            }

        }
    }

    /**
     * Fills the screen from a saved consultation record and then makes every input read-only.
     * Nothing is loaded from the network on this path.
     */
    private void fillFromRecord(ConsultaRecordBean crb) {
        // Avatar URL from the record. The URL is also stored as the view's tag before the image is
        // loaded; fillPatient does not set this tag.
        String url = MobileMedicalApplication.getInstance().getAvatarUrl(crb.getAvatar(), crb.getPatientId(), 0);
        if (url != null && !url.equals("")) {
            avatarView.setTag(url);
            ImageLoader.getInstance().displayImage(url, avatarView, this.avatarOptions);
        }

        // Book type "0" is the patient's own booking: the name is shown with an optional remark
        // name, and the phone row is hidden. Type "1" is a friend's booking: the friend's name is
        // shown, the patient's name goes in parentheses, and the phone row is shown with the
        // stored number.
        String bookType = crb.getBookType();
        if ("0".equals(bookType)) {
            nameText.setText(crb.getPatientName());
            if (!TextUtils.isEmpty(crb.getRename()) && !"null".equals(crb.getRename())) {
                remarkNameText.setText("(" + crb.getRename() + ")");
            }

            telLayout.setVisibility(View.GONE);
            telDivider.setVisibility(View.GONE);
        } else if ("1".equals(bookType)) {
            nameText.setText(crb.getFriendName());
            remarkNameText.setText(
                    "("
                    + crb.getPatientName()
                    + getString(R.string.consultation_record_adapter_of_friend)
                    + ")");

            telLayout.setVisibility(View.VISIBLE);
            telDivider.setVisibility(View.VISIBLE);

            telEdit.setText(crb.getTel());
        }

        // Maps the relation code to a package label and icon: "0", "1", "2" and "5" each have
        // their own pair. Any other code, including null, hides both the label and the icon.
        String relation = crb.getRelation();
        String typeTextContent = "";
        typeText.setVisibility(View.VISIBLE);
        typeIcon.setVisibility(View.VISIBLE);
        if ("0".equals(relation)) {
            typeTextContent = context.getResources().getString(R.string.month_service_package);
            typeIcon.setBackgroundResource(R.drawable.vip3);
        } else if ("1".equals(relation)) {
            typeTextContent = context.getResources().getString(R.string. season_service_package);
            typeIcon.setBackgroundResource(R.drawable.vip2);
        } else if ("2".equals(relation)) {
            typeTextContent = context.getResources().getString(R.string.year_service_package);
            typeIcon.setBackgroundResource(R.drawable.vip1);
        } else if("5".equals(relation)){
            typeTextContent = context.getResources().getString(R.string.single_pay_service);
            typeIcon.setBackgroundResource(R.drawable.vip4);
        } else {
            typeText.setVisibility(View.GONE);
            typeIcon.setVisibility(View.GONE);
        }
        typeText.setText(typeTextContent);

        UserPreferencesSource us = new UserPreferencesSource(context);
        us.getSysTime();

        // The record's isHour decides how the time is shown. "0" shows a day part worked out from
        // the hour; "1" shows the exact time of day.
        String faceTime = crb.getFaceTime();
        String isHour = crb.getIsHour();
        Date date = DateUtils.parseTimestamp(faceTime);

        // If the time is empty or the literal "null", the time text is left blank.
        if (!TextUtils.isEmpty(faceTime) && !"null".equals(faceTime)) {
            if ("0".equals(isHour)) {
                Calendar ca = GregorianCalendar.getInstance();
                ca.setTime(date);
                int x = ca.get(Calendar.HOUR_OF_DAY);

                String dayPart = "";
                // Hours below 12 show morning, 12 to 16 show afternoon, and hours above 17 show
                // night. Bookings made here without an exact time end at 11:59:59, 16:59:59 or
                // 20:00:00, so they fall into the matching part.
                if (x < 12) {
                    dayPart = context.getResources().getString(R.string.morning);
                } else if (x >= 12 && x < 17) {
                    dayPart = context.getResources().getString(R.string.afternoon);
                } else if (x > 17) {
                    dayPart = context.getResources().getString(R.string.night);
                }

                timeText.setText(dayPart);
            } else if ("1".equals(isHour)) {
                String specificTime = DateUtils.formatTimeOfDay(date);
                timeText.setText(specificTime);
            }
        }

        // The date text is set whether or not the record has a time.
        dateText.setText(DateUtils.formatDateOnly(date));

        locationEdit.setText(crb.getAddress());
        if (!TextUtils.isEmpty(crb.getRemark()) && !"null".equals(crb.getRemark())) {
            remarkEdit.setText(crb.getRemark());
        } else {
            remarkEdit.setText(context.getResources().getString(R.string.wu));
        }


        // 不可编辑
        submitButton.setVisibility(View.GONE);
        // Turning off the date and time rows stops onClick from opening the pickers. A large
        // max-line count lets long addresses and remarks wrap in full while they cannot be edited.
        dateLayout.setEnabled(false);
        dateIcon.setVisibility(View.GONE);
        timeLayout.setEnabled(false);
        timeIcon.setVisibility(View.GONE);
        locationEdit.setEnabled(false);
        locationEdit.setMaxLines(1000);
        remarkEdit.setEnabled(false);
        remarkEdit.setMaxLines(1000);
    }

    /**
     * Writes the confirmed booking to the local database. It updates or creates the patient's
     * status row and the interview detail row, then saves both in one call. The existing status
     * row is looked up by the patientId field, while a new row and the detail row use the
     * patientId passed in.
     */
    private void saveInterview(Long msgId, String patientId, String patientName,
                               String faceTime, String address, String remark, String isHour, String bookType) {
        InterviewPaitent interviewPaitent = NewDBHelper.getInstance(context).queryInterviewPaitent(
                this.patientId);
        // Both the update path and the create path pick the same text. Opening from
        // MessageBoardSecondDetailActivity or DoctorControlPopuwindow gives the "_2_1" string; any
        // other source gives the "_2" string.
        if (interviewPaitent != null) {
            if ("MessageBoardSecondDetailActivity".equals(fromPage) || "DoctorControlPopuwindow".equals(fromPage)) {
                interviewPaitent.setOpertionContent(getString(R.string.interview_doctor_desc_state_2_1));
            } else {
                interviewPaitent.setOpertionContent(getString(R.string.interview_doctor_desc_state_2));
            }
        } else {
            interviewPaitent = new InterviewPaitent();
            interviewPaitent.setPatientId(patientId);
            interviewPaitent.setPatientName(patientName);
            if ("MessageBoardSecondDetailActivity".equals(fromPage) || "DoctorControlPopuwindow".equals(fromPage)) {
                interviewPaitent.setOpertionContent(getString(R.string.interview_doctor_desc_state_2_1));
            } else {
                interviewPaitent.setOpertionContent(getString(R.string.interview_doctor_desc_state_2));
            }
        }

        // When editing, the detail loaded from the extras is reused, so any fields not set below
        // keep their earlier values.
        if (interviewDetail == null) {
            interviewDetail = new InterviewDetail();
        }

        if ("MessageBoardSecondDetailActivity".equals(fromPage) || "DoctorControlPopuwindow".equals(fromPage)) {
            interviewDetail.setMsgDesc(getString(R.string.interview_doctor_desc_state_2_1));
        } else {
            interviewDetail.setMsgDesc(getString(R.string.interview_doctor_desc_state_2));
        }

        // The id comes from the server reply. The state is always set to 2 here, the same state
        // that the chosen description strings refer to.
        interviewDetail.setId(msgId);
        interviewDetail.setState(2);
        interviewDetail.setPatientId(patientId);
        interviewDetail.setPatientName(patientName);
        interviewDetail.setFaceTime(faceTime);
        interviewDetail.setAddress(address);
        interviewDetail.setRemark(remark);
        interviewDetail.setIsHour(isHour);
        interviewDetail.setBookType(bookType);
        // 写会诊表 写治疗状态表
        NewDBHelper.getInstance(context).saveInterviewDetailAndDoctor(interviewDetail,
                interviewPaitent, context);
    }

    /**
     * Shows the patient returned by the lookup task; the argument must be a PatientBean. It fills
     * the avatar, name, group, remark name and package badge. It does not overwrite a name or
     * remark name that initData already set for a friend's booking.
     */
    void fillPatient(Object tag) {
        patientBean = (PatientBean) tag;
        if (patientBean != null) {
            Logger.logInfo("mPatientBean", patientBean.toString());
        }

        // The default icon is set first, so a patient with no avatar URL still replaces any
        // earlier image.
        avatarView.setImageResource(R.drawable.icon_default_patient);

        String url = MobileMedicalApplication.getInstance().getAvatarUrl(patientBean.getHeadSculpture(), patientBean.getId(), 0);
        if (url != null && !url.equals("")) {
            ImageLoader.getInstance().displayImage(url, avatarView, this.avatarOptions);
        }

        // The name is filled only if it is still empty. initData may already have set a friend's
        // name for a "1" booking.
        String nameString = nameText.getText().toString().trim();
        if (TextUtils.isEmpty(nameString)) {
            nameText.setText(patientBean.getPatientName());
        }

        // An empty, null or literal "null" group hides the group label.
        String groupName = patientBean.getGroupName();
        if (groupName == null || "".equals(groupName) || "null".equals(groupName)) {
            groupText.setVisibility(View.GONE);
        } else {
            groupText.setVisibility(View.VISIBLE);
            groupText.setText(groupName);
        }

        // The remark name is shown when there is no interview detail, or when the detail has no
        // friend name. In a friend's booking, the "(patient … friend)" text from initData is kept.
        if (!TextUtils.isEmpty(patientBean.getReMark())
                && interviewDetail == null) {
            if (!TextUtils.isEmpty(patientBean.getReMark()) && !"null".equals(patientBean.getReMark())) {
                remarkNameText.setText("(" + patientBean.getReMark() + ")");
            }
        } else if (!TextUtils.isEmpty(patientBean.getReMark())
                && interviewDetail != null
                && TextUtils.isEmpty(interviewDetail.getFriendName())) {
            if (!TextUtils.isEmpty(patientBean.getReMark()) && !"null".equals(patientBean.getReMark())) {
                remarkNameText.setText("(" + patientBean.getReMark() + ")");
            }
        }

        // Same code-to-badge mapping as in fillFromRecord, here read from the patient's relation
        // type.
        String relationType = patientBean.getRelationType();
        String typeTextContent = "";

        typeText.setVisibility(View.VISIBLE);
        typeIcon.setVisibility(View.VISIBLE);
        if ("0".equals(relationType)) {
            typeTextContent = context.getResources().getString(R.string.month_service_package);
            typeIcon.setBackgroundResource(R.drawable.vip3);
        } else if ("1".equals(relationType)) {
            typeTextContent = context.getResources().getString(R.string. season_service_package);
            typeIcon.setBackgroundResource(R.drawable.vip2);
        } else if ("2".equals(relationType)) {
            typeTextContent = context.getResources().getString(R.string.year_service_package);
            typeIcon.setBackgroundResource(R.drawable.vip1);
        } else if("5".equals(relationType)){
            typeTextContent = context.getResources().getString(R.string.single_pay_service);
            typeIcon.setBackgroundResource(R.drawable.vip4);
        } else {
            typeText.setVisibility(View.GONE);
            typeIcon.setVisibility(View.GONE);
        }
        typeText.setText(typeTextContent);
    }

    /**
     * Reads the "faceDiagnose" object from the save reply and stores it locally with the submitted
     * time, address, remark and isHour. If the JSON is invalid, the stack trace is printed and
     * nothing is saved.
     */
    final void loadFaceDiagnose(String body,
                                  String faceTime, String address, String remark, String isHour) {
        try {
            JSONObject jsRet = new JSONObject(body);

            JSONObject js = jsRet.optJSONObject("faceDiagnose");

            // optLong and optString fall back to 0 and "" when a key is missing, so a reply
            // without an id is saved with id 0.
            long msgId = js.optLong("id");
            String patientId = js.optString("patientId");
            String patientName = js.optString("patientName");

            String bookType = js.optString("bookType");

            saveInterview(msgId, patientId, patientName, faceTime, address, remark,
                    isHour, bookType);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if the chosen date and hour:minute are not in the past. It parses the
     * year, month and day fields, so a date must be picked first. When fillTimeText is true and
     * the check passes, the time text is set from the hour and minute fields.
     */
    final boolean checkTime(int hr, int min, boolean fillTimeText) {

        boolean isTimePass = false;

        Calendar currentCal = Calendar.getInstance();
        int currrentHr = currentCal.get(Calendar.HOUR_OF_DAY);
        int currrentMin = currentCal.get(Calendar.MINUTE);
        int yearInt = Integer.parseInt(year);
        int monthInt = Integer.parseInt(month);
        int dayInt = Integer.parseInt(day);

        // The month is passed minus one, because the calendar strings are one-based while
        // java.util.Calendar months are zero-based.
        boolean jdIsOver = orderCompareToCurrentDate(yearInt, monthInt - 1, dayInt);
        boolean jdIsSame = compareToCurrentDateEqual(yearInt, monthInt - 1, dayInt);
        // When orderCompareToCurrentDate returns true, the check fails at once with the time
        // toast, before the hour is looked at.
        if (jdIsOver) {
            playShortToast( R.string.sheet_mz_time_compareto_date_toast);
        } else {
            if (jdIsSame) {
                // On the current day, the time must be strictly later than now. For example, at
                // 14:30 a pick of 14:30 fails and 14:31 passes.
                if (hr > currrentHr || hr == currrentHr && min > currrentMin) {
                    if (fillTimeText) {
                        timeText.setText(hour + ":" + minute);
                    }
                    isTimePass = true;
                } else {
                    playShortToast( R.string.sheet_mz_time_compareto_date_toast);
                }
            } else {
                // Any other date that is not rejected passes without looking at the hour.
                if (fillTimeText) {
                    timeText.setText(hour + ":" + minute);
                }

                isTimePass = true;
            }

        }

        return isTimePass;
    }

    /**
     * 方法：显示时间选择对话框
     */
    private void showTimePicker() {

        // Hour bounds and the starting value for the picker. An empty or unknown day part allows
        // 0–23 starting at 0:00. Morning allows 8–11 from 11:59, afternoon 12–16 from 16:59, and
        // night 17–20 from 20:00. These starts match the defaults set in onActivityResult.
        int maxHr = 11;
        int currentMin = 0;

        Calendar.getInstance();

        int minHr;
        int currentHr;

        if ("".equals(dayPartType)) {
            currentHr = 0;
            minHr = 0;
            maxHr = 23;
        } else if ("1".equals(dayPartType)) {
            minHr = 8;
            currentMin = 59;
            currentHr = 11;
        } else if ("2".equals(dayPartType)) {
            maxHr = 16;
            minHr = 12;
            currentMin = 59;
            currentHr = 16;
        } else if ("3".equals(dayPartType)) {
            minHr = 17;
            currentHr = 20;
            maxHr = 20;
        } else {
            currentHr = 0;
            minHr = 0;
            maxHr = 23;
        }

        // Once an exact time is set, the picker opens at that time instead of the default for the
        // day part.
        if (hasTimeSet) {
            currentHr = Integer.parseInt(hour);
            currentMin = Integer.parseInt(minute);
        }

        // The constructor takes the maximum hour before the minimum hour.
        TimePickerDialog timeDialog = new TimePickerDialog(context, maxHr, minHr, currentHr, currentMin);

        timeDialog.setOnTimeSetListener(new AddMzDatePickerListener(this));
        timeDialog.show();
    }

    /**
     * Shows a progress dialog and starts the patient lookup for patientId. Its result goes to
     * patientHandler.
     */
    private void loadPatient() {
        playProgressDialog(context);

        PatientSimpleInfoTask loadTaskById = new PatientSimpleInfoTask(
                patientHandler, context);
        loadTaskById.setPatientId(patientId);
        loadTaskById.startAsync();
    }

    /**
     * Only the submit button and the date and time rows respond to clicks. All of them are handled
     * in onClick.
     */
    @Override
    public void bindListener() {
        submitButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // context is assigned here, and the init methods and request builders read it, so the base
        // class must call this before them.
        context = this;
        return R.layout.activity_addmz;
    }

    @Override
    public void initData() {
        // Images are cached on disk but not in memory, and they are decoded as RGB_565.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnLoading(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient)
                .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .build();

        extras = getIntent().getExtras();

        fromPage = (String) extras.get("from");

        // A consultation record opens read-only. This path skips the patient lookup and the
        // location prefill below.
        if ("ConsultationRecord".equals(fromPage)) {

            ConsultaRecordBean crb = (ConsultaRecordBean) extras.getSerializable("ConsultaRecordBean");
            fillFromRecord(crb);
        } else {
            // These two sources pass only a patient id. The name and badge then come from
            // fillPatient.
            if ("DoctorControlPopuwindow".equals(fromPage)
                    || "MessageBoardSecondDetailActivity".equals(fromPage)) {
                patientId = extras.getString("patientId");
            } else if ("ApplySheetMzActivity".equals(fromPage) || "ModifyInfoMzActivity".equals(fromPage)) {
                interviewDetail = (InterviewDetail) extras.getSerializable("model");
                patientId = interviewDetail.getPatientId();

                String bookType = interviewDetail.getBookType();
                if ("0".equals(bookType)) {
                    nameText.setText(interviewDetail.getPatientName());

                    telLayout.setVisibility(View.GONE);
                    telDivider.setVisibility(View.GONE);
                } else if ("1".equals(bookType)) {
                    nameText.setText(interviewDetail.getFriendName());
                    remarkNameText.setText(
                            "("
                            + interviewDetail.getPatientName()
                            + getString(R.string.consultation_record_adapter_of_friend)
                            + ")");

                    telLayout.setVisibility(View.VISIBLE);
                    telDivider.setVisibility(View.VISIBLE);

                    telEdit.setText(interviewDetail.getTel());
                }
            }

            UserPreferencesSource us = new UserPreferencesSource(context);

            // Prefills the address saved by the last successful submitOrder validation.
            locationEdit.setText(us.getDoctorAvatar());

            loadPatient();
        }
    }

    /**
     * Looks up every view. The phone row and its divider start hidden, and the phone field cannot
     * be edited. initLayoutParams runs last, so it needs all the views set first.
     */
    @Override
    public void initHolder() {
        setSubPageTitle(R.string.message_mz, true);

        submitButton = (Button) findViewById(R.id.okBtn);

        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        avatarView = (CircleImageView) findViewById(R.id.imgHealthyRecordsIcon);
        nameText = (TextView) findViewById(R.id.tvPatientName);
        remarkNameText = (TextView) findViewById(R.id.tvPatientNameRemarks);
        groupText = (TextView) findViewById(R.id.tvPatientGroup);
        typeLayout = (LinearLayout) findViewById(R.id.patientTypeLayout);
        typeIcon = (TextView) findViewById(R.id.typeIcon);
        typeText = (TextView) findViewById(R.id.tvPatientType);
        dateLayout = (LinearLayout) findViewById(R.id.dateLayout);
        timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
        telLayout = (LinearLayout) findViewById(R.id.telLayout);
        telLayout.setVisibility(View.GONE);
        locationLayout = (LinearLayout) findViewById(R.id.locationLayout);
        remarkLayout = (LinearLayout) findViewById(R.id.remarkLayout);
        firstDivider = findViewById(R.id.line1);
        secondDivider = findViewById(R.id.line2);
        telDivider = findViewById(R.id.line3);
        telDivider.setVisibility(View.GONE);
        fourthDivider = findViewById(R.id.line4);
        dateLabel = (TextView) findViewById(R.id.tvDateLable);
        timeLabel = (TextView) findViewById(R.id.tvTimeLable);
        telLabel = (TextView) findViewById(R.id.tvTelLable);
        locationLabel = (TextView) findViewById(R.id.tvLocationLable);
        remarkLabel = (TextView) findViewById(R.id.tvRemarkLable);
        dateText = (TextView) findViewById(R.id.btnConsultOrderDate);
        locationEdit = (EditText) findViewById(R.id.etConsultOrderLocation);
        remarkEdit = (EditText) findViewById(R.id.etConsultOrderRemark);
        timeText = (TextView) findViewById(R.id.tvConsultOrderTime);
        telEdit = (EditText) findViewById(R.id.etTel);
        telEdit.setFocusable(false);
        telEdit.setEnabled(false);
        locationEdit.clearFocus();
        remarkEdit.clearFocus();
        dateIcon = findViewById(R.id.v_consultorder_date);
        timeIcon = findViewById(R.id.v_consultorder_time);

        initLayoutParams();
    }

    /**
     * Sizes and margins are given in design units and converted by ScreenUtils.scale. The same
     * LayoutParams objects are shared between rows that share a layout.
     */
    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scale(230));
        infoLayout.setLayoutParams(infoLayoutParams);

        LinearLayout.LayoutParams headLogoParams = new LinearLayout.LayoutParams(
                ScreenUtils.scale(155),
                ScreenUtils.scale(155));
        headLogoParams.setMargins(ScreenUtils.scale(24), ScreenUtils.scale(30),
                ScreenUtils.scale(49), ScreenUtils.scale(0));
        avatarView.setLayoutParams(headLogoParams);

        LinearLayout.LayoutParams patientNameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        patientNameParams.setMargins(0, ScreenUtils.scale(44), ScreenUtils.scale(30),
                ScreenUtils.scale(0));
        nameText.setLayoutParams(patientNameParams);

        LinearLayout.LayoutParams remarkNameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        remarkNameParams.setMargins(0, ScreenUtils.scale(44), ScreenUtils.scale(30),
                ScreenUtils.scale(0));
        remarkNameText.setLayoutParams(remarkNameParams);

        LinearLayout.LayoutParams patientTypeTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        typeText.setLayoutParams(patientTypeTextParams);

        LinearLayout.LayoutParams patientTypeIconParams = new LinearLayout.LayoutParams(
                ScreenUtils.scale(40),
                ScreenUtils.scale(40));
        patientTypeIconParams.setMargins(ScreenUtils.scale(30), ScreenUtils.scale(0),
                ScreenUtils.scale(30), ScreenUtils.scale(0));

        typeIcon.setLayoutParams(patientTypeIconParams);

        LinearLayout.LayoutParams groupNameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.scale(42));
        groupNameParams.setMargins(0, ScreenUtils.scale(0), ScreenUtils.scale(30),
                ScreenUtils.scale(0));
        groupText.setLayoutParams(groupNameParams);

        LinearLayout.LayoutParams typeLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scale(42));
        typeLayoutParams.setMargins(0, ScreenUtils.scale(30), ScreenUtils.scale(30),
                ScreenUtils.scale(0));
        typeLayout.setLayoutParams(typeLayoutParams);

        LinearLayout.LayoutParams consultLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scale(85));
        dateLayout.setLayoutParams(consultLayoutParams);
        timeLayout.setLayoutParams(consultLayoutParams);

        LinearLayout.LayoutParams rightIconParams = new LinearLayout.LayoutParams(
                ScreenUtils.scale(16),
                ScreenUtils.scale(26));
        rightIconParams.setMargins(0, ScreenUtils.scale(30), ScreenUtils.scale(20),
                ScreenUtils.scale(0));

        dateIcon.setLayoutParams(rightIconParams);
        timeIcon.setLayoutParams(rightIconParams);

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lineParams.setMargins(0, 0, ScreenUtils.scale(30), 0);
        telLayout.setLayoutParams(lineParams);
        locationLayout.setLayoutParams(lineParams);
        remarkLayout.setLayoutParams(lineParams);


        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        labelParams.setMargins(ScreenUtils.scale(20), ScreenUtils.scale(25),
                ScreenUtils.scale(20), 0);

        dateLabel.setLayoutParams(labelParams);
        locationLabel.setLayoutParams(labelParams);
        timeLabel.setLayoutParams(labelParams);
        telLabel.setLayoutParams(labelParams);

        LinearLayout.LayoutParams labelRemarkParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        labelRemarkParams.setMargins(ScreenUtils.scale(20), ScreenUtils.scale(25),
                ScreenUtils.scale(20), 0);
        remarkLabel.setLayoutParams(labelRemarkParams);

        // A width of 1 with weight 1 makes the date and time texts take all the row width left
        // over after the label.
        LinearLayout.LayoutParams dateTextParams = new LinearLayout.LayoutParams(
                1,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dateTextParams.weight = 1;
        dateTextParams.setMargins(ScreenUtils.scale(5),
                ScreenUtils.scale(25),
                0,
                0);

        dateText.setLayoutParams(dateTextParams);
        timeText.setLayoutParams(dateTextParams);

        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(ScreenUtils.scale(5),
                ScreenUtils.scale(25),
                0,
                ScreenUtils.scale(0));

        telEdit.setLayoutParams(editParams);
        locationEdit.setLayoutParams(editParams);
        remarkEdit.setLayoutParams(editParams);

        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scale(2));
        dividerParams.setMargins(ScreenUtils.scale(120),
                0,
                0,
                0);

        firstDivider.setLayoutParams(dividerParams);
        secondDivider.setLayoutParams(dividerParams);
        telDivider.setLayoutParams(dividerParams);
        fourthDivider.setLayoutParams(dividerParams);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scale(80));
        buttonParams.setMargins(ScreenUtils.scale(20), ScreenUtils.scale(80),
                ScreenUtils.scale(20), ScreenUtils.scale(68));
        submitButton.setLayoutParams(buttonParams);

        ScreenUtils.scaleTextSize(nameText, 42);
        ScreenUtils.scaleTextSize(remarkNameText, 31);
        ScreenUtils.scaleTextSize(typeText, 31);
        ScreenUtils.scaleTextSize(groupText, 24);

        ScreenUtils.scaleTextSize(dateLabel, 31);
        ScreenUtils.scaleTextSize(dateText, 31);
        ScreenUtils.scaleTextSize(timeLabel, 31);
        ScreenUtils.scaleTextSize(telLabel, 31);
        ScreenUtils.scaleTextSize(timeText, 31);
        ScreenUtils.scaleTextSize(telEdit, 31);
        ScreenUtils.scaleTextSize(locationLabel, 31);
        ScreenUtils.scaleTextSize(locationEdit, 31);
        ScreenUtils.scaleTextSize(remarkLabel, 31);
        ScreenUtils.scaleTextSize(remarkEdit, 31);
        ScreenUtils.scaleTextSize(submitButton, 31);
    }

    /**
     * Handles the calendar result: request 1000 from onClick, result code 100. It stores the date
     * parts, shows the date with the name of the day part, and sets timeCode, hour and minute to
     * the end of that part. For an empty or unknown day part, these three keep their earlier
     * values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000
                && resultCode == 100) {
            year = data.getStringExtra("year");
            month = data.getStringExtra("month");
            day = data.getStringExtra("day");

            dayPartType = data.getStringExtra("dayPartType");// '' 上午1 下午2 晚上3
            String d = DateUtils.dateStringOf(Integer.parseInt(year),
                    Integer.parseInt(month) - 1, Integer.parseInt(day));

            if ("1".equals(dayPartType)) {
                d = d + " " + context.getResources().getString(R.string.morning);
                timeCode = "115959";

                hour = "11";
                minute = "59";

            } else if ("2".equals(dayPartType)) {
                d = d + " " + context.getResources().getString(R.string.afternoon);
                timeCode = "165959";

                hour = "16";
                minute = "59";

            } else if ("3".equals(dayPartType)) {
                d = d + " " + context.getResources().getString(R.string.night);
                timeCode = "200000";

                hour = "20";
                minute = "00";

            }
            dateText.setText(d);

            // A new date clears any exact time, so the next submit uses timeCode again until a new
            // time is picked.
            timeText.setText("");
            hasTimeSet = false;
        }
    }

    /**
     * Dispatches the three click targets that bindListener registered.
     */
    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            submitOrder();
        } else if (view == dateLayout) {
            // The current date parts are passed to the calendar so it can open on the previous
            // choice. The request code 1000 must match the check in onActivityResult.
            CalendarModel model = new CalendarModel();
            model.setYear(year);
            model.setMonth(month);
            model.setDay(day);
            Intent intent = new Intent(this, MZCalendarActivity.class);
            Bundle bundle = new Bundle();

            bundle.putSerializable("calendarModel", model);

            intent.putExtra("canClick", true);

            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);

        } else if (view == timeLayout) {
            // The time picker needs a date first, because its hour range depends on the day part
            // that comes with the date.
            if (TextUtils.isEmpty(dateText.getText().toString().trim())) {
                playShortToast(R.string.date_first_toast);
            } else {
                showTimePicker();

            }
        }

    }

}
