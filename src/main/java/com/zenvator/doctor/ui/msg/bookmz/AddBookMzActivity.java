/*
 * Collects a face-to-face appointment's date, time of day, place and remark for a patient, then
 * submits it. Date, place and remark each come back from a separate screen through
 * onActivityResult under request codes 0, 1 and 2. The time of day is picked in a dialog, which
 * opens only after a date is set. The shared calendar holds the chosen instant, timeLimit narrows
 * the allowed hours, and isHour records whether a specific time was accepted. submit checks these
 * values, copies them into mzBean and, on success, returns msgBean and mzBean to the caller.
 */
package com.zenvator.doctor.ui.msg.bookmz;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import http.HttpRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.db.MzBean;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.model.PracticeBean;
import com.zenvator.doctor.ui.consult.MZCalendarActivity;
import com.zenvator.utils.ImageLoader;
import com.zenvator.utils.DateUtils;

import dialog.TimePicker;

import java.util.Calendar;

import api.PatientInfoRequest2;
import com.zenvator.doctor.ui.msg.bookmz.AddBookMzTask;

public class AddBookMzActivity extends BaseActivity implements View.OnClickListener {

	private Button submitButton;
	private LinearLayout dateLayout;
	private LinearLayout hourLayout;
	private LinearLayout friendLayout;
	private LinearLayout orgLayout;
	private LinearLayout remarkLayout;
	private TextView nameText;
	private TextView friendText;
	private TextView timeText;
	private TextView orgText;
	private TextView remarkText;
	private TextView hourText;
	private TextView telView;
	private ImageView avatarView;

	private MzBean mzBean;
	private MsgBean msgBean;

	/**
	 * Holds the chosen appointment instant: the date screen result writes it, pickHour adjusts its
	 * hour and minute, the date screen is launched from it, and submit compares it with the
	 * current time and formats it into mzBean.
	 */
	private Calendar calendar = DateUtils.getCalendar();
	// 当前时间限制
	private String timeLimit;

	/** 是否自选时间 */
	private boolean isHour = false;

	/**
	 * Set from the chosen practice's oneLevelId in onActivityResult and null until a place is
	 * picked, which submit rejects. It is also passed back to the place list so the current choice
	 * is marked.
	 */
	private String orgId;

	/**
	 * 提交申请
	 */
	private void submit() {
		// timeText is only filled by the date screen result, so empty text means no date has been
		// picked yet.
		if (TextUtils.isEmpty(timeText.getText().toString().trim())) {
			showToast(2131756600);
			return;
		}
		if (TextUtils.isEmpty(orgId)) {
			showToast(2131756364);
			return;
		}
		// Rejects an instant that is not strictly in the future. For example, a morning slot set
		// to 8:00 today is refused when it is already 9:30.
		long nowTime = System.currentTimeMillis();
		if (nowTime >= calendar.getTimeInMillis()) {
			showToast(2131755135);
			return;
		}
		// 设置是否自选时间
		mzBean.setIsHour(isHour ? "1" : "0");
		// 设置面诊时间
		mzBean.setFaceTime(DateUtils.formatDateTime(calendar.getTimeInMillis()));

		// The task gets the message, the filled appointment and the place id; its callback is
		// attached before setShowLoading, the last call made on it.
		AddBookMzTask task = new AddBookMzTask(this);
		task.setParams(msgBean, mzBean, orgId);
		task.setResultCallback(new HttpRequest.ResultCallback<Void>() {
			@Override
			public void onFailure(String errorCode, String errorMessage, int requestCode) {
				// Only request codes 2001 and 2002 get a reaction, and 2002 also closes the
				// screen; any other code is ignored.
				switch (requestCode) {
					case 2001:
						showToast(errorMessage);
						break;
					case 2002:
						showToast(errorMessage);
						finish();
						break;
				}
			}

			@Override
			public void onSuccess(String errorCode, String errorMessage, Void responseData) {
				// The caller receives the same msgBean and the updated mzBean under the same keys
				// it passed them in.
				showToast(errorMessage);
				Intent intent = new Intent();
				intent.putExtra("msgBean", msgBean);
				intent.putExtra("mzBean", mzBean);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		task.setShowLoading(true);
	}

	/**
	 * 选择时间
	 */
	private void pickHour() {
		// Derives the dialog's allowed range from timeLimit: "1" gives 8:00 to 11:59, "2" gives
		// 12:00 to 16:59, "3" gives 17:00 to 20:00 because its end minute is 0, and any other
		// value, including null, gives the whole day.
		int startHour;
		int endHour;
		int endMinute;
		if ("1".equals(timeLimit)) {
			startHour = 8;
			endHour = 11;
			endMinute = 59;
		} else if ("2".equals(timeLimit)) {
			startHour = 12;
			endHour = 16;
			endMinute = 59;
		} else if ("3".equals(timeLimit)) {
			startHour = 17;
			endHour = 20;
			endMinute = 0;
		} else {
			startHour = 0;
			endHour = 23;
			endMinute = 59;
		}
		// The dialog opens on the calendar's current hour and minute, which onActivityResult set
		// to the slot's start.
		TimePicker.show(this, startHour, endHour, endMinute, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), new TimePicker.TimeSetListener() {

					@Override
					public void onTimeSet(int hour, int minute) {
						// The old values are kept so a time in the past can be undone. Picking
						// 9:10 on today's date at 10:00 restores the previous time, shows a notice
						// and clears isHour, leaving hourText unchanged.
						int oldHour = calendar.get(Calendar.HOUR_OF_DAY);
						int oldMinute = calendar.get(Calendar.MINUTE);
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
							calendar.set(Calendar.HOUR_OF_DAY, oldHour);
							calendar.set(Calendar.MINUTE, oldMinute);
							showToast(2131755135);
							isHour = false;
						} else {
							hourText.setText(DateUtils.formatTime(calendar.getTimeInMillis()));
							isHour = true;
						}
					}
				});
	}


	@Override
	protected void initData() {
		// Needs the views bound by initViews, because it writes to nameText, friendLayout and the
		// other fields.
		Intent intent = getIntent();
		msgBean = (MsgBean) intent.getSerializableExtra("msgBean");
		// With no msgBean, a new appointment is built from the cached user id and the patientId
		// and patientName extras, with state 0 and book type 0. Otherwise the whole appointment
		// comes from the mzBean extra.
		if (msgBean == null) {
			// 新建预约
			mzBean = new MzBean();
			mzBean.setUserId(getUserCache().getValue("userId"));
			mzBean.setState(0);
			// 0:自己
			mzBean.setBookType(0);

			mzBean.setPatientId(intent.getStringExtra("patientId"));
			mzBean.setPatientName(intent.getStringExtra("patientName"));
		} else {
			// 来自消息
			mzBean = (MzBean) intent.getSerializableExtra("mzBean");
		}
		// Type 0 shows the patient's name and hides friendText. Type 1 shows the friend's name as
		// the main name, the patient's name in friendText and the stored phone. Any other value
		// leaves the views as they are.
		switch (mzBean.getBookType()) {
			case 0:// 自己
				nameText.setText(mzBean.getPatientName());
				friendLayout.setVisibility(View.GONE);
				friendText.setVisibility(View.GONE);
				break;
			case 1:
				nameText.setText(mzBean.getFriendName());
				friendText.setVisibility(View.VISIBLE);
				friendText.setText(getString(2131755707, mzBean.getPatientName()));
				friendLayout.setVisibility(View.GONE);
				telView.setText(mzBean.getTel());
				break;
			default:
				break;
		}
		// 获取患者详情
		PatientInfoRequest2 task = new PatientInfoRequest2(this);
		// The patient is fetched by id only to load the avatar; on failure the message is shown
		// and avatarView is left as it was.
		task.setParams(mzBean.getPatientId());
		task.setResultCallback(new HttpRequest.ResultCallback<PatientBean>() {
			@Override
			public void onFailure(String errorCode, String errorMessage, int requestCode) {
				showToast(errorMessage);
			}

			@Override
			public void onSuccess(String errorCode, String errorMessage, PatientBean patientEntity) {
				String avatarUrl = getUserCache().getAvatarUrl(patientEntity.getPatientId(), 0, patientEntity.getAvatar());
				ImageLoader.display(avatarView, avatarUrl, 2131231635);
			}
		});
		task.setShowLoading(true);
	}

	@Override
	protected void initListeners() {
		submitButton.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		hourLayout.setOnClickListener(this);
		orgLayout.setOnClickListener(this);
		remarkLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, or results without data, change nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}

		switch (requestCode) {
			case 0:
				// 面诊日期
				long millis = data.getLongExtra("timeMillis", System.currentTimeMillis());
				timeLimit = data.getStringExtra("timeLimit");
				// 设置日期
				calendar.setTimeInMillis(millis);
				// 根据时间限制，设置起始时间
				if ("1".equals(timeLimit)) {// 上午
					calendar.set(Calendar.HOUR_OF_DAY, 8);
				} else if ("2".equals(timeLimit)) {// 下午
					calendar.set(Calendar.HOUR_OF_DAY, 12);
				} else if ("3".equals(timeLimit)) {// 晚上
					calendar.set(Calendar.HOUR_OF_DAY, 17);
				}
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				timeText.setText(DateUtils.formatDateLabel(this, millis, timeLimit));
				// 清空小时设置的数据
				hourText.setText("");
				isHour = false;
				break;
			case 1://面诊地点
				PracticeBean practiceBean = (PracticeBean) data.getSerializableExtra("PracticeBean");
				// The chosen place's id is what submit checks, and its name is stored as the
				// appointment address.
				orgId = practiceBean.getOneLevelId();
				String orgName = practiceBean.getOneLevelName();

				mzBean.setAddress(orgName);
				orgText.setText(orgName);
				break;
			case 2://备注
				// The edited remark goes into mzBean and onto remarkText, and remarkText is sent
				// as the starting text the next time the remark is edited.
				String remark = data.getStringExtra("content");
				mzBean.setRemark(remark);
				remarkText.setText(remark);
				break;
		}

	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {// 预约
			submit();
		} else if (v == dateLayout) {// 面诊时间-日期
			Intent intent = new Intent(this, MZCalendarActivity.class);
			// 设置起始可选时间
			intent.putExtra("timeMillis", calendar.getTimeInMillis());
			intent.putExtra("canClick", true);
			startActivityForResult(intent, 0);
		} else if (v == hourLayout) {// 面诊时间-小时
			// A time can only be picked once a date exists, because pickHour's window depends on
			// that date's timeLimit.
			if (TextUtils.isEmpty(timeText.getText().toString().trim())) {
				showToast(2131756600);
				return;
			}
			pickHour();
		} else if (v == orgLayout) {// 面诊地点
			Intent intent = new Intent(this, BookMzOrgListActivity.class);
			intent.putExtra("orgId", orgId);
			startActivityForResult(intent, 1);
		} else if (v == remarkLayout) {
			Intent intent = new Intent(this, CustomEditTextActivity.class);
			intent.putExtra("title", getString(2131756557));
			intent.putExtra("hint", getString(2131755153));
			intent.putExtra("content", remarkText.getText().toString());
			// The edit screen is given 100 as maxLength, and its result returns under request code
			// 2 with the key "content".
			intent.putExtra("maxLength", 100);
			startActivityForResult(intent, 2);
		}
	}

	@Override
	protected void initViews() {
		initTitleBar(2131755511, true);
		submitButton = findViewById(R.id.submitView);
		avatarView = findViewById(R.id.avatarView);
		nameText = findViewById(R.id.nameText);
		friendText = findViewById(R.id.friendText);
		dateLayout = findViewById(R.id.dateLayout);
		hourLayout = findViewById(R.id.hourLayout);
		friendLayout = findViewById(R.id.friendLayout);
		friendLayout.setVisibility(View.GONE);
		orgLayout = findViewById(R.id.orgLayout);
		remarkLayout = findViewById(R.id.remarkLayout);

		timeText = findViewById(R.id.timeText);
		orgText = findViewById(R.id.orgText);
		remarkText = findViewById(R.id.remarkText);
		hourText = findViewById(R.id.hourText);
		telView = findViewById(R.id.telView);
	}

	@Override
	protected int getLayoutId() {
		return 2131492895;
	}

}
