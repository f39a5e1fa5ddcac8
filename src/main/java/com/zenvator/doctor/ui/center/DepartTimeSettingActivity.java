/*
 * Lets the user mark which of three daily time slots are worked on each of the seven weekdays,
 * loading the current schedule from the server and saving the edited one back. The adapter owns a
 * weekday-to-mask map: rows are drawn from it, checkbox taps rewrite it, and the save button sends
 * that same map. Saving is refused until a load has succeeded, so an unloaded all-zero map is
 * never sent.
 */
package com.zenvator.doctor.ui.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.StringUtils;
import http.HttpRequest;
import schedule.DepartTimeLoadRequest;
import schedule.DepartTimeSaveRequest;
import util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class DepartTimeSettingActivity extends BaseActivity {

    private TextView saveButton;
    private ListView timeList;
    private DepartTimeAdapter adapter;
    /**
     * Set only by a successful load; it guards the save button so defaults are not saved over the
     * server's schedule.
     */
    private boolean dataLoaded;

    @Override
    protected void initViews() {
        setupTitleRes(2131755175, true);
        saveButton = (TextView) findViewById(R.id.tv_save);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(2131756580);
        timeList = (ListView) findViewById(R.id.ll_content);
        View head = LayoutInflater.from(this).inflate(2131493067, timeList, false);
        // The header is added as not selectable, and ListView offsets positions for it, so the
        // adapter still sees rows 0 to 6.
        timeList.addHeaderView(head, null, false);
    }

    @Override
    protected void initData() {
        adapter = new DepartTimeAdapter(this);
        timeList.setAdapter(adapter);

        DepartTimeLoadRequest request = new DepartTimeLoadRequest(this);
        request.setUserId(getConfig().getString("userId"));
        request.setCallback(new HttpRequest.ResultCallback<Map<String, String>>() {
            @Override
            public void onFailure(String resultCode, String message, int requestCode) {
                showToast(message);
            }

            @Override
            public void onSuccess(String resultCode, String message, Map<String, String> data) {
                dataLoaded = true;
                adapter.setData(data);
            }
        });
        request.send(true);

        setTitleWithIcon(FormatUtils.getArrayItem(this, 2130903046, 0), 2131231038);
    }

    @Override
    protected void setListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dataLoaded) {
                    showToastRes(2131755877);
                } else {
                    DepartTimeSaveRequest request = new DepartTimeSaveRequest(v.getContext());
                    // The adapter's live map is sent, so it carries every edit made since the
                    // load, including any keys the server returned beyond the seven weekdays.
                    request.setTimeMap(adapter.getDayMasks());
                    request.setCallback(new HttpRequest.ResultCallback<Void>() {
                        @Override
                        public void onFailure(String resultCode, String message, int requestCode) {
                            showToast(message);
                        }

                        @Override
                        public void onSuccess(String resultCode, String message, Void data) {
                            showToast(message);
                            finish();
                        }
                    });
                    request.send(true);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131492949;
    }

    /**
     * Rows come from dayMasks and WEEKDAY_KEYS, not from ArrayAdapter's own item list, so clear()
     * there does not change what is shown.
     */
    private static class DepartTimeAdapter extends ArrayAdapter<String> {

        private static final String[] WEEKDAY_KEYS = new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
        private String[] labels;
        private LayoutInflater inflater;

        /**
         * 用于保存每一天的排班安排, key为每周中的星期, 使用英文三个字母表示, 如mon; value是一个整数的字符串,
         * 取低三位, 低位到高位依次对应每行的三个选项是否选中, 1代表选中, 0代表未选中.
         */
        private Map<String, String> dayMasks = new HashMap<>();

        private DepartTimeAdapter(Context context) {
            super(context, 2131493099);
            inflater = LayoutInflater.from(context);
            labels = context.getResources().getStringArray(2130903081);
            for (String key : WEEKDAY_KEYS)
                dayMasks.put(key, "0");
        }

        @Override
        public int getCount() {
            // Always seven rows, one per WEEKDAY_KEYS entry, independent of the loaded data.
            return 7;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DayRowHolder holder;
            if (convertView == null) {
                holder = new DayRowHolder();
                convertView = inflater.inflate(2131493099, parent, false);
                holder.timeLabel = (TextView) convertView.findViewById(R.id.tv_time);
                holder.dayChecks = new CheckedTextView[3];
                holder.dayChecks[0] = (CheckedTextView) convertView.findViewById(R.id.ctv_morning);
                holder.dayChecks[1] = (CheckedTextView) convertView.findViewById(R.id.ctv_afternoon);
                holder.dayChecks[2] = (CheckedTextView) convertView.findViewById(R.id.ctv_tonight);
                convertView.setTag(holder);
                ViewUtils.adjust(convertView);
            } else {
                holder = (DayRowHolder) convertView.getTag();
            }

            holder.timeLabel.setText(labels[position]);
            final String mask = dayMasks.get(WEEKDAY_KEYS[position]);
            // The mask is parsed as a decimal integer, with 0 for text that does not parse.
            // Reversing its binary form puts bit 0 first, so character i reads bit i. For example
            // "5" gives "101", which checks morning and tonight, and "2" gives "01" then "010",
            // which checks afternoon. Only the first three characters are read, so bits above the
            // third are not shown.
            StringBuilder s = new StringBuilder(Integer.toBinaryString(FormatUtils.parseInt(mask, 0)));
            final String bits = StringUtils.pad(s.reverse().toString(), 3, "0");
            char[] bitArray = bits.toCharArray();
            for (int i = 0; i < 3; i++) {
                holder.dayChecks[i].setChecked(bitArray[i] == '1');
                // The listener captures this row's mask and slot index. notifyDataSetChanged
                // rebinds every row after a change, so the next tap sees the updated mask.
                final int bit = i;
                holder.dayChecks[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int rawBits = FormatUtils.parseInt(mask, 0);
                        // A checked slot has its bit cleared by XOR and an unchecked one has it
                        // set by OR. For mask 5, tapping the checked morning slot gives 5^1=4, and
                        // tapping the unchecked afternoon slot gives 5|2=7.
                        int newBits = ((CheckedTextView) v).isChecked() ? rawBits ^ (1 << bit) : rawBits | (1 << bit);
                        dayMasks.put(WEEKDAY_KEYS[position], String.valueOf(newBits));
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        public Map<String, String> getDayMasks() {
            return dayMasks;
        }

        /**
         * An empty or null result resets all seven days to "0". Otherwise incoming entries
         * overwrite matching keys, and days missing from the result keep their current value.
         */
        public void setData(Map<String, String> data) {
            clear();
            if (data == null || data.isEmpty()) {
                for (String key : WEEKDAY_KEYS) {
                    dayMasks.put(key, "0");
                }
            } else {
                for (String key : data.keySet()) {
                    dayMasks.put(key, data.get(key));
                }
            }
            notifyDataSetChanged();
        }

        private class DayRowHolder {
            TextView timeLabel;
            CheckedTextView[] dayChecks;
        }
    }
}
