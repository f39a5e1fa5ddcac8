/*
 * Lists consultation records whose face time falls in a range passed in the launching intent.
 * initData reads the range, attaches an adapter and calls loadRecords(true), which sends a
 * FacePeopleDetailRequest through handler. parseRecords turns a JSON response into
 * ConsultaRecordBean rows, stores the server time in preferences and switches between the list and
 * an empty message. The refreshing flag, set by loadRecords and cleared at the end of
 * parseRecords, decides whether a response replaces or extends recordList. A broadcast receiver
 * registered in initData is unregistered in onDestroy, and tapping a row opens AddMzActivity with
 * that record.
 */
package com.zenvator.doctor.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ConsultaRecordBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request2.FacePeopleDetailRequest;
import com.zenvator.doctor.ui.adapter.ConsultRecordAdapter;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面诊人数查询
 */
public class InterviewPeopleCountActivity extends MobileMedicalActivity
		implements AdapterView.OnItemClickListener {
	private Context context;
	private Bundle extras;
	private String startTime;
	private String endTime;

	// 服务器返回时间.
	public String serverTime = "";

	/**
	 * Set by loadRecords and read by the next parseRecords, so it carries the refresh choice
	 * across the request.
	 */
	private boolean refreshing = false;
	/**
	 * Face time and creation time of the last row after the most recent parse; loadRecords clears
	 * both on a refresh.
	 */
	private String lastFaceTime = "";
	private String lastCreateTime = "";
	int currentPage = 0;
	/** 列表 */
	AutoListView listView;
	private TextView emptyView;
	List recordList;
	/** 咨询记录了列表adapter */
	private ConsultRecordAdapter adapter;

	Handler handler = new InterviewPeopleCountHandler(this);

	/**
	 * On a refresh existing rows are cleared first; otherwise new rows are appended. "list" is
	 * read as a string and parsed again as an array, and each field comes through optString, so a
	 * missing key becomes an empty string. An error in one item skips only that item; an error in
	 * the whole body leaves the list as it was after any clear.
	 */
	void parseRecords(String json) {
		if (refreshing) {
			recordList.clear();
		}
		try {
			JSONObject object = new JSONObject(json);

			if (object.has("systime")) {
				serverTime = object.getString("systime");
				// The server time is saved to user preferences whenever a response carries
				// "systime".
				UserPreferencesSource spfs = new UserPreferencesSource(context);
				spfs.putSysTime(serverTime);
			}
			if (object.has("list")) {

				JSONArray array = new JSONArray(object.getString("list"));
				listView.setResultSize(array.length());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json_data = array.getJSONObject(i);
					ConsultaRecordBean consultaRecordBean = new ConsultaRecordBean();
					try {

						consultaRecordBean.setPatientId(json_data
								.optString("patientId"));
						consultaRecordBean.setPatientName(json_data
								.optString("patientName"));
						consultaRecordBean.setRemark(json_data
								.optString("remark"));
						consultaRecordBean.setFaceTime(json_data
								.optString("faceTime"));
						consultaRecordBean.setAvatar(json_data
								.optString("avatar"));
						consultaRecordBean.setCreateTime(json_data
								.optString("createTime"));
						consultaRecordBean.setGroupName(json_data
								.optString("groupName"));
						consultaRecordBean.setStats(json_data
								.optString("stats"));
						consultaRecordBean
								.setRename(json_data.optString("rename"));
						consultaRecordBean.setTel(json_data.optString("tel"));
						consultaRecordBean.setRelation(json_data
								.optString("relation"));
						consultaRecordBean.setBookType(json_data
								.optString("bookType"));
						consultaRecordBean.setFriendName(json_data
								.optString("friendName"));
						consultaRecordBean.setId(json_data.optString("id"));
						consultaRecordBean.setAddress(json_data
								.optString("address"));
						consultaRecordBean.setIsHour(json_data
								.optString("isHour"));
						recordList.add(consultaRecordBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty result, for example a refresh whose "list" is empty, hides the list and shows
		// emptyView; the adapter keeps its previous records in that case.
		if (recordList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			// Remembers the last row's times; with three rows they come from recordList.get(2).
			lastCreateTime = ((ConsultaRecordBean) recordList.get(recordList
					.size() - 1)).getCreateTime();
			lastFaceTime = ((ConsultaRecordBean) recordList.get(recordList
					.size() - 1)).getFaceTime();
			adapter.setRecords(recordList);
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// Cleared here, so a later response is appended unless loadRecords is called with true
		// again.
		refreshing = false;
	}

	/**
	 * Only startTime and endTime go into the request; a refresh also resets the last-row times.
	 */
	final void loadRecords(boolean isRefresh) {
		refreshing = isRefresh;

		if (refreshing) {
			lastFaceTime = "";
			lastCreateTime = "";
		}
		FacePeopleDetailRequest request = new FacePeopleDetailRequest(handler,
				context);
		request.setFaceTimeRange(startTime, endTime);
		request.sendRequest();
	}

	public BroadcastReceiver refreshReceiver = new InterviewPeopleCountReceiver(this);

	/**
	 * 注册刷新广播
	 */
	private void registerRefreshReceiver() {
		// Listens for the push-message refresh action; onDestroy unregisters the receiver again.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor");
		registerReceiver(refreshReceiver, intentFilter);
	}

	/**
	 * 注销刷新广播
	 */
	private void unregisterRefreshReceiver() {
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData and runs after super.onDestroy.
		unregisterRefreshReceiver();
	}

	@Override
	public void initLayoutParams() {
		ScreenUtils.setTextSize(emptyView, 32);
	}

	@Override
	public void bindListener() {

		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		extras = getIntent().getExtras();
		// Requires extras carrying "faceTimeStart" and "faceTimeEnd"; extras is used without a
		// null check.
		startTime = extras.getString("faceTimeStart");
		endTime = extras.getString("faceTimeEnd");

		recordList = new ArrayList();
		adapter = new ConsultRecordAdapter(context);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The first load is a refresh, so parseRecords starts from an empty list; the receiver is
		// registered only after this request is sent.
		loadRecords(true);

		// 注册广播
		registerRefreshReceiver();
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.more_all_consulta_record_toast, true);

		emptyView = (TextView) findViewById(R.id.tv_more_all_consulta_reacord_tab2);
		listView = (AutoListView) findViewById(R.id.lv_more_all_consulta_reacord_tab2);
		listView.setOnRefreshListener(new InterviewConfirmListener(this));

		initLayoutParams();
	}

	@Override
	public int getLayoutId() {
		this.context = this;
		return R.layout.activity_interview_people_count;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, AddMzActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", "ConsultationRecord");
		// Row positions are one ahead of recordList, so tapping position 1 opens
		// recordList.get(0). The record is passed to AddMzActivity with "from" set to
		// "ConsultationRecord".
		bundle.putSerializable("ConsultaRecordBean", (Serializable) recordList
				.get(position - 1));
		intent.putExtras(bundle);
		startActivity(intent);

	}
}
