/*
 * Loads the hospitals for the city id given in the intent with HospitalListTask and lists them.
 * Picking one returns its id and name, plus the province and city ids it came in with, as a
 * RESULT_OK intent. EmptyLayout is the list's empty view, and its network-broken click runs
 * loadData again. The request is started once from initData after the adapter is attached.
 */
package com.zenvator.doctor.ui.register;

import model.HospitalBean;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import http.HttpRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.widget.EmptyLayout;

import adapter.HospitalAdapter;

import tasks.HospitalListTask;

import java.util.List;

public class HospitalSelectActivity extends BaseActivity {
	private HospitalAdapter hospitalAdapter;
	private ListView hospitalList;
	private EmptyLayout emptyLayout;
	private String cityId;
	private String provinceId;

	private void loadData() {
		// Without a city id no request is sent, and the list stays empty with the empty layout
		// showing.
		if (TextUtils.isEmpty(cityId)) {
			return;
		}
		HospitalListTask hospitalListTask = new HospitalListTask(this);
		hospitalListTask.setParams(cityId);
		hospitalListTask.setResultCallback(new HttpRequest.ResultCallback<List<HospitalBean>>() {
			@Override
			public void onError(String errorCode, String errorMsg, int id) {
				showError(errorMsg);
			}

			@Override
			public void onSuccess(String actionName, String jsonData, List<HospitalBean> data) {
				// Loaded hospitals are appended to the adapter; the list view then shows them in
				// place of the empty layout.
				hospitalAdapter.addAll(data);
			}
		});
		hospitalListTask.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
			@Override
			public void onPostRequest() {
				// Invalidates emptyLayout when the task reports the request finished, so it
				// redraws with the current state.
				emptyLayout.invalidate();
			}
		});
		hospitalListTask.execute(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hospital_list;
	}

	@Override
	protected void initViews() {
		initTitle(R.string.hospital_select_title, true);
		hospitalList = (ListView) findViewById(R.id.list_view);
		emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
		emptyLayout.setEmptyText(R.string.empty_hospital_list);
		hospitalList.setEmptyView(emptyLayout);
	}

	@Override
	protected void initData() {
		Intent field = getIntent();
		provinceId = field.getStringExtra("provinceId");
		cityId = field.getStringExtra("cityId");
		hospitalAdapter = new HospitalAdapter(this);
		hospitalList.setAdapter(hospitalAdapter);
		loadData();
	}

	@Override
	protected void bindListeners() {
		hospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The area select screen forwards this intent as is, so the final caller gets
				// these four extras.
				intent.putExtra("provinceId", provinceId);
				intent.putExtra("cityId", cityId);
				HospitalBean hospitalBean = (HospitalBean) parent.getItemAtPosition(position);
				intent.putExtra("hosId", hospitalBean.getHospitalOrgId());
				intent.putExtra("hosName", hospitalBean.getHospitalOrgName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// The retry click reuses loadData with the same city id from the intent.
		emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}
}
