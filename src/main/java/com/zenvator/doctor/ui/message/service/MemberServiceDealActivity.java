/*
 * Shows one member-service application in detail and lets the doctor accept or refuse it. The
 * MemberService arrives as a serializable intent extra, and initData parses its JSON content for
 * the patient, package and order ids and the display fields. Accept and refuse start asynchronous
 * requests whose replies go to MemberServiceDealHandler. That handler updates local records, sets
 * RESULT_OK and finishes this screen. Tapping the health-record section opens the patient's
 * records.
 */
package com.zenvator.doctor.ui.message.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.MemberService;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request.message.MemberServiceMessageRequest;
import com.zenvator.doctor.request2.AgreeBuyPackageRequest;
import com.zenvator.doctor.request2.PackageRefuseRequest;
import com.zenvator.doctor.ui.consult.HealthyRecordsActivity;
import com.zenvator.doctor.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员服务消息详情
 * 
 */
public class MemberServiceDealActivity extends MobileMedicalActivity implements
		View.OnClickListener {

	private TextView patientNameText;
	private TextView descText;
	private TextView timeText;
	private LinearLayout healthyLayout;
	/** 拒绝按钮 和处理按钮 */
	private TextView noButton, okButton;

	private UserPreferencesSource userStore;

	Context context;

	EditText reasonEdit;

	/**
	 * The ids are read from the message JSON by initData; optString gives an empty string when a
	 * key is absent. They stay null if parsing fails.
	 */
	private String orderId;
	private String packageId;
	private String patientId;
	/**
	 * Taken from the MemberService itself rather than the JSON. Both request methods send it as a
	 * string.
	 */
	private Long msgId;

	/**
	 * The message being handled. It is package-private so the handler can update and save it.
	 */
	MemberService memberService;

	/**
	 * Replies to every request started here, including the detail load, are delivered to this
	 * handler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new MemberServiceDealHandler(this);

	@Override
	public int getLayoutId() {
		// The context is assigned here and used later by initData and the request methods.
		this.context = this;
		return R.layout.activity_member_service_deal;
	}

	@Override
	public void initHolder() {
		setSubPageTitle(getString(R.string.member_service_title), true);
		patientNameText = (TextView) findViewById(R.id.tv_member_service_patient_name);
		descText = (TextView) findViewById(R.id.tv_member_service_desc_content);
		timeText = (TextView) findViewById(R.id.tv_member_service_content_time);
		healthyLayout = (LinearLayout) findViewById(R.id.ll_member_service_healthy);
		noButton = (TextView) findViewById(R.id.tvApplySheetNo);
		okButton = (TextView) findViewById(R.id.tvApplySheetOk);
		reasonEdit = (EditText) findViewById(R.id.et_member_service_reason);
		initLayoutParams();
	}

	@Override
	public void initData() {
		userStore = new UserPreferencesSource(context);
		// The key must match the one MemberServiceMsgActivity.onDealClick uses when it puts the
		// extra.
		memberService = (MemberService) getIntent()
				.getSerializableExtra("member_msg_data");
		try {
			JSONObject object = new JSONObject(memberService.getMsgContent());
			patientId = object.optString("patientId");
			packageId = object.optString("packageId");
			orderId = object.optString("orderId");
			msgId = memberService.getMsgId();
			patientNameText.setText(object.optString("patientName"));
			descText.setText(object.optString("bizDescription"));
			// applyTime from the JSON is shown relative to now.
			timeText.setText(DateUtils.formatRelativeToNow(
					object.optString("applyTime"), false));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The detail load starts even when JSON parsing failed.
		loadDetails();
	}

	@Override
	public void bindListener() {

		healthyLayout.setOnClickListener(this);
		noButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void initLayoutParams() {

	}

	private void loadDetails() {
		MemberServiceMessageRequest request = new MemberServiceMessageRequest(
				handler, context);
		request.startAsync();
		playProgressDialog(context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity with the references found in initHolder.
		if (v == healthyLayout) {
			Intent intent = new Intent(context, HealthyRecordsActivity.class);
			Bundle bundle = new Bundle();
			// The patient id is passed to HealthyRecordsActivity under the key patient_id.
			bundle.putString("patient_id", patientId);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v == noButton) {
			refuseService();
		} else if (v == okButton) {
			acceptService();
		}
	}

	private void acceptService() {
		playProgressDialog(context);
		// 提交接受申请
		AgreeBuyPackageRequest request = new AgreeBuyPackageRequest(handler,
				context);
		// Sends the message creator's id along with the package, patient, message and order ids.
		request.setPackageParams(packageId, patientId, msgId.toString(), orderId,memberService.getCreateBy());
		request.startAsync();
		playProgressDialog(context);
	}

	private void refuseService() {
		String content = reasonEdit.getText().toString();
		// Only an exactly empty reason is rejected, so whitespace counts as a reason. After a
		// successful refusal, the handler reads this field again and stores the reason in the
		// message JSON.
		if ("".equals(content)) {
			playShortToast(R.string.confirmationsheetvip_reason_null_toast);
		} else {
			playProgressDialog(context);
			// 提交拒绝申请
			PackageRefuseRequest request = new PackageRefuseRequest(handler,
					context);
			request.setRequestFields(packageId, patientId, msgId.toString(),
					content, orderId,memberService.getCreateBy());
			request.startAsync();
			playProgressDialog(context);
		}
	}

}
