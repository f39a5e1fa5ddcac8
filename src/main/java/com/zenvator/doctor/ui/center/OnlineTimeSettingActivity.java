/*
 * Edits a weekly schedule of online slots, seven days by three slots, kept in one JSON object that
 * is loaded from the server and saved back whole. initData checks connectivity, loads the JSON
 * with LoadTimeRequest and hands it to ScheduleAdapter, which draws one row per day and opens
 * OnlineTimeDuringSettingActivity for a tapped slot. onActivityResult and the clear button change
 * timeJson in place through updateSlot, refresh the adapter and set changed, which makes back
 * press ask before leaving. The activity and adapter share the same JSONObject, so in-place edits
 * show once setData is called again.
 */
package com.zenvator.doctor.ui.center;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.LogUtils;
import com.zenvator.utils.NetworkUtils;

import http.HttpRequest;
import util.ViewUtils;
import dialog.DialogUtils;
import api.LoadTimeRequest;
import api.SaveTimeRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**线上时段设置
 */
public class OnlineTimeSettingActivity extends BaseActivity {

    private ListView listView;
    /**
     * Despite its name, this button empties every slot locally; the top-bar titleView is the one
     * that uploads.
     */
    private Button saveButton;
    private TextView titleView;

    private ScheduleAdapter adapter;
    /**
     * Set by any local edit and never reset, so once true every back press shows the confirm
     * dialog.
     */
    private boolean changed;
    /**
     * Null until the load succeeds and parses; both edit paths return early while it is null.
     */
    private JSONObject timeJson;

    //保存 向服务器发请求
    private void uploadSettings() {
        // A null model means the load failed or has not finished, so nothing is sent.
        if (timeJson == null) {
            showToast(R.string.net_request_no_model);
            return;
        }

        SaveTimeRequest request = new SaveTimeRequest(this);
        request.setTimeJson(timeJson.toString());
        request.setResultCallback(new HttpRequest.ResultCallback<Void>() {

            @Override
            public void onFail(String resultCode, String err, int type) {
                showToastText(err);
            }

            @Override
            public void onSuccess(String resultCode, String message, Void res) {
                showToastText(message);
                // The screen closes only after a successful save; a failure keeps it open with the
                // edits.
                finish();
            }
        });
        request.start(true);
    }

    //更新某天某时段的开始和结束时间
    private void updateSlot(String week, String timeOfDay, String beginTime, String endTime) {
        // Walks weekendInfo, then the day key, then the slot key, e.g. updateSlot("3", "2",
        // "12:00", "15:30") sets the times under weekendInfo → "3" → "2"; if any level is missing
        // it returns silently, so a slot absent from the loaded data is never created.
        JSONObject weekendInfo = JsonUtils.getJsonObject(timeJson, "weekendInfo");
        if (weekendInfo != null) {
            JSONObject weekObj = JsonUtils.getJsonObject(weekendInfo, week);
            if (weekObj != null) {
                JSONObject timeOfDayObj = JsonUtils.getJsonObject(weekObj, timeOfDay);
                if (timeOfDayObj == null) {
                    return;
                }
                try {
                    timeOfDayObj.put("beginTime", beginTime);
                    timeOfDayObj.put("endTime", endTime);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.back, true);
        titleView = findViewById(R.id.tvMessage);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.save);
        listView = findViewById(R.id.listView);
        View headerView = LayoutInflater.from(this).inflate(R.layout.heaer_online_time_setting, listView, false);
        // The header is added as not selectable; getView positions still count from the first day
        // row.
        listView.addHeaderView(headerView, null, false);
        saveButton = findViewById(R.id.btnSave);
    }

    @Override
    protected void initData() {
        // Without a network the screen closes before any adapter is set or request made.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast(R.string.net_connect_fail);
            finish();
            return;
        }
        adapter = new ScheduleAdapter(this);
        listView.setAdapter(adapter);

        HttpRequest<String> request = new LoadTimeRequest(this);
        request.setResultCallback(new HttpRequest.ResultCallback<String>() {

            @Override
            public void onFail(String resultCode, String err, int type) {
                showToastText(err);
            }

            @Override
            public void onSuccess(String resultCode, String message, String res) {
                try {
                    // A parse failure is only logged, leaving timeJson null, so the rows show just
                    // day names and save shows the no-model toast.
                    timeJson = new JSONObject(res);
                    adapter.setData(timeJson);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
        });
        request.start(true);

        setHelpInfo(FormatUtils.getArrayText(this, R.array.week_time_settings, 7),
                R.drawable.vic_help);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_time_setting;
    }

    @Override
    protected void initListener() {
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadSettings();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (timeJson == null) {
                    return;
                }
                // Empties all 21 slots (7 days × 3 slots); nothing is uploaded until the user
                // saves.
                for (int i = 1; i <= 7; i++){
                    for (int j = 1; j <= 3; j++) {
                        updateSlot(String.valueOf(i), String.valueOf(j), "", "");
                    }
                }
                adapter.setData(timeJson);
                changed = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                      Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is written, including the empty strings from the clear action; a
        // cancelled child changes nothing.
        if (resultCode == RESULT_OK && timeJson != null) {
            String week = data.getStringExtra("week");
            String timeOfDay = data.getStringExtra("timeOfDay");
            String beginTime = data.getStringExtra("beginTime");
            String endTime = data.getStringExtra("endTime");
            // 更新JSON
            updateSlot(week, timeOfDay, beginTime, endTime);
            adapter.setData(timeJson);
            changed = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The negative button leaves without saving, and the positive button uploads, which closes
        // the screen only on success.
        if (changed) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            finish();
                            break;

                        case DialogInterface.BUTTON_POSITIVE:
                            uploadSettings();
                            break;

                        default:
                            break;
                    }
                }
            };
            DialogUtils.showConfirmDialog(this,
                    getString(R.string.online_time_setting_exit_hint),
                    getString(R.string.giveup), getString(R.string.exit),
                    getString(R.string.confirm), true, listener);
        } else {
            super.onBackPressed();
        }
    }

    //listview 的adapter
    private class ScheduleAdapter extends ArrayAdapter<Object> {
        private String[] weekNames;
        private LayoutInflater inflater;
        /**
         * Same JSONObject instance as the activity's field, so updateSlot edits appear on the next
         * notifyDataSetChanged.
         */
        private JSONObject timeJson;

        public void setData(JSONObject timeJson) {
            this.timeJson = timeJson;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Always seven rows, one per weekday, whether or not data has loaded.
            return 7;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_listview_item_online_time_week, parent, false);
                holder.dayLabel = convertView.findViewById(R.id.tvTimePeriod);
                holder.slotViews = new CheckedTextView[3];
                holder.slotViews[0] = convertView.findViewById(R.id.textView0);
                holder.slotViews[1] = convertView.findViewById(R.id.textView1);
                holder.slotViews[2] = convertView.findViewById(R.id.textView2);
                convertView.setTag(holder);
                ViewUtils.applyStyle(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // weekNames needs at least seven entries, indexed by row position.
            holder.dayLabel.setText(getContext().getString(R.string.week_format, weekNames[position]));
            if (timeJson != null) {
                JSONObject weekendInfo = JsonUtils.getJsonObject(timeJson, "weekendInfo");
                if (weekendInfo != null) {
                    // Row position 0 maps to day key "1" and slot index 0 to slot key "1",
                    // matching the 1-based loops in the clear button.
                    final String week = String.valueOf(position + 1);
                    JSONObject weekObj = JsonUtils.getJsonObject(weekendInfo, week);
                    if (weekObj != null) {
                        for (int i = 0; i < 3; i++){
                            final String timeOfDay = String.valueOf(i + 1);
                            JSONObject timeOfDayObj = JsonUtils.getJsonObject(weekObj, timeOfDay);
                            final String beginTime = JsonUtils.getString(timeOfDayObj, "beginTime");
                            final String endTime = JsonUtils.getString(timeOfDayObj, "endTime");
                            boolean valid = true;
                            // A slot counts as set only when both times are non-empty; "8:00" with
                            // an empty end shows blank and unchecked.
                            if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
                                valid = false;
                            }
                            holder.slotViews[i].setText(valid ? beginTime + "-" + endTime : "");
                            holder.slotViews[i].setChecked(valid);
                            // The listener is rebuilt on every bind so the captured day, slot and
                            // times match the current row even when the view is recycled.
                            holder.slotViews[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), OnlineTimeDuringSettingActivity.class);
                                    intent.putExtra("week", week);
                                    intent.putExtra("timeOfDay", timeOfDay);
                                    intent.putExtra("beginTime", beginTime);
                                    intent.putExtra("endTime", endTime);
                                    // The request code is not checked in onActivityResult; the
                                    // slot is found from the extras that come back.
                                    startActivityForResult(intent, 0);
                                }
                            });
                        }
                    }
                }
            }
            return convertView;
        }

        private class ViewHolder {
            TextView dayLabel;
            CheckedTextView[] slotViews;
        }

        private ScheduleAdapter(Context context) {
            // The layout passed to super is not used for drawing, because getView inflates rows
            // itself.
            super(context, R.layout.view_listview_item_online_time_week);
            inflater = LayoutInflater.from(context);
            weekNames = context.getResources().getStringArray(R.array.weeks);
        }
    }
}
