/*
 * Shows one patient's avatar, name, sex and age and offers three actions: messaging, an interview
 * entry and health records. initData reads "patientId" from the launching intent and sends a
 * PatientInfoRequest through PatientDetailHandler. On success that handler calls
 * showPatientDetail, which fills the views and stores the name and avatar URL in fields. onClick
 * forwards those stored values, so a tap before the response arrives passes empty strings.
 */
package com.zenvator.doctor.ui.message.referral;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request.PatientInfoRequest;
import com.zenvator.doctor.ui.consult.AddMzActivity;
import com.zenvator.doctor.ui.consult.HealthyRecordsActivity;
import com.zenvator.doctor.ui.consult.SendMessageToPatientActivity;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralPatientDetailsActivity extends MobileMedicalActivity implements View.OnClickListener {

	/**
	 * Given full width and wrapped height in initLayoutParams.
	 */
	private LinearLayout iconLayout;

	private CircleImageView avatarView;
	private TextView nameView;

	private TextView sexView;
	private TextView ageView;
	private Button pushButton;
	private Button interviewButton;

	private Button recordsButton;

	/**
	 * 图片显示属性
	 */
	private DisplayImageOptions imageOptions;

	private Context context;
	private UserPreferencesSource patientStore = null;

	private String patientId;

	/**
	 * Built in the field initializer, so it is bound to the looper of the thread that creates the
	 * activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PatientDetailHandler(this);


	/**
	 * Start as empty strings rather than null, so onClick can put them into extras before any
	 * response.
	 */
	String avatarUrl = "";
	String patientName = "";
	String patientAge = "";
	String patientSex = "";

	/**
	 * The dialog opens before sending and is closed by PatientDetailHandler on code 1005 or 1006.
	 * The id is handed to the request before sendRequest; it is null if the intent had no
	 * "patientId" extra.
	 */
	private void requestPatientDetail() {
		playProgressDialog(context);
		PatientInfoRequest request = new PatientInfoRequest(handler, context);
		request.handleResponse(patientId);
		request.sendRequest();
	}

	/**
	 * A response without a "patient" object returns early, leaving the views and stored fields
	 * unchanged. Missing keys read as empty strings through optString.
	 */
	final void showPatientDetail(String response) {
		try {
			JSONObject responseObject = new JSONObject(response);
			JSONObject patientObject = responseObject.optJSONObject("patient");
			if (patientObject == null) {
				return;
			}

			avatarUrl = patientObject.optString("avatar");
			patientName = patientObject.optString("patientName");
			patientAge = patientObject.optString("age");
			patientSex = patientObject.optString("sex");

			// The avatar is loaded only when the value is non-empty and not the literal text
			// "null"; otherwise the view keeps its current image.
			if (!TextUtils.isEmpty(avatarUrl) && !"null".equals(avatarUrl)) {
				ImageLoader.getInstance().displayImage(
						MobileMedicalApplication.getInstance().getAvatarUrl(avatarUrl, "", 0), avatarView, imageOptions);
			}
			nameView.setText(patientName);

			// Only "0" shows the women label; any other value, including "1" or an empty string,
			// shows the man label.
			if ("0".equals(patientSex)) {
				sexView.setText(getString(R.string.sex_women));
			} else {
				sexView.setText(getString(R.string.sex_man));
			}
			// The raw age text is joined to the unit string, so "35" becomes 35 followed by the
			// unit, and a missing age shows the unit alone.
			ageView.setText(patientAge + getString(R.string.age_unit));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void bindListener() {
		recordsButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
		interviewButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public int getLayoutId() {
		// context must be set here because initHolder and initData both use it.
		context = this;

		return R.layout.activity_referral_patient_details;
	}

	@Override
	public void initData() {
		patientStore = new UserPreferencesSource(context);

		// Empty URIs and failed loads show the default patient icon. Images are cached on disk
		// only, and RGB_565 uses two bytes per pixel instead of four. Because
		// resetViewBeforeLoading is false, the view keeps its previous image while loading.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_patient)
				.showImageOnFail(R.drawable.icon_default_patient)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false)
				.build();

		// 获取患者id
		patientId = getIntent().getStringExtra("patientId");
		// Called last, after imageOptions is built, because showPatientDetail passes those options
		// to ImageLoader when the response arrives.
		requestPatientDetail();
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_patient_detail_modify_title_1, true);
		// The title bar's menu button is relabelled and made visible to serve as the health-record
		// entry.
		recordsButton = (Button) findViewById(R.id.btnMenu);
		recordsButton.setText(R.string.health_record);
		recordsButton.setVisibility(View.VISIBLE);

		iconLayout = (LinearLayout) findViewById(R.id.layoutIcon);

		avatarView = (CircleImageView) findViewById(R.id.imgHealthyRecordsIcon);
		nameView = (TextView) findViewById(R.id.tvPatientName);
		sexView = (TextView) findViewById(R.id.tvPatientSex);
		ageView = (TextView) findViewById(R.id.tvPatientAge);

		pushButton = (Button) findViewById(R.id.btn_pushInfo);
		interviewButton = (Button) findViewById(R.id.btn_interview);

		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iconLayout.setLayoutParams(iconLp);

		// Both sides use scaleWidth, so the avatar stays square whatever the screen's aspect
		// ratio.
		LinearLayout.LayoutParams headImageLp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(160), ScreenUtils.scaleWidth(160));
		headImageLp.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleWidth(30), ScreenUtils.scaleWidth(40), 0);
		avatarView.setLayoutParams(headImageLp);

		LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Name, sex and age margins scale with screen height; the age view also gets the bottom
		// gap below the header.
		nameLp.setMargins(0, ScreenUtils.scaleHeight(24), 0, 0);
		nameView.setLayoutParams(nameLp);

		LinearLayout.LayoutParams sexLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sexLp.setMargins(0, ScreenUtils.scaleHeight(14), 0, 0);
		sexView.setLayoutParams(sexLp);

		LinearLayout.LayoutParams ageLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ageLp.setMargins(0, ScreenUtils.scaleHeight(14), 0, ScreenUtils.scaleHeight(30));
		ageView.setLayoutParams(ageLp);


		// Both action buttons span the width minus 20 scaled units on each side, at 90 scaled
		// units tall.
		LinearLayout.LayoutParams pushParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(90));
		pushParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(40), ScreenUtils.scaleWidth(20), 0);
		pushButton.setLayoutParams(pushParams);
		ScreenUtils.setTextSize(pushButton, 36);

		LinearLayout.LayoutParams interviewParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(90));
		interviewParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(20), 0);
		interviewButton.setLayoutParams(interviewParams);
		ScreenUtils.setTextSize(interviewButton, 36);


		ScreenUtils.setTextSize(nameView, 40);
		ScreenUtils.setTextSize(sexView, 32);
		ScreenUtils.setTextSize(ageView, 32);
	}

	@Override
	public void onClick(View v) {
		// The patient is identified by reference comparison against the three buttons; any other
		// view does nothing.
		if (v == pushButton) {
			Intent intent = new Intent();
			intent.setClass(context, SendMessageToPatientActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "PatientDetailsActivityModify");
			// Name and avatar come from the last showPatientDetail call, so they are empty if the
			// detail response has not arrived.
			bundle.putString("patientId", patientId);
			bundle.putString("patientName", patientName);
			bundle.putString("patientAvatar", avatarUrl);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (v == interviewButton) {
			Intent intent = new Intent(context, AddMzActivity.class);
			intent.putExtra("from", "DoctorControlPopuwindow");
			// This screen receives the id under "patientId", like the message screen.
			intent.putExtra("patientId", patientId);
			startActivity(intent);
		} else if (v == recordsButton) {
			Intent healthyRecordsIntent = new Intent(context, HealthyRecordsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "PatientDetailsActivity");
			// The health-records screen uses the key "patient_id", unlike the other two targets.
			bundle.putString("patient_id", patientId);
			healthyRecordsIntent.putExtras(bundle);
			startActivity(healthyRecordsIntent);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
