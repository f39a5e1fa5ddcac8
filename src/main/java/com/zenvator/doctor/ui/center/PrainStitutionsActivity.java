/*
 * Lists a doctor's practice institutions under a fixed header in a ListView. initData registers a
 * broadcast receiver for a profile status action and reads an optional doctorId. It then adds the
 * header and adapter and sends a PracticeInstitutionRequest whose reply goes through handler to
 * PracticeResultCallback. bindListener depends on the doctorId and adapter that initData sets.
 * Without a doctorId, items can be long-clicked; with one, the adapter's first item is disabled.
 * onDestroy unregisters the receiver that initData registered.
 */
package com.zenvator.doctor.ui.center;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request.PracticeInstitutionRequest;
import com.zenvator.doctor.ui.adapter.PracticeListAdapter;
import com.zenvator.doctor.utils.ScreenUtils;

import java.io.Serializable;

/**
 * 执业机构列表
 *
 */
public class PrainStitutionsActivity extends MobileMedicalActivity {
	ListView listView;
	PracticeListAdapter adapter;
	TextView oneLevelNameView;
	TextView secLevelNameView;
	TextView inReView;
	View headerView;
	private RelativeLayout layout;

	String doctorId;
	/**
	 * 消息接收
	 */
	Handler handler = new Handler(new PracticeResultCallback(this));

	/**
	 * 注册广播
	 */
	private void registerStatusReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this exact action string reach the receiver.
		filter.addAction("zenvator_profile_status_change_receiver_doctor");
		registerReceiver(receiver, filter);
	}

	/**
	 * 广播接收处理
	 */
	public BroadcastReceiver receiver = new PracticeStatusReceiver(this);

	/**
	 * 获取机构信息
	 */
	private void loadInstitutions() {
		PracticeInstitutionRequest request = new PracticeInstitutionRequest(this, handler);
		// Passes doctorId before execute; it is null when the starting intent had no doctorId
		// extra.
		request.handleResponse(doctorId);
		request.execute();
		playProgressDialog(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Responds only to request code 0 with RESULT_OK.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			// The default of -1 means a result with no position extra opens nothing.
			int position = intent.getIntExtra("position", -1);
			if (position == 0) {
				Intent firstIntent = new Intent(PrainStitutionsActivity.this, FirstPracticeActivity.class);
				// Adapter positions do not count the list header, so getItem(0) is the first
				// institution.
				firstIntent.putExtra("firstPractice", (Serializable) adapter.getItem(0));
				startActivity(firstIntent);
			}
		}
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.practicing_institution, true);
		listView = (ListView) findViewById(R.id.prain_institutio_listview);
		// Passing listView as the parent but not attaching lets the header's layout attributes be
		// read for a list row.
		headerView = LayoutInflater.from(this).inflate(R.layout.prain_institution_list_header, listView, false);
		layout = (RelativeLayout) headerView.findViewById(R.id.layoutPrainInstitution);
		oneLevelNameView = (TextView) headerView.findViewById(R.id.tvOneLevelName);
		secLevelNameView = (TextView) headerView.findViewById(R.id.tvSecLevelName);
		inReView = (TextView) headerView.findViewById(R.id.tvInReView);
		initLayoutParams();
	}

	@Override
	public void bindListener() {
		if (ScreenUtils.isEmpty(doctorId)) {
			listView.setOnItemLongClickListener(new PracticeLongClickListener(this));
		} else {
			// Needs the adapter built in initData; if bindListener runs first, adapter is still
			// null here.
			adapter.setFirstItemEnabled(false);
		}
	}

	@Override
	public void initData() {
		registerStatusReceiver();
		doctorId = getIntent().getStringExtra("doctorId");
		// The review label starts hidden.
		inReView.setVisibility(View.GONE);
		adapter = new PracticeListAdapter(this);
		// The header is added before setAdapter, as older Android versions require, and is passed
		// as not selectable with null data.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);
		loadInstitutions();
	}

	@Override
	public void initLayoutParams() {
		// Fills the parent, with 20dp side margins and 10dp top and bottom margins on the header's
		// inner layout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(ScreenUtils.dp(20), ScreenUtils.dp(10), ScreenUtils.dp(20), ScreenUtils.dp(10));
		layout.setLayoutParams(layoutParams);
		oneLevelNameView.setPadding(ScreenUtils.dp(5), ScreenUtils.dp(5), ScreenUtils.dp(5), ScreenUtils.dp(5));
		secLevelNameView.setPadding(ScreenUtils.dp(5), ScreenUtils.dp(5), ScreenUtils.dp(5), ScreenUtils.dp(5));
		inReView.setPadding(ScreenUtils.dp(15), ScreenUtils.dp(5), ScreenUtils.dp(15), ScreenUtils.dp(5));
		// Sizes fall from name to sub-name to review label (34, 30, 24), in whatever units
		// ScreenUtils.setTextSize uses.
		ScreenUtils.setTextSize(oneLevelNameView, 34);
		ScreenUtils.setTextSize(secLevelNameView, 30);
		ScreenUtils.setTextSize(inReView, 24);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_prain_institution;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

}
