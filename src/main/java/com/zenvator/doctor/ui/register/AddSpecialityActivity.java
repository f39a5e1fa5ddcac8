/*
 * Lets the user build a list of specialities, at most ten, and either save it to the doctor
 * profile or hand it back to the calling screen. initData seeds selectedList from the launching
 * intent. The grid adapter shows the list and calls back onResult to delete an entry. The search
 * row opens SearchSpecialityActivity, whose returned list replaces selectedList in
 * onActivityResult. The OK button branches on the "from" extra: from MyProfileActivity it sends a
 * DoctorBaseUpdateRequest answered on handler, otherwise it returns the list through setResult and
 * finishes.
 */
package com.zenvator.doctor.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.account.DoctorBaseUpdateRequest;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.ui.adapter.SpecialityGridAdapter;
import com.zenvator.doctor.utils.IntCallback;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录注册-添加擅长界面
 */
public class AddSpecialityActivity extends MobileMedicalActivity implements View.OnClickListener, IntCallback {
	private LinearLayout searchLayout;
	private TextView specialityText, remindText;
	private ImageView addIcon;
	private MyListView specialityList;
	private SpecialityGridAdapter adapter;
	/**
	 * The working selection is shared by the adapter, the search page and the OK button; it holds
	 * SpecialityBean items that are cast back when their names are joined.
	 */
	List selectedList = new ArrayList();
	private Button menuButton, backButton;
	Context context;
	Intent intent;
	private String fromPage;
	/**
	 * Holds the last list returned by the search page and is overwritten on each result with
	 * request code 1.
	 */
	private List resultList = new ArrayList();
	/**
	 * Forwarded unchanged to the search page; it stays empty unless the caller is one of the three
	 * profile pages that supply a "roomId" extra.
	 */
	private String roomId = "";

	@Override
	public void onResult(int pos) {
		// The list is raw, so the int argument picks remove-by-index; pos must be a current
		// position in the adapter.
		selectedList.remove(pos);
		if (selectedList.size() != 0 && selectedList == null) {
		}
		adapter.setItems(selectedList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void bindListener() {
		searchLayout.setOnClickListener(this);
		menuButton.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		// context is first set here, and initData and onClick use it for the adapter, intents and
		// requests.
		context = this;
		return R.layout.activity_add_speciality;
	}

	@Override
	public void initData() {
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setText(R.string.ok);
		// Requires the launching intent to carry extras with a "from" string, since fromPage is
		// dereferenced right away and again in onClick.
		Bundle bundle = getIntent().getExtras();
		fromPage = bundle.getString("from");
		if (fromPage.equals("UpdatePersonalInfoActivity") || fromPage.equals("PersonalInfoActivity") || fromPage.equals("MyProfileActivity")) {
			// Only the three profile pages pass an existing selection; any other caller starts
			// from an empty list.
			List sList = (List)bundle.getSerializable("select_speciality");
			if(sList != null && sList.size()>0)
				selectedList.addAll(sList);
			roomId = bundle.getString("roomId");
		}

		if (selectedList != null && selectedList.size() == 0) {
		}
		// The activity itself is the IntCallback, so deletions in the grid come back through
		// onResult.
		adapter = new SpecialityGridAdapter(context, this);
		adapter.setItems(selectedList);
		specialityList.setAdapter(adapter);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_add_speciality_title, true);
		backButton = (Button) findViewById(R.id.btnTitleBack);
		menuButton = (Button) findViewById(R.id.btnMenu);
		addIcon = (ImageView) findViewById(R.id.ivAddSpecialiy);
		remindText = (TextView) findViewById(R.id.tvAddSpecialiyRemind);
		specialityList = (MyListView) findViewById(R.id.gvAddSpecialiy);
		searchLayout = (LinearLayout) findViewById(R.id.rlAddSpecialiy);
		specialityText = (TextView) findViewById(R.id.tvAddSpecialiy);

		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		LinearLayout.LayoutParams remindParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				ScreenUtils.scaleHeight(80));
		remindText.setLayoutParams(remindParams);

		LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				ScreenUtils.scaleHeight(98));
		searchLayout.setLayoutParams(searchParams);
		searchLayout.setPadding(ScreenUtils.scaleWidth(25), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(20),
				ScreenUtils.scaleHeight(0));
		specialityText.setPadding(ScreenUtils.scaleWidth(25), 0, 0, 0);
		addIcon.getLayoutParams().height = ScreenUtils.scaleWidth(70);
		addIcon.getLayoutParams().width = ScreenUtils.scaleWidth(70);

		// 擅长列表
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		specialityList.setLayoutParams(listParams);

		ScreenUtils.setTextSize(remindText, 28);
		ScreenUtils.setTextSize(specialityText, 34);
		ScreenUtils.setTextSize(menuButton, 32);
		ScreenUtils.setTextSize(backButton, 32);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1 is the request code used when opening the search page; cancelled or other results
		// leave the selection untouched.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle resultBundle = data.getExtras();
			resultList = (List) resultBundle.getSerializable("select_speciality");
			Logger.logInfo("hh", "addList" + resultList.toString());
			Logger.logInfo("hh", "list" + selectedList.toString());
			// 用于获取返回的数据
			selectedList.clear();
			for (int i = 0; i < resultList.size(); i++) {
				if (!selectedList.contains(resultList.get(i)))
					selectedList.add(resultList.get(i));
			}
			adapter.setItems(selectedList);
			specialityList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == searchLayout) {
			// Caps the selection at ten: with ten already chosen, the search page is not opened
			// and a toast shows instead.
			if (selectedList.size() < 10) {
				intent = new Intent(context, SearchSpecialityActivity.class);
				Bundle searchBundle = new Bundle();
				searchBundle.putInt("select_speciality_size", selectedList.size());
				searchBundle.putSerializable("select_speciality", (Serializable) (selectedList));
				searchBundle.putString("from", "AddSpecialityActivity");
				searchBundle.putString("roomId", roomId);

				intent.putExtras(searchBundle);
				startActivityForResult(intent, 1);
			} else {
				playShortToast(R.string.add_speciality_num_more_ten_toast);
			}
		} else if (v == menuButton) {
			if (fromPage.equals("MyProfileActivity")){
				// Each name is followed by a space, so beans named A and B give "A B ", which is
				// sent together with the bean list.
				final StringBuffer stringbufferName = new StringBuffer();
				if (selectedList.size() != 0 && selectedList != null) {
					for (int m = 0, nm = selectedList.size(); m < nm; m++) {
						SpecialityBean bean = (SpecialityBean)selectedList.get(m);
						stringbufferName.append(bean.getIcdName() + " ");
					}

					DoctorBaseUpdateRequest request = new DoctorBaseUpdateRequest(handler, context);
					request.setDoctorExports(stringbufferName.toString(), selectedList);
					request.sendRequest();
					// The progress dialog is shown after sending; the reply arrives on handler.
					playProgressDialog(context);
				}else{
					playShortToast(context.getResources().getString(R.string.doctor_info_description_null_toast));
				}
			}else {
				// This intent only carries the result back to the caller, which reads the list
				// under "select_speciality"; setResult does not launch the target class.
				intent = new Intent(context, AddSpecialityActivity.class);
				Bundle searchBundle = new Bundle();
				searchBundle.putSerializable("select_speciality", (Serializable) (selectedList));
				searchBundle.putString("from", "AddSpecialityActivity");

				intent.putExtras(searchBundle);

				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Built when the activity is constructed and passed to the profile update request in onClick.
	 */
	private Handler handler = new AddSpecialityHandler(this);
}
