/*
 * Lets a doctor mark which of 21 weekly periods they are available for, and sends that choice to
 * the server. The slots list holds one "0" or "1" string per grid cell, ordered Monday to Sunday
 * with morning, afternoon and night for each day, so a cell's index is day × 3 + period. initData
 * fills the list with 21 zeros, shows them through the adapter and starts a DepartTimeTask whose
 * reply goes to handler. loadSchedule overwrites the list in the same order from a map. Grid taps
 * flip single entries, and the save button sends all 21 entries with doctorId through
 * DepartmentTimeRequest, whose reply also comes back to handler.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request.DepartTimeTask;
import com.zenvator.doctor.request.DepartmentTimeRequest;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.adapter.ScheduleSlotAdapter;
import com.zenvator.doctor.ui.adapter.ScheduleSlotHolder;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoctorScheduleActivity extends MobileMedicalActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set in getLayoutId and used for the adapter, the task, the save request, the preferences
     * lookup and the progress dialogs this screen creates.
     */
    Context context;

    private GridView gridView;

    private TextView topLabel;
    private TextView nullLabel;

    private TextView mondayLabel;
    private TextView tuesdayLabel;
    private TextView wednesdayLabel;
    private TextView thursdayLabel;
    private TextView fridayLabel;
    private TextView saturdayLabel;
    private TextView sundayLabel;

    private TextView morningLabel;
    private TextView afternoonLabel;
    private TextView nightLabel;

    private Button saveButton;
    /**
     * Shared state behind the grid: position i holds cell i, where "1" means selected and "0"
     * means free. It is passed to the adapter, and onItemClick and onClick read and write it by
     * grid position.
     */
    List slots = new ArrayList();
    /**
     * Sent along with the schedule on save; it stays "0" until loadSchedule copies the map's "id"
     * entry into it.
     */
    private String doctorId = "0";

    /**
     * Appends 21 "0" entries, one per cell, then hands the list to the adapter and redraws the
     * grid. It adds rather than replaces, so it relies on the list being empty. It also needs
     * adapter to exist already, which is why initData builds the adapter before calling it.
     */
    private void resetSlots() {
        for (int i = 0; i < 21; i++) {
            slots.add("0");
        }
        adapter.setItems(slots);
        adapter.notifyDataSetChanged();
    }


    ScheduleSlotAdapter adapter;

    /**
     * Replaces the slot states with the 21 values of a schedule map, reading keys day by day from
     * Monday and, within each day, morning, afternoon, then night. For example, "tuesdayAfternoon"
     * lands at index 4 (1 × 3 + 1). A key missing from the map adds null at its place. The list is
     * changed in place and the adapter is not notified here.
     */
    final void loadSchedule(Map map) {

        // Cast to String, so the map's "id" must be a String or null; any other type throws
        // ClassCastException.
        doctorId = (String) map.get("id");

        // Clearing first keeps the list at exactly 21 entries no matter how often a schedule is
        // loaded.
        slots.clear();
        slots.add(map.get("mondayMorning"));
        slots.add(map.get("mondayAfternoon"));
        slots.add(map.get("mondayNight"));

        slots.add(map.get("tuesdayMorning"));
        slots.add(map.get("tuesdayAfternoon"));
        slots.add(map.get("tuesdayNight"));

        slots.add(map.get("wednesdayMorning"));
        slots.add(map.get("wednesdayAfternoon"));
        slots.add(map.get("wednesdayNight"));

        slots.add(map.get("thursdayMorning"));
        slots.add(map.get("thursdayAfternoon"));
        slots.add(map.get("thursdayNight"));

        slots.add(map.get("fridayMorning"));
        slots.add(map.get("fridayAfternoon"));
        slots.add(map.get("fridayNight"));

        slots.add(map.get("saturdayMorning"));
        slots.add(map.get("saturdayAfternoon"));
        slots.add(map.get("saturdayNight"));

        slots.add(map.get("sundayMorning"));
        slots.add(map.get("sundayAfternoon"));
        slots.add(map.get("sundayNight"));
    }

    @Override
    public void bindListener() {

        gridView.setOnItemClickListener(this);
        saveButton.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        // Assigned here because initData builds the adapter, task and dialog with it.
        context = this;
        return R.layout.activity_doctor_schedule;
    }

    @Override
    public void initData() {

        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.save);
        adapter = new ScheduleSlotAdapter(context);
        gridView.setAdapter(adapter);
        // Shows an all-free grid at once, before any reply arrives.
        resetSlots();

        // The task is given the stored user id through handleResponse before it starts, and its
        // reply is delivered to handler.
        DepartTimeTask departTimeTask = new DepartTimeTask(context, handler);
        departTimeTask.handleResponse(new UserPreferencesSource(context).getUid());
        playProgressDialog(context);
        departTimeTask.startAsync();
        //引导页面
        MobileMedicalApplication.gotoGuidPage(2, DoctorScheduleActivity.this);
    }

    @Override
    public void initHolder() {
        setSubPageTitle(getResources().getString(R.string.schedule_setting), true);

        saveButton = (Button) findViewById(R.id.btnMenu);
        gridView = (GridView) findViewById(R.id.activity_doctor_schedule_gv);
        topLabel = (TextView) findViewById(R.id.tvDoctorScheduleTopLable);
        nullLabel = (TextView) findViewById(R.id.tvDoctorScheduleNull);

        mondayLabel = (TextView) findViewById(R.id.tvDoctorSchedulemonday);
        tuesdayLabel = (TextView) findViewById(R.id.tvDoctorScheduleTuesday);
        wednesdayLabel = (TextView) findViewById(R.id.tvDoctorScheduleWednesday);
        thursdayLabel = (TextView) findViewById(R.id.tvDoctorScheduleThursday);
        fridayLabel = (TextView) findViewById(R.id.tvDoctorScheduleFriday);
        saturdayLabel = (TextView) findViewById(R.id.tvDoctorScheduleSaturday);
        sundayLabel = (TextView) findViewById(R.id.tvDoctorScheduleSunday);

        morningLabel = (TextView) findViewById(R.id.tvDoctorScheduleMorning);
        afternoonLabel = (TextView) findViewById(R.id.tvDoctorScheduleAfternoon);
        nightLabel = (TextView) findViewById(R.id.tvDoctorScheduleNight);

        // Runs only after every view it sizes has been looked up above.
        initLayoutParams();

    }

    /**
     * Every size here is a design value passed through ScreenUtils.scaleWidth or scaleHeight, and
     * text sizes go through ScreenUtils.setTextSize.
     */
    @Override
    public void initLayoutParams() {
        //标题
        LinearLayout.LayoutParams topLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(100));
        topLabel.setLayoutParams(topLabelParams);
        topLabel.setPadding(ScreenUtils.scaleWidth(30), 0, 0, 0);

        //星期
        LinearLayout.LayoutParams nulllabelParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(100), ScreenUtils.scaleHeight(102));
        // One params object is shared by the blank corner cell and all seven day labels. Each is
        // 100 wide by 102 high with a 2-unit gap to the right and below, so changing this object
        // changes all eight.
        nulllabelParams.setMargins(0, 0, ScreenUtils.scaleWidth(2), ScreenUtils.scaleHeight(2));
        nulllabelParams.gravity = Gravity.CENTER;
        nullLabel.setLayoutParams(nulllabelParams);
        mondayLabel.setLayoutParams(nulllabelParams);
        tuesdayLabel.setLayoutParams(nulllabelParams);
        wednesdayLabel.setLayoutParams(nulllabelParams);
        thursdayLabel.setLayoutParams(nulllabelParams);
        fridayLabel.setLayoutParams(nulllabelParams);
        saturdayLabel.setLayoutParams(nulllabelParams);
        sundayLabel.setLayoutParams(nulllabelParams);

        RelativeLayout.LayoutParams dayLableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(102));
        // The 100-unit left margin matches the 100-unit width of the corner and day labels.
        dayLableParams.setMargins(ScreenUtils.scaleWidth(100), 0, 0, ScreenUtils.scaleHeight(2));
        findViewById(R.id.item_activity_doctor_schedule_day_ll).setLayoutParams(dayLableParams);

        //上 下 午
        LinearLayout.LayoutParams lableParams = new LinearLayout.LayoutParams(0, ScreenUtils.scaleHeight(102), 1);
        lableParams.setMargins(ScreenUtils.scaleWidth(2), 0, 0, 0);
        lableParams.gravity = Gravity.CENTER;
        morningLabel.setLayoutParams(lableParams);
        afternoonLabel.setLayoutParams(lableParams);
        nightLabel.setLayoutParams(lableParams);

        //整个界面
        LinearLayout.LayoutParams gridviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridviewParams.setMargins(0, 0, 0, ScreenUtils.scaleHeight(2));
        gridView.setLayoutParams(gridviewParams);
        gridView.setColumnWidth(ScreenUtils.scaleWidth(204));
        gridView.setHorizontalSpacing(ScreenUtils.scaleWidth(2));
        gridView.setVerticalSpacing(ScreenUtils.scaleHeight(2));

        //字体大小

        ScreenUtils.setTextSize(topLabel, 32);
        topLabel.getPaint().setFakeBoldText(true);

        ScreenUtils.setTextSize(mondayLabel, 28);
        ScreenUtils.setTextSize(tuesdayLabel, 28);
        ScreenUtils.setTextSize(wednesdayLabel, 28);
        ScreenUtils.setTextSize(thursdayLabel, 28);
        ScreenUtils.setTextSize(fridayLabel, 28);
        ScreenUtils.setTextSize(saturdayLabel, 28);
        ScreenUtils.setTextSize(sundayLabel, 28);

        ScreenUtils.setTextSize(morningLabel, 28);
        ScreenUtils.setTextSize(afternoonLabel, 28);
        ScreenUtils.setTextSize(nightLabel, 28);

        mondayLabel.getPaint().setFakeBoldText(true);
        tuesdayLabel.getPaint().setFakeBoldText(true);
        wednesdayLabel.getPaint().setFakeBoldText(true);
        thursdayLabel.getPaint().setFakeBoldText(true);
        fridayLabel.getPaint().setFakeBoldText(true);
        saturdayLabel.getPaint().setFakeBoldText(true);
        sundayLabel.getPaint().setFakeBoldText(true);

        morningLabel.getPaint().setFakeBoldText(true);
        afternoonLabel.getPaint().setFakeBoldText(true);
        nightLabel.getPaint().setFakeBoldText(true);
    }

    /**
     * Receives the replies of both DepartTimeTask and DepartmentTimeRequest. It is built with this
     * activity so it can call back into it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ScheduleHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMenu:
                // An empty list means no schedule is held, so a toast is shown instead of sending
                // anything.
                if (slots == null || slots.size() == 0) {
                    playShortToast(R.string.doctor_schedule_intenet_out);
                } else {
                    DepartmentTimeRequest departmentTimeRequest = new DepartmentTimeRequest(context, handler);
                    // The 21 values go in list order, which matches the order loadSchedule reads
                    // them: index 0 is Monday morning and index 20 is Sunday night. The casts
                    // assume String entries, and a null left by a missing map key passes through
                    // as null. The list needs at least 21 entries, or get throws
                    // IndexOutOfBoundsException.
                    departmentTimeRequest.setSchedule(
                            doctorId,
                            (String) slots.get(0),
                            (String) slots.get(1),
                            (String) slots.get(2),

                            (String) slots.get(3),
                            (String) slots.get(4),
                            (String) slots.get(5),

                            (String) slots.get(6),
                            (String) slots.get(7),
                            (String) slots.get(8),

                            (String) slots.get(9),
                            (String) slots.get(10),
                            (String) slots.get(11),

                            (String) slots.get(12),
                            (String) slots.get(13),
                            (String) slots.get(14),

                            (String) slots.get(15),
                            (String) slots.get(16),
                            (String) slots.get(17),

                            (String) slots.get(18),
                            (String) slots.get(19),
                            (String) slots.get(20)

                    );
                    playProgressDialog(context, false);
                    departmentTimeRequest.startAsync();
                }
                break;
        }
    }

    /**
     * Toggles one cell. Whether it is selected is judged from the text shown in the cell, not from
     * slots, so the two must agree. The holder comes from the view's tag set by the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ScheduleSlotHolder holder;
        holder = (ScheduleSlotHolder) view.getTag();
        if (holder.text.getText().toString().equals("")) {
            // The first list is the positions where position % 3 == 0 (morning), the second those
            // where it is 1 (afternoon), and anything else is night. Example: position 10 gives 10
            // % 3 = 1, so afternoon, and 10 / 3 = 3 makes it Thursday, counting Monday as 0.
            if (position == 0 || position == 3 || position == 6 || position == 9 || position == 12 || position == 15 || position == 18) {
                holder.text.setText(getResources().getString(R.string.morning));
            } else if (position == 1 || position == 4 || position == 7 || position == 10 || position == 13 || position == 16 || position == 19) {
                holder.text.setText(getResources().getString(R.string.afternoon));
            } else {
                holder.text.setText(getResources().getString(R.string.night));
            }
            // Selecting writes "1" at the same index the save request reads, and colors the cell.
            slots.set(position, "1");
            holder.text.setBackgroundColor(getResources().getColor(R.color.doctor_schedule_grid));
        } else {
            // Clearing writes "0", empties the text and restores white, so the next tap on this
            // cell selects it again.
            slots.set(position, "0");
            holder.text.setText("");
            holder.text.setBackgroundColor(getResources().getColor(R.color.color_white));
        }
    }

}
