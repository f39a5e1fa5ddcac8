/*
 * Shows the doctor's list of face-diagnosis patients. initHolder finds the views and initData sets
 * the day label, attaches the adapter, sends the list request and registers a broadcast receiver.
 * The reply reaches InterviewListHandler, which calls parseInterviewList to store each entry in
 * the database and then refreshData to reload the list from it. What is shown is always what the
 * database holds, so pull-to-refresh, push broadcasts and item clicks all end in refreshData or
 * the adapter. interviewList, listView, adapter and mContext are package-visible because the
 * helper listener, handler and receiver classes read them.
 */
package com.zenvator.doctor.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.request2.FaceDiagnoseMsgListRequest;
import com.zenvator.doctor.ui.adapter.InterviewListAdapter;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorMessageFragment extends BaseCallFragment {
	/**
	 * Filled only by refreshData; item clicks index it by row position, so it must match the
	 * adapter's items.
	 */
	List interviewList;
	private LinearLayout calendarLayout;
	private TextView dateView, noResultView;
	Context mContext;
	private View rightArrowView;
	AutoListView listView;
	InterviewListAdapter adapter;

	/**
	 * 按指定格式获取时间字符串
	 */
	private String formatDate(Date date, String FormatStr) {
		// The pattern uses the default locale; with "dd" on the 5th of a month the result is "05".
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		SimpleDateFormat sdf = new SimpleDateFormat(FormatStr);
		return sdf.format(cal.getTime());
	}

	AdapterView.OnItemClickListener itemClickListener = new InterviewItemClickListener(this);

	/**
	 * 从数据库重新加载面诊患者列表
	 */
	final void refreshData() {
		// Replaces the list with a fresh query each time, so a change made only in memory is lost
		// unless the database was updated too.
		interviewList = NewDBHelper.getInstance(mContext)
				.queryInterviewPaitentList();
		adapter.setItems(interviewList);
		adapter.notifyDataSetChanged();

		// White background when rows exist, translucent when the query returns null or nothing.
		if (interviewList != null && interviewList.size() > 0) {
			listView.setBackgroundResource(R.color.white);
		} else {
			listView.setBackgroundResource(R.drawable.translucent_background);
		}
	}

	Handler handler = new InterviewListHandler(this);

	/**
	 * 解析消息列表
	 */
	void parseInterviewList(String result) {
		try {
			JSONObject itemObject = new JSONObject(result);
			JSONArray array = itemObject.optJSONArray("list");
			// A reply without a "list" array stores nothing, but refreshData still runs.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				NewDBHelper.getInstance(mContext).saveInterviewAndPatient(
						jsonObject, mContext);
			}
		} catch (JSONException e) {
			// A malformed reply is only logged; the list still reloads below from what is already
			// stored.
			e.printStackTrace();
		}
		refreshData();
	}

	/**
	 * 请求列表
	 */
	void requestList(boolean requestDB) {
		FaceDiagnoseMsgListRequest request = new FaceDiagnoseMsgListRequest(
				handler, mContext);
		request.execute();
		// requestDB only controls the progress dialog; initData and the pull-to-refresh listener
		// both pass false.
		if (requestDB) {
			playProgressDialog(mContext);
		}
	}

	// 广播 及时刷新列表
	public BroadcastReceiver receiver = new InterviewChangeReceiver(this);

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		// Must match the action checked in InterviewChangeReceiver; PatientInterviewChangeReceiver
		// listens for the same action.
		filter.addAction("zenvator_push_interview_change_receiver_doctor");
		// Registration happens only when getLayourView has captured a context.
		if (mContext != null) {
			mContext.registerReceiver(receiver, filter);
		}
	}

	@Override
	public void bindLisrener() {
		listView.setOnItemClickListener(itemClickListener);

		calendarLayout.setOnClickListener(new CalendarClickListener(this));
	}

	@Override
	public View getLayourView(LayoutInflater inflater, ViewGroup container) {
		// mContext comes from the host activity here; requests, database access and receiver
		// registration all use it.
		mContext = getActivity();
		return inflater.inflate(R.layout.activity_interviewlist,
				container, false);
	}

	@Override
	public void initData() {
		// Shows only the day of the month, for example "09".
		dateView.setText(formatDate(new Date(), "dd"));
		adapter = new InterviewListAdapter(mContext);
		listView.setAdapter(adapter);
		requestList(false);

		registerReceiver();
	}

	@Override
	public void initHolder(View view) {
		rightArrowView = view.findViewById(R.id.v_interview_right);
		listView = (AutoListView) view.findViewById(R.id.lv_interviewlist);
		noResultView = (TextView) view.findViewById(R.id.tv_no_result);
		listView.setOnRefreshListener(new InterviewRefreshListener(this));

		calendarLayout = (LinearLayout) view.findViewById(R.id.llayout_interview);
		dateView = (TextView) view.findViewById(R.id.tv_curr_date);

		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		// The arrow is 16 by 26 with 20 on each side as margin, every value passed through
		// ScreenUtils.scale.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenUtils.scale(16), ScreenUtils.scale(26));
		params.setMargins(ScreenUtils.scale(20), 0, ScreenUtils.scale(20), 0);
		rightArrowView.setLayoutParams(params);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration done in initData.
		mContext.unregisterReceiver(receiver);
	}
}
