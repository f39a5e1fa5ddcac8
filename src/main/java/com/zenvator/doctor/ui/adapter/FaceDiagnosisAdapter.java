/*
 * Feeds a list of consultation booking records into list rows, showing the patient or friend name,
 * telephone, booking time, address and remark. setRecords replaces the backing list and triggers a
 * redraw, and getCount, getItem and getView then read that same list. Every element must be a
 * ConsultaRecordBean, because getView casts each one. getView inflates a row once, caches its
 * child views in a FaceDiagnosisViewHolder through the view tag, and on every call reapplies
 * screen-scaled margins and text sizes before filling in the text. The book type decides which
 * name comes first and whether the telephone row shows, while DateUtils formats the booking time
 * from the record's timestamp.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ConsultaRecordBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class FaceDiagnosisAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so getCount returns 0 until setRecords is called. setRecords then
     * stores the caller's list reference itself rather than building a new list.
     */
    private List<?> records = new ArrayList<>();

    public FaceDiagnosisAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Swaps in the new list and asks the attached view to rebuild its rows. Passing null makes the
     * next getCount throw, and any element that is not a ConsultaRecordBean fails at getView's
     * casts.
     */
    public void setRecords(List<?> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        FaceDiagnosisViewHolder vh;
        // A null view means no recycled row is available, so a new one is inflated and its
        // children are looked up once. Otherwise the holder stored earlier in the view's tag is
        // reused.
        if (view == null) {
            vh = new FaceDiagnosisViewHolder();
            view = inflater.inflate(R.layout.face_diagnosis_item, null);

            vh.patientNameLayout = (LinearLayout) view.findViewById(R.id.patientNameLayout);
            vh.patientTimeLayout = (LinearLayout) view.findViewById(R.id.patientTimeLayout);
            vh.patientTelLayout = (LinearLayout) view.findViewById(R.id.patientTelLayout);
            vh.patientAddressLayout = (LinearLayout) view.findViewById(R.id.patientAddressLayout);
            vh.patientNoteLayout = (LinearLayout) view.findViewById(R.id.patientNoteLayout);
            vh.patientNameLabel = (TextView) view.findViewById(R.id.patientNameLable);
            vh.patientName = (TextView) view.findViewById(R.id.patientName);
            vh.patientFriendName = (TextView) view.findViewById(R.id.patientFriendName);
            vh.faceLine1 = view.findViewById(R.id.faceLine1);
            vh.faceLine2 = view.findViewById(R.id.faceLine2);
            vh.faceLine3 = view.findViewById(R.id.faceLine3);
            vh.faceLine4 = view.findViewById(R.id.faceLine4);
            vh.faceMessageLine = view.findViewById(R.id.face_mess_line);
            vh.faceDiagnosisGray = view.findViewById(R.id.faceDiagnosisGray);
            vh.patientTimeLabel = (TextView) view.findViewById(R.id.patientTimeLable);
            vh.patientTelLabel = (TextView) view.findViewById(R.id.patientTelLable);
            vh.patientAddressLabel = (TextView) view.findViewById(R.id.patientAddressLable);
            vh.patientTime = (TextView) view.findViewById(R.id.patientTime);
            vh.patientTel = (TextView) view.findViewById(R.id.patientTel);
            vh.patientAddress = (TextView) view.findViewById(R.id.patientAddress);
            vh.patientNoteLabel = (TextView) view.findViewById(R.id.patientNoteLable);
            vh.patientNote = (TextView) view.findViewById(R.id.patientNote);

            // Storing the holder in the tag is what lets the else branch recover the cached views
            // when this row is recycled.
            view.setTag(vh);
        } else {
            vh = (FaceDiagnosisViewHolder) view.getTag();
        }

        // Layout parameters and text sizes are reapplied on every call, not only at inflation,
        // with each dimension passed through ScreenUtils scaling. The name, time, telephone and
        // address rows share one params object with a bottom margin of 10, while the note row
        // below gets 36.
        LinearLayout.LayoutParams paramNameLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramNameLayout.setMargins(ScreenUtils.scaleWidth(26), 0, ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(10));
        vh.patientNameLayout.setLayoutParams(paramNameLayout);
        vh.patientTimeLayout.setLayoutParams(paramNameLayout);
        vh.patientTelLayout.setLayoutParams(paramNameLayout);
        vh.patientAddressLayout.setLayoutParams(paramNameLayout);
        LinearLayout.LayoutParams paramNoteLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramNoteLayout.setMargins(ScreenUtils.scaleWidth(26), 0, ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(36));
        vh.patientNoteLayout.setLayoutParams(paramNoteLayout);

        // Divider lines are 2 scaled units tall, inset 100 on the left against 26 on the right.
        LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        paramLine.setMargins(ScreenUtils.scaleWidth(100), 0, ScreenUtils.scaleWidth(26), 0);
        vh.faceLine1.setLayoutParams(paramLine);
        vh.faceLine2.setLayoutParams(paramLine);
        vh.faceLine3.setLayoutParams(paramLine);
        vh.faceLine4.setLayoutParams(paramLine);
        // The message line keeps the params it already has and only has its height changed to 1
        // scaled unit.
        vh.faceMessageLine.getLayoutParams().height = ScreenUtils.scaleHeight(1);

        // Labels sit 32 units down with 20 units of space before their values, while values sit 30
        // units down.
        LinearLayout.LayoutParams paramName = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramName.setMargins(0, ScreenUtils.scaleHeight(32), ScreenUtils.scaleWidth(20), 0);
        vh.patientNameLabel.setLayoutParams(paramName);
        LinearLayout.LayoutParams paramTime = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramTime.setMargins(0, ScreenUtils.scaleHeight(32), ScreenUtils.scaleWidth(20), 0);
        vh.patientTimeLabel.setLayoutParams(paramTime);
        vh.patientNoteLabel.setLayoutParams(paramTime);
        vh.patientTelLabel.setLayoutParams(paramTime);
        vh.patientAddressLabel.setLayoutParams(paramTime);
        LinearLayout.LayoutParams paramPatientName = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramPatientName.setMargins(0, ScreenUtils.scaleHeight(30), 0, 0);
        vh.patientName.setLayoutParams(paramPatientName);
        vh.patientFriendName.setLayoutParams(paramPatientName);
        vh.patientFriendName.setPadding(ScreenUtils.scaleWidth(20), 0, 0, 0);

        LinearLayout.LayoutParams paramTimeValue = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramTimeValue.setMargins(0, ScreenUtils.scaleHeight(30), 0, 0);
        vh.patientTime.setLayoutParams(paramTimeValue);
        vh.patientTel.setLayoutParams(paramTimeValue);
        vh.patientNote.setLayoutParams(paramTimeValue);
        vh.patientAddress.setLayoutParams(paramTimeValue);
        LinearLayout.LayoutParams paramLineLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(30));
        vh.faceDiagnosisGray.setLayoutParams(paramLineLayout);

        // Labels use size 32 and values 34, both applied through ScreenUtils.setTextSize.
        ScreenUtils.setTextSize(vh.patientNameLabel, 32);
        ScreenUtils.setTextSize(vh.patientTimeLabel, 32);
        ScreenUtils.setTextSize(vh.patientTelLabel, 32);
        ScreenUtils.setTextSize(vh.patientAddressLabel, 32);
        ScreenUtils.setTextSize(vh.patientNoteLabel, 32);
        ScreenUtils.setTextSize(vh.patientName, 34);
        ScreenUtils.setTextSize(vh.patientFriendName, 34);
        ScreenUtils.setTextSize(vh.patientTime, 34);
        ScreenUtils.setTextSize(vh.patientTel, 34);
        ScreenUtils.setTextSize(vh.patientAddress, 34);
        ScreenUtils.setTextSize(vh.patientNote, 34);

        // Book type "0" shows the patient alone and hides the telephone row and its divider. Type
        // "1" shows the friend's name first, puts the patient name plus a string resource in
        // parentheses beside it, and shows the telephone. Any other value changes none of these
        // views, so a recycled row keeps what it last showed there.
        String type = ((ConsultaRecordBean) records.get(pos)).getBookType();

        if ("0".equals(type)) {
            vh.patientName.setText(((ConsultaRecordBean) records.get(pos)).getPatientName());
            vh.patientFriendName.setText("");
            vh.patientTelLayout.setVisibility(View.GONE);
            vh.faceLine3.setVisibility(View.GONE);
        } else if ("1".equals(type)) {
            vh.patientName.setText(((ConsultaRecordBean) records.get(pos)).getFriendName());
            vh.patientFriendName.setText("(" + ((ConsultaRecordBean) records.get(pos)).getPatientName() + context.getResources().getString(R.string.consultation_record_adapter_of_friend) + ")");
            vh.patientTelLayout.setVisibility(View.VISIBLE);
            vh.faceLine3.setVisibility(View.VISIBLE);
            vh.patientTel.setText(((ConsultaRecordBean) records.get(pos)).getTel());
        }
        // The current time is read from preferences on every call, and it is used only in the day
        // comparison below.
        UserPreferencesSource settings = new UserPreferencesSource(context);
        String currentTimeStamp = settings.getSysTime();

        String faceTimeStamp = ((ConsultaRecordBean) records.get(pos)).getFaceTime();
        String isHour = ((ConsultaRecordBean) records.get(pos)).getIsHour();
        // The booking time is shown only when present, and the literal string "null" counts as
        // missing. When it is missing, the time text is left empty.
        vh.patientTime.setText("");
        if (!TextUtils.isEmpty(faceTimeStamp) && !"null".equals(faceTimeStamp)) {
            // An isHour of "0" gives the day plus the period of day, and "1" gives the full date
            // and time. Any other value leaves the empty text set just above.
            if ("0".equals(isHour)) {
                // Show the day plus the period of day (morning / afternoon / night)
                Date date = DateUtils.parseTimestamp(faceTimeStamp);
                // The hour comes from a default Calendar instance, so it is read in the device's
                // default time zone.
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTime(date);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                String time = "";
                // Hours 0 to 11 map to morning, 12 to 16 to afternoon and 17 to 23 to night. For
                // example, 14:30 gives afternoon and 17:00 gives night.
                if (hour < 12) {
                    time = context.getResources().getString(R.string.morning);
                } else if (hour >= 12 && hour < 17) {
                    time = context.getResources().getString(R.string.afternoon);
                } else if (hour >= 17) {
                    time = context.getResources().getString(R.string.night);
                }
                if (DateUtils.formatDayOfTimestamp(faceTimeStamp).equals(DateUtils.formatDayOfTimestamp(currentTimeStamp))) {
                    vh.patientTime.setText(DateUtils.formatDayOfTimestamp(faceTimeStamp) + " " + time);
                } else {
                    vh.patientTime.setText(DateUtils.formatDayOfTimestamp(faceTimeStamp) + " " + time);
                }
            } else if ("1".equals(isHour)) {
                // Bookings flagged "1" show the date and time exactly as DateUtils formats them,
                // with no period word.
                vh.patientTime.setText(DateUtils.formatDateTimeOfTimestamp(faceTimeStamp));

            }
        }
        // An empty address or the literal string "null" is replaced by the wu string resource, so
        // the row never shows blank text.
        if (TextUtils.isEmpty(((ConsultaRecordBean) records.get(pos)).getAddress()) || "null".equals(((ConsultaRecordBean) records.get(pos)).getAddress())) {
            vh.patientAddress.setText(context.getResources().getString(R.string.wu));
        } else {
            vh.patientAddress.setText(((ConsultaRecordBean) records.get(pos)).getAddress());
        }
        // The remark follows the same rule as the address, falling back to the wu resource when
        // empty or "null".
        if (TextUtils.isEmpty(((ConsultaRecordBean) records.get(pos)).getRemark()) || "null".equals(((ConsultaRecordBean) records.get(pos)).getRemark())) {
            vh.patientNote.setText(context.getResources().getString(R.string.wu));
        } else {
            vh.patientNote.setText(((ConsultaRecordBean) records.get(pos)).getRemark());
        }
        // When a recycled view was passed in, that same view is returned, now rebound to this
        // position.
        return view;
    }
}
