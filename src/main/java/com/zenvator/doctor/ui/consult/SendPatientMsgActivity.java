/*
 * Lets the doctor write a free-text message to one patient, identified by the intent's patientId,
 * and send it. initData first shows the name and avatar passed in the intent, then, when an id is
 * present, fetches the patient and overwrites them along with the relation and attention labels.
 * The send button validates the text, posts it with SendMessageRequest and closes the screen on
 * success; on failure the screen stays open and shows the error.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.ImageLoader;

import http.HttpRequest;

import api.PatientInfoRequest2;
import api.SendMessageRequest;

public class SendPatientMsgActivity extends BaseActivity {

	private TextView sendButton;
	private ImageView avatarImage;
	private TextView nameText;
	private TextView relationText;
	private TextView attentionLabel;
	private EditText messageInput;
	/**
	 * Taken from the intent in initData and used as is by both the lookup and the send handler.
	 */
	private String patientId;
	@Override
	protected void initView() {
		initTitle(R.string.send_patient_msg, true);
		sendButton = (TextView) findViewById(R.id.tv_right);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(R.string.send);

		avatarImage = (ImageView) findViewById(R.id.iv_avatar);
		nameText = (TextView) findViewById(R.id.tv_patient_name);
		relationText = (TextView) findViewById(R.id.tv_relation);
		attentionLabel = (TextView) findViewById(R.id.tv_attention);
		messageInput = (EditText) findViewById(R.id.et_msg);
		messageInput.setHint(getString(R.string.input_msg_hint, "200"));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_send_patient_msg;
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		patientId = intent.getStringExtra("patientId");
		String patientName = intent.getStringExtra("patientName");
		String patientAvatar = intent.getStringExtra("patientAvatar");
		nameText.setText(patientName);
		String url = getActionNames().getAvatarUrl(patientId, 0, patientAvatar);
		ImageLoader.loadImage(avatarImage, url, R.drawable.ic_default_head);

		// Without an id the screen keeps the intent's name and avatar, and the relation and
		// attention labels keep their layout defaults.
		if(!TextUtils.isEmpty(patientId)) {
			PatientInfoRequest2 request = new PatientInfoRequest2(this);
			request.setPatientId(patientId);
			request.setCallback(new HttpRequest.ResultCallback<PatientBean>() {
				@Override
				public void onFailure(String code, String msg, int taskId) {
					showError(msg);
				}

				@Override
				public void onSuccess(String code, String msg, PatientBean data) {
					String url = getActionNames().getAvatarUrl(patientId, 0, data.getAvatar());
					ImageLoader.loadImage(avatarImage, url, R.drawable.ic_default_head);
					nameText.setText(data.getPatientName());
					// An empty relation hides the label; a non-empty one is formatted from its
					// parsed number, with -1 as the fallback.
					if (!TextUtils.isEmpty(data.getRelation())) {
						int rel = FormatUtils.toInt(data.getRelation(), -1);
						String relation = FormatUtils.formatRelation(SendPatientMsgActivity.this, R.array.relation_array, rel);
						relationText.setText(relation);
						relationText.setVisibility(View.VISIBLE);
					} else {
						relationText.setVisibility(View.GONE);
					}
					attentionLabel.setVisibility("1".equals(data.getAttention()) ? View.VISIBLE:View.GONE);
				}
			});
			request.execute(true);
		}
	}

	@Override
	protected void initListener() {
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final String content = messageInput.getText().toString();
				if (TextUtils.isEmpty(content)) {
					showToast(R.string.send_content_empty);
					return;
				}
				// Text made only of line breaks, such as "\n\n", becomes empty after removal and
				// is rejected like empty input; spaces are not stripped, so "  " is sent.
				if (TextUtils.isEmpty(content.replace("\n", ""))) {
					showToast(R.string.send_content_empty);
					return;
				}
				// The context comes from the clicked view, which belongs to this activity.
				SendMessageRequest request = new SendMessageRequest(v.getContext());
				request.setParams(patientId, content);
				request.setCallback(new HttpRequest.ResultCallback<Void>() {
					@Override
					public void onFailure(String code, String msg, int taskId) {
						SendPatientMsgActivity.this.showError(msg);
					}

					@Override
					public void onSuccess(String code, String msg, Void data) {
						// Finishes without setting a result, so the caller is not told that a
						// message was sent.
						SendPatientMsgActivity.this.finish();
					}
				});
				request.execute(true);
			}
		});
	}

}
