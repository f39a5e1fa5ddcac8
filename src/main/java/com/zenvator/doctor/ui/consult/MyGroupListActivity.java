/*
 * Lists either the doctor's consultation groups or service packages, chosen by the from extra, and
 * opens the tapped entry. initData reads the extra, builds the adapter with the mode flag and
 * calls setupMode. setupMode sets the title and empty text and starts GroupListRequest or
 * GroupExitCheckRequest, both reporting to handler. A tap opens PatientListActivity in
 * service-package mode or GroupInfoActivity otherwise, passing the entry from groups with request
 * code 100.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.GroupExitCheckRequest;
import com.zenvator.doctor.request2.GroupListRequest;
import com.zenvator.doctor.widget.AutoListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会诊分组列表
 */
public class MyGroupListActivity extends MobileMedicalActivity
		implements AdapterView.OnItemClickListener {

	private Context context;
	AutoListView listView;
	/**
	 * Rows behind the list; onItemClick reads the tapped entry from here by position.
	 */
	ArrayList groups = new ArrayList();
	com.zenvator.doctor.ui.adapter.GroupListAdapter adapter;
	TextView emptyText;
	private String fromSource;
	private boolean isServicePackage;// 是否服务包列表，true: 服务包列表 false:分组列表


	private Handler handler = new com.zenvator.doctor.ui.consult.MyGroupListHandler(this);

	@Override
	public void bindListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public int getLayoutId() {
		// Set here because initData, onItemClick and both loaders use context.
		this.context = this;
		return R.layout.activity_group_list;
	}

	@Override
	public void initData() {
		fromSource = getIntent().getStringExtra("from");
		// Only the exact value MyPatientTypeFragment selects service-package mode; a missing or
		// different value gives the group list. setupMode later sets the flag again from the same
		// test.
		isServicePackage = !TextUtils.isEmpty(fromSource) && "MyPatientTypeFragment".equals(fromSource);
		listView.setOnRefreshListener(new com.zenvator.doctor.ui.consult.MyGroupListCallback(this));
		adapter = new com.zenvator.doctor.ui.adapter.GroupListAdapter(this.context,isServicePackage);
		this.listView.setAdapter(adapter);

		// 根据传递过来的状态设置界面
		setupMode();
	}

	@Override
	public void initHolder() {
		listView = (AutoListView)findViewById(R.id.lv_group_list);
		emptyText = (TextView) findViewById(R.id.tv_no_group_list_result);
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if(!TextUtils.isEmpty(fromSource)  && "MyPatientTypeFragment".equals(fromSource)) {
			Intent intent = new Intent(context,PatientListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("position",5);
			// Positions are one ahead of groups, so position 1 is index 0. In this mode
			// PatientListActivity also receives position 5.
			Serializable groupBean = (Serializable) groups.get(position - 1);
			bundle.putSerializable("group_bean",groupBean);
			intent.putExtras(bundle);
			startActivityForResult(intent,100);
		}else{
			Intent intent = new Intent(context,GroupInfoActivity.class);
			Bundle bundle = new Bundle();
			Serializable groupBean = (Serializable) groups.get(position - 1);
			bundle.putSerializable("group_bean",groupBean);
			intent.putExtras(bundle);
			startActivityForResult(intent,100);
		}
	}

	// 根据传递过来的状态标识设置界面
	final void setupMode() {
		// Exactly one loader runs per call, and its title and empty text are set before the
		// request goes out.
		if (!TextUtils.isEmpty(fromSource) && "MyPatientTypeFragment".equals(fromSource)) {
			// 显示服务包列表
			setSubPageTitle(R.string.group_service_package, true);
			emptyText.setText(getString(R.string.search_patient_haveno_remind_content_vip6));
			isServicePackage = true;
			loadServicePackages();
		} else {
			// 显示分组列表
			setSubPageTitle(R.string.center_tv_group_service, true);
			emptyText.setText(getString(R.string.search_patient_haveno_group_remind_content));
			isServicePackage = false;
			loadGroups();
		}
	}

	public void loadGroups() {
		// Both loaders report to the same handler and show the progress dialog right after
		// starting their request.
		GroupListRequest groupListRequest = new GroupListRequest(handler,context);
		groupListRequest.startAsync();
		playProgressDialog(context);
	}

	public void loadServicePackages() {
		GroupExitCheckRequest groupExitCheckRequest = new GroupExitCheckRequest(handler, context);
		groupExitCheckRequest.startAsync();
		playProgressDialog(context);
	}
}
