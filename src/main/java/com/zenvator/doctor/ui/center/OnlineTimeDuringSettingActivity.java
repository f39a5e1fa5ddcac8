/*
 * Lets the user pick a begin and an end time for one slot of the day and hands them back to the
 * caller. initData fills both labels from intent extras, a tap on either row opens TimePicker
 * limited by timeOfDay, confirm validates the pair and returns it with RESULT_OK, and clear
 * returns two empty strings the same way. Both results are written into the launching intent
 * itself, so any extras the caller sent, such as week and timeOfDay, come back with the new times.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.utils.FormatUtils;

import dialog.TimePicker;

/**线上时段调整*/
public class OnlineTimeDuringSettingActivity extends BaseActivity implements View.OnClickListener {

    private View beginTimeLayout;
    private View endTimeLayout;
    private Button clearButton;
    /**
     * Top-bar action labelled confirm; a tap on it runs save.
     */
    private TextView titleView;
    private TextView beginTimeView;
    private TextView endTimeView;

    private String beginTime;
    private String endTime;
    /**
     * "1", "2" and "3" select the morning, afternoon and evening hour ranges in showTimePicker;
     * any other value allows the whole day.
     */
    private String timeOfDay;

    //判断开始时间小于结束时间
    private boolean isValidRange(String begin, String end) {

        // Both strings must contain a colon, since index 1 is read from each split; a part that
        // does not parse counts as 0.
        String[] beginTimeArr = begin.split(":");
        String[] endTimeArr = end.split(":");
        int beginHour = FormatUtils.parseInt(beginTimeArr[0], 0);
        int beginMin = FormatUtils.parseInt(beginTimeArr[1], 0);
        int endHour = FormatUtils.parseInt(endTimeArr[0], 0);
        int endMin = FormatUtils.parseInt(endTimeArr[1], 0);
        // Compares hour first, then minute, strictly: "9:30" to "9:15" and "10:00" to "10:00" are
        // rejected, "8:00" to "11:59" is accepted.
        if (beginHour > endHour) {
            return false;
        } else if (beginHour == endHour) {
            return beginMin < endMin;
        }
        return true;
    }

    //保存
    private void save(){
        String begin = beginTimeView.getText().toString();
        String end = endTimeView.getText().toString();
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            showToast(R.string.time_error_null);
            return;
        }
        if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end) && !isValidRange(begin, end)) {
            // Reached only when both times are set but the end is not strictly after the start.
            showToast(R.string.time_error_interval);
            return;
        }
        // Reusing the launching intent sends the caller's week and timeOfDay extras back with the
        // result.
        Intent intent = getIntent();
        intent.putExtra("beginTime", begin);
        intent.putExtra("endTime", end);
        setResult(RESULT_OK, intent);

        finish();
    }

    //选择时间的对话框
    private void showTimePicker(final TextView timeView, String timeOfDay, String oldText, boolean begin) {
        // 时段可选的小时范围
        int minHour = 0;
        int maxHour = 23;
        // 默认显示的时间
        int hour = 0;
        int minute = 0;
        // Slot "1" allows hours 8 to 11 with defaults 8:00 or 11:59, "2" allows 12 to 16, "3"
        // allows 17 to 23; otherwise the range is 0 to 23 and the default is 0:00.
        if ("1".equals(timeOfDay)) {
            minHour = 8;
            maxHour = 11;
            if (begin) {
                hour = 8;
                minute = 0;
            } else {
                hour = 11;
                minute = 59;
            }
        } else if ("2".equals(timeOfDay)) {
            minHour = 12;
            maxHour = 16;
            if (begin) {
                hour = 12;
                minute = 0;
            } else {
                hour = 16;
                minute = 59;
            }
        } else if ("3".equals(timeOfDay)) {
            minHour = 17;
            maxHour = 23;
            if (begin) {
                hour = 17;
                minute = 0;
            } else {
                hour = 23;
                minute = 59;
            }
        }
        // Existing text replaces the default only when it splits into exactly two parts.
        if (!TextUtils.isEmpty(oldText)) {
            String[] timeArr = oldText.split(":");
            if (timeArr.length == 2) {
                hour = FormatUtils.parseInt(timeArr[0], 0);
                minute = FormatUtils.parseInt(timeArr[1], 0);
            }
        }

        TimePicker.show(this, minHour, maxHour, hour, minute,
                new TimePicker.TimeSetListener() {

                    @Override
                    public void onTimeSet(int hour, int minute) {

                        // The hour is not padded but the minute is, so 9 and 5 become "9:05".
                        String h = String.valueOf(hour);
                        String m = String.valueOf(minute);
                        if (minute < 10) {
                            m = "0" + m;
                        }
                        String time = h + ":" + m;
                        timeView.setText(time);
                    }
                });
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.back, true);

        titleView = findViewById(R.id.tvMessage);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.confirm);

        beginTimeLayout = findViewById(R.id.beginTimeLayout);
        beginTimeView = findViewById(R.id.tvBeginTime);

        endTimeLayout = findViewById(R.id.endTimeLayout);
        endTimeView = findViewById(R.id.tvEndTime);

        clearButton = findViewById(R.id.btnClear);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        beginTime = intent.getStringExtra("beginTime");
        endTime = intent.getStringExtra("endTime");
        timeOfDay = intent.getStringExtra("timeOfDay");
        beginTimeView.setText(beginTime);
        endTimeView.setText(endTime);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_time_during_setting;
    }

    @Override
    protected void initListener() {
        titleView.setOnClickListener(this);
        beginTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == titleView) {
            save();
        } else if (v == beginTimeLayout) {
            // 选择开始时间
            String oldText = beginTimeView.getText().toString();
            showTimePicker(beginTimeView, timeOfDay, oldText, true);
        } else if (v == endTimeLayout) {
            // 选择结束时间
            String oldText = endTimeView.getText().toString();
            showTimePicker(endTimeView, timeOfDay, oldText, false);
        } else if (v == clearButton) {
            // 清空
            Intent intent = getIntent();
            intent.putExtra("beginTime", "");
            intent.putExtra("endTime", "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
