/*
 * Lets a doctor mark weekly consultation slots on a seven-day by three-period grid and save them.
 * The schedule lives in slots, a 21-entry list of "0"/"1" strings indexed day*3+period (Monday
 * morning is 0, Sunday night is 20), which the grid adapter displays. initData fills slots with
 * "0" and starts a ConsultationTimeTask for the stored user id. fillSlots can replace the list
 * from a map keyed by day-and-period names. Taps toggle single entries, and the save button sends
 * all 21 entries with doctorId in a ConsultationTimeRequest; the load task and the save request
 * share one handler.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request.ConsultationTimeRequest;
import com.zenvator.doctor.request.ConsultationTimeTask;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.adapter.ScheduleSlotAdapter;
import com.zenvator.doctor.ui.adapter.ScheduleSlotHolder;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoctorConsultCalendarActivity extends MobileMedicalActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	Context context;
	private TextView tvDoctorScheduleTopLable, tvDoctorScheduleNull,
			tvDoctorSchedulemonday, tvDoctorScheduleTuesday,
			tvDoctorScheduleWednesday, tvDoctorScheduleThursday,
			tvDoctorScheduleFriday, tvDoctorScheduleSaturday,
			tvDoctorScheduleSunday, tvDoctorScheduleMorning,
			tvDoctorScheduleAfternoon, tvDoctorScheduleNight;
	private GridView activity_doctor_schedule_gv;
	private Button doctor_schedule_timelines;//保存按钮
	/**
	 * Holds 21 flags in day*3+period order; onClick reads indices 0 to 20, so any code that
	 * rebuilds the list must keep that count and order.
	 */
	List slots = new ArrayList<String>();
	/**
	 * Stays "0" until fillSlots stores the map's "id"; it is sent as the first argument of every
	 * save.
	 */
	private String doctorId = "0";

	@Override
	public void initHolder() {
		setSubPageTitle(
				getResources().getString(R.string.center_tv_consulting), true);
		doctor_schedule_timelines = (Button) findViewById(R.id.btnMenu);
		activity_doctor_schedule_gv = (GridView) findViewById(R.id.activity_doctor_schedule_gv);
		tvDoctorScheduleTopLable = (TextView) findViewById(R.id.tvDoctorScheduleTopLable);
		tvDoctorScheduleNull = (TextView) findViewById(R.id.tvDoctorScheduleNull);
		tvDoctorSchedulemonday = (TextView) findViewById(R.id.tvDoctorSchedulemonday);
		tvDoctorScheduleTuesday = (TextView) findViewById(R.id.tvDoctorScheduleTuesday);
		tvDoctorScheduleWednesday = (TextView) findViewById(R.id.tvDoctorScheduleWednesday);
		tvDoctorScheduleThursday = (TextView) findViewById(R.id.tvDoctorScheduleThursday);
		tvDoctorScheduleFriday = (TextView) findViewById(R.id.tvDoctorScheduleFriday);
		tvDoctorScheduleSaturday = (TextView) findViewById(R.id.tvDoctorScheduleSaturday);
		tvDoctorScheduleSunday = (TextView) findViewById(R.id.tvDoctorScheduleSunday);
		tvDoctorScheduleMorning = (TextView) findViewById(R.id.tvDoctorScheduleMorning);
		tvDoctorScheduleAfternoon = (TextView) findViewById(R.id.tvDoctorScheduleAfternoon);
		tvDoctorScheduleNight = (TextView) findViewById(R.id.tvDoctorScheduleNight);
		initLayoutParams();
	}
	@SuppressLint("HandlerLeak")
	private Handler handler =  new ConsultCalendarHandler(this);
	@Override
	public int getLayoutId() {
		// context is assigned here, so every later use of it, including the adapter and both
		// network calls, relies on this method having run first.
		context = this;
		return R.layout.activity_doctor_consultcalendar;
	}

	@Override
	public void bindListener() {
		activity_doctor_schedule_gv.setOnItemClickListener(this);
		doctor_schedule_timelines.setOnClickListener(this);
	}

	@Override
	public void initData() {
		doctor_schedule_timelines.setVisibility(View.VISIBLE);
		doctor_schedule_timelines.setText(R.string.save);
		// The adapter has to exist before resetSlots, which hands it the list and refreshes it.
		adapter = new ScheduleSlotAdapter(context);
		activity_doctor_schedule_gv.setAdapter(adapter);

		resetSlots();

		ConsultationTimeTask task = new ConsultationTimeTask(context, handler);
		// The task is given the stored user id before execute, and the progress dialog is shown
		// just before the request starts.
		task.handleResponse(new UserPreferencesSource(context).getUid());
		playProgressDialog(context);
		task.execute();
		MobileMedicalApplication.gotoGuidPage(
				2, DoctorConsultCalendarActivity.this);
	}

	/**
	 * Appends 21 "0" entries without clearing, so it expects slots to be empty; a call on a filled
	 * list would add another 21.
	 */
	private void resetSlots() {
		for (int i = 0;i < 21; i++)
			slots.add("0");
		adapter.setItems(slots);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds slots from the map in the grid's day*3+period order; for example
	 * "wednesdayAfternoon" lands at 2*3+1 = 7. A key absent from the map adds null at its index. A
	 * non-String "id" makes the cast throw before the list is cleared. This method does not
	 * refresh the adapter itself.
	 */
	final void fillSlots(Map map) {
		doctorId = (String)map.get("id");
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
	public void initLayoutParams() {
		LayoutParams params0 = new LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(100));
		tvDoctorScheduleTopLable.setLayoutParams(params0);
		tvDoctorScheduleTopLable.setPadding(ScreenUtils.scaleWidth(30), 0, 0, 0);
		// One params object is shared by the corner cell and all seven day labels, so changing it
		// later would alter all eight views.
		LayoutParams params = new LayoutParams(ScreenUtils.scaleWidth(100), ScreenUtils.scaleHeight(102));
		params.setMargins(0, 0, ScreenUtils.scaleWidth(2), ScreenUtils.scaleHeight(2));
		params.gravity = Gravity.CENTER;
		tvDoctorScheduleNull.setLayoutParams(params);
		tvDoctorSchedulemonday.setLayoutParams(params);
		tvDoctorScheduleTuesday.setLayoutParams(params);
		tvDoctorScheduleWednesday.setLayoutParams(params);
		tvDoctorScheduleThursday.setLayoutParams(params);
		tvDoctorScheduleFriday.setLayoutParams(params);
		tvDoctorScheduleSaturday.setLayoutParams(params);
		tvDoctorScheduleSunday.setLayoutParams(params);

		// The period header row is pushed right by the corner cell's scaled width of 100, so it
		// begins beside that cell.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
			ScreenUtils.scaleHeight(102));
		params1.setMargins(ScreenUtils.scaleWidth(100), 0, 0, ScreenUtils.scaleHeight(2));
		findViewById(R.id.item_activity_doctor_schedule_day_ll).setLayoutParams(params1);

		// Zero width with weight 1 splits the row evenly among the three period headers, which all
		// share this params object.
		LayoutParams params2 = new LayoutParams(0, ScreenUtils.scaleHeight(102), 1);
		params2.setMargins(ScreenUtils.scaleWidth(2), 0, 0, 0);
		params2.gravity = Gravity.CENTER;
		tvDoctorScheduleMorning.setLayoutParams(params2);
		tvDoctorScheduleAfternoon.setLayoutParams(params2);
		tvDoctorScheduleNight.setLayoutParams(params2);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params3.setMargins(0, 0, 0, ScreenUtils.scaleHeight(2));
		activity_doctor_schedule_gv.setLayoutParams(params3);
		activity_doctor_schedule_gv.setColumnWidth(ScreenUtils.scaleWidth(204));
		activity_doctor_schedule_gv.setHorizontalSpacing(ScreenUtils.scaleWidth(2));
		activity_doctor_schedule_gv.setVerticalSpacing(ScreenUtils.scaleHeight(2));

		ScreenUtils.setTextSize(tvDoctorScheduleTopLable, 32);
		tvDoctorScheduleTopLable.getPaint().setFakeBoldText(true);
		ScreenUtils.setTextSize(tvDoctorSchedulemonday, 28);
		ScreenUtils.setTextSize(tvDoctorScheduleTuesday, 28);
		ScreenUtils.setTextSize(tvDoctorScheduleWednesday, 28);
		ScreenUtils.setTextSize(tvDoctorScheduleThursday, 28);
		ScreenUtils.setTextSize(tvDoctorScheduleFriday, 28);
		ScreenUtils.setTextSize(tvDoctorScheduleSaturday, 28);
		ScreenUtils.setTextSize(tvDoctorScheduleSunday, 28);
		ScreenUtils.setTextSize(tvDoctorScheduleMorning, 28);
		ScreenUtils.setTextSize(tvDoctorScheduleAfternoon, 28);
		ScreenUtils.setTextSize(tvDoctorScheduleNight,28);
		tvDoctorSchedulemonday.getPaint().setFakeBoldText(true);
		tvDoctorScheduleTuesday.getPaint().setFakeBoldText(true);
		tvDoctorScheduleWednesday.getPaint().setFakeBoldText(true);
		tvDoctorScheduleThursday.getPaint().setFakeBoldText(true);
		tvDoctorScheduleFriday.getPaint().setFakeBoldText(true);
		tvDoctorScheduleSaturday.getPaint().setFakeBoldText(true);
		tvDoctorScheduleSunday.getPaint().setFakeBoldText(true);
		tvDoctorScheduleMorning.getPaint().setFakeBoldText(true);
		tvDoctorScheduleAfternoon.getPaint().setFakeBoldText(true);
		tvDoctorScheduleNight.getPaint().setFakeBoldText(true);
	}

	ScheduleSlotAdapter adapter;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// view is the tapped cell, so its holder matches position wherever the grid is scrolled.
		ScheduleSlotHolder holder = (ScheduleSlotHolder) view.getTag();
		// An empty cell text counts as an unselected slot, so the tap turns it on, and any text
		// turns it off. With three cells per day, position % 3 picks the label; for example,
		// position 7 gives 1, which is Wednesday afternoon.
		if (holder.text.getText().toString().equals("")) {
			// grid is laid out row by row: morning, afternoon, night for each day
			if (position == 0 || position == 3 || position == 6
					|| position == 9 || position == 12 || position == 15
					|| position == 18)
				holder.text.setText(getResources().getString(R.string.morning));
			else if (position == 1 || position == 4 || position == 7
					|| position == 10 || position == 13 || position == 16
					|| position == 19)
				holder.text.setText(getResources().getString(
						R.string.afternoon));
			else
				holder.text.setText(getResources().getString(R.string.night));
			// Only slots changes the saved value; the text and colour just mirror it on the tapped
			// cell.
			slots.set(position, "1");
			holder.text.setBackgroundColor(getResources().getColor(R.color.doctor_schedule_grid));
		} else {
			// Clearing the text is what makes the next tap on this cell select it again.
			slots.set(position, "0");
			holder.text.setText("");
			holder.text.setBackgroundColor(getResources().getColor(R.color.color_white));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMenu:
			// An empty list shows a toast instead of saving, because the request below needs
			// indices 0 to 20.
			if (slots == null || slots.size() == 0)
				playShortToast(R.string.doctor_schedule_intenet_out);
			else {
				ConsultationTimeRequest request = new ConsultationTimeRequest(
						context, handler);

				// Entries go out by position, Monday morning first and Sunday night last. A null
				// entry from fillSlots is passed on as null. Fewer than 21 entries would throw
				// IndexOutOfBoundsException.
				request.setSchedule(doctorId, (String) slots.get(0),
						(String) slots.get(1), (String) slots.get(2),
						(String) slots.get(3), (String) slots.get(4),
						(String) slots.get(5), (String) slots.get(6),
						(String) slots.get(7), (String) slots.get(8),
						(String) slots.get(9), (String) slots.get(10),
						(String) slots.get(11), (String) slots.get(12),
						(String) slots.get(13), (String) slots.get(14),
						(String) slots.get(15), (String) slots.get(16),
						(String) slots.get(17), (String) slots.get(18),
						(String) slots.get(19), (String) slots.get(20));

				// The dialog is shown with false here, unlike the one for the load in initData,
				// just before the save request starts.
				playProgressDialog(context, false);
				request.execute();
			}
			break;
		}
	}
}
