/*
 * Lists the hospitals of one city. initHolder reads provinceId and cityId from the intent extras.
 * If cityId is non-empty, initData starts a HospitalListRequest that reports to
 * SelectHospitalHandler. showHospitals turns a collection of maps into AreaBeans and binds them
 * with AreaAdapter in mode 6. Taps go to HospitalItemClickListener.
 */
package com.zenvator.doctor.ui.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.request3.HospitalListRequest;
import com.zenvator.doctor.ui.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 选择医院
 */
public class SelectHospitalActivity extends MobileMedicalActivity {
	
	AreaAdapter hospitalAdapter;
	private ListView hospitalList;
	List hospitals;
	private Context context ;
	private TextView emptyText;
	private Bundle bundle;
	String provinceId;
	String cityId;

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_select_hospital;
	}

	@Override
	public void initHolder() {
		
			bundle = getIntent().getExtras();
			if (bundle != null) {
				provinceId = bundle.getString("provinceId");
				cityId = bundle.getString("cityId");
			}
	
		setSubPageTitle(R.string.select_hospital_title, true);
		hospitalList = (ListView) findViewById(R.id.lv_search_result);
		emptyText = (TextView) findViewById(R.id.tv_no_search_result);
		// An AdapterView shows its empty view while it has no adapter or an empty one. With an
		// empty cityId no request is made, so this text stays visible.
		hospitalList.setEmptyView(emptyText);
	}

	@Override
	public void initLayoutParams() {

		
	}

	@Override
	public void initData() {
		hospitalAdapter = new AreaAdapter(context,6);
		// 使用cityId加载医院
		
		if (!TextUtils.isEmpty(cityId)) {
			HospitalListRequest hospitalRequest = new HospitalListRequest(handler,
					context);
			// cityId is handed to the request through handleResponse before startAsync.
			hospitalRequest.handleResponse(cityId);
			hospitalRequest.startAsync();
			playProgressDialog(context);
		}
		
		
		
	}

	@Override
	public void bindListener() {

		hospitalList.setOnItemClickListener(new HospitalItemClickListener(this));
	}
	private List rawResults = new ArrayList();
	/**
	 * object must be a Collection of HashMaps keyed "hosId" and "Name". rawResults is cleared and
	 * hospitals is rebuilt, so each call replaces the previous list. It uses hospitalAdapter, so
	 * initData must have run first.
	 */
	final void showHospitals(Object object) {
		rawResults.clear();
		rawResults.addAll((Collection) object);
		hospitals = new ArrayList();
		// A bad element stops the loop, and the beans built so far are still shown. For example,
		// with three items where the second is not a HashMap, only the first hospital appears.
		try {
			for (int i = 0; i < rawResults.size(); i++) {
				AreaBean areaBean = new AreaBean();
				areaBean.setAreaId((String) ((HashMap) rawResults.get(i)).get(
						"hosId"));
				areaBean.setAreaName((String) ((HashMap) rawResults.get(i)).get(
						"Name"));
				hospitals.add(areaBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		hospitalAdapter.setAreas(hospitals);
		hospitalList.setAdapter(hospitalAdapter);
		hospitalAdapter.notifyDataSetChanged();
	}
	
	/**
	 * This field is set when the activity is constructed, so it is ready before initData passes it
	 * to the request, even though it is declared last.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SelectHospitalHandler(this);

}
