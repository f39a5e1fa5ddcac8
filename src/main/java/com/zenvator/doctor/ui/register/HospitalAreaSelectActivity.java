/*
 * Two-level area picker that leads to a hospital choice. The province list is filled from
 * AreaUtils.loadAreas with the key "0". Picking a province loads that province's areas into the
 * city list. Picking a city opens HospitalSelectActivity with the city and province ids. When that
 * screen returns RESULT_OK, its intent is passed unchanged to this screen's caller and this screen
 * finishes.
 */
package com.zenvator.doctor.ui.register;

import com.zenvator.doctor.model.AreaBean;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.utils.AreaUtils;

import adapter.AreaAdapter;

public class HospitalAreaSelectActivity extends BaseActivity {
	private AreaAdapter provinceAdapter;
	private ListView provinceList;
	private AreaAdapter cityAdapter;
	private ListView cityList;
	/**
	 * Set on each province pick and sent along with the city id, so it is always set before a city
	 * can be clicked.
	 */
	private String provinceId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hospital_area_select;
	}

	@Override
	protected void initViews() {
		initTitle(R.string.app_name, true);
		provinceList = (ListView) findViewById(R.id.province_list);
		cityList = (ListView) findViewById(R.id.city_list);
	}

	@Override
	protected void initData() {
		provinceAdapter = new AreaAdapter(this);
		provinceAdapter.addAll(AreaUtils.loadAreas(this, "0"));
		provinceList.setAdapter(provinceAdapter);
		cityAdapter = new AreaAdapter(this);
		cityList.setAdapter(cityAdapter);
	}

	@Override
	protected void bindListeners() {
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicking the province that is already selected does nothing, so the city list
				// and its scroll position stay as they are.
				if (provinceAdapter.getSelectedPosition() != position) {
					provinceAdapter.setSelectedPosition(position);
					provinceId = ((AreaBean) parent.getItemAtPosition(position)).getAreaId();
					cityAdapter.clear();
					cityAdapter.addAll(AreaUtils.loadAreas(view.getContext(), provinceId));
					cityList.setVisibility(View.VISIBLE);
					// Each new city list starts scrolled to the top, not at the previous
					// province's position.
					cityList.setSelection(0);
				}
			}
		});

		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String cityId = ((AreaBean) parent.getItemAtPosition(position)).getAreaId();
				Intent intent = new Intent(view.getContext(), HospitalSelectActivity.class);
				intent.putExtra("cityId", cityId);
				intent.putExtra("provinceId", provinceId);
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of the hospital list, leaves the user here to pick
		// another city.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
