/*
 * Shows one face-to-face appointment. The bean from the "model" extra fills address and remark at
 * once, then loadDetail fetches the full record by its id and replaces mzBean with it. The title
 * bar's right text opens the patient's health record, but only after a record request for that
 * patient succeeds.
 */
package com.zenvator.doctor.ui.msg.bookmz;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import http.HttpRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MzBean;
import com.zenvator.doctor.ui.healthrecord.HealthRecordHomeActivity;
import com.zenvator.utils.DateUtils;

import tasks.BookRegDetailTask;

import tasks.PatientRecordTask;

public class BookMzDetailActivity extends BaseActivity {

	private MzBean mzBean;

	private TextView nameText;
	private TextView friendTag;
	private TextView telText;
	private TextView timeText;
	private TextView addressText;
	private TextView cardText;
	private TextView remarkText;
	private TextView patientRecordView;

	private void loadDetail() {
		BookRegDetailTask task = new BookRegDetailTask(this);
		task.setParams(mzBean.getMzId());
		task.setResultCallback(new HttpRequest.ResultCallback<Object>() {
			@Override
			public void onFailure(String errorCode, String errorMessage, int requestCode) {
				showToast(errorMessage);
			}

			@Override
			public void onSuccess(String errorCode, String errorMessage, Object responseData) {
				// The response replaces the passed bean, so later clicks use the fetched patient
				// id. The address is not rewritten here and keeps the value from the extra.
				mzBean = (MzBean) responseData;
				// A non-empty friend name means the friend's name becomes the main name, with the
				// patient's name shown in the tag; otherwise the tag is hidden.
				if (!TextUtils.isEmpty(mzBean.getFriendName())) {
					nameText.setText(mzBean.getFriendName());
					friendTag.setVisibility(View.VISIBLE);
					friendTag.setText(getString(2131755707, mzBean.getPatientName()));
				} else {
					nameText.setText(mzBean.getPatientName());
					friendTag.setVisibility(View.GONE);
				}
				telText.setText(mzBean.getTel());
				// Passes true only when isHour is "1", the flag AddBookMzActivity sets once a
				// specific time of day has been accepted.
				timeText.setText(DateUtils.formatAppointment(BookMzDetailActivity.this, mzBean.getFaceTime(), "1".equals(mzBean.getIsHour())));
				// An empty remark or an empty card number falls back to the same placeholder
				// string.
				if (!TextUtils.isEmpty(mzBean.getRemark())) {
					remarkText.setText(mzBean.getRemark());
				} else {
					remarkText.setText(2131756721);
				}
				if (!TextUtils.isEmpty(mzBean.getPcard())) {
					cardText.setText(mzBean.getPcard());
				} else {
					cardText.setText(2131756721);
				}
			}
		});
		task.setShowLoading(true);
	}

	@Override
	protected void initData() {
		mzBean = (MzBean) getIntent().getSerializableExtra("model");
		addressText.setText(mzBean.getAddress());
		remarkText.setText(mzBean.getRemark());
		loadDetail();
	}

	@Override
	protected void initListeners() {
		patientRecordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The health record screen opens only when this request succeeds; on failure the
				// message is shown and the screen stays as it is.
				PatientRecordTask task = new PatientRecordTask(view.getContext());
				task.setParams(mzBean.getPatientId());
				task.setResultCallback(new HttpRequest.ResultCallback<Void>() {
					@Override
					public void onFailure(String errorCode, String errorMessage, int requestCode) {
						showToast(errorMessage);
					}

					@Override
					public void onSuccess(String errorCode, String errorMessage, Void responseData) {
						Intent intent = new Intent(BookMzDetailActivity.this, HealthRecordHomeActivity.class);
						intent.putExtra("patientId", mzBean.getPatientId());
						startActivity(intent);
					}
				});
				task.setShowLoading(true);
			}
		});
	}

	@Override
	protected void initViews() {
		initTitleBar(2131755511, true);
		patientRecordView = findViewById(R.id.rightTextView);
		patientRecordView.setText(2131756324);
		patientRecordView.setVisibility(View.VISIBLE);

		nameText = findViewById(R.id.nameText);
		telText = findViewById(R.id.telText);
		timeText = findViewById(R.id.timeText);
		addressText = findViewById(R.id.addressText);
		cardText = findViewById(R.id.pcardText);
		remarkText = findViewById(R.id.remarkText);
		friendTag = findViewById(R.id.nameTagText);
	}


	@Override
	protected int getLayoutId() {
		return 2131492916;
	}
}
