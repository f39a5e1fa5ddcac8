/*
 * Shows why a patient refused to end the relationship and offers a way to complain. initData takes
 * the PushMessageBean from the intent extras and shows the sender's name followed by the message
 * content. The apply button forwards that same bean to ComplainActivity.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.PushMessageBean;

/**
 * 解除关联关系，被拒绝
 */
public class PatientRefuseRelieveRelationshipActivity extends MobileMedicalActivity implements View.OnClickListener {

	private TextView reasonView;
	private Button applyButton;

	private Context context;

	private Bundle extras;

	private PushMessageBean pushMessage;

	@Override
	public int getLayoutId() {
		this.context = this;
		return R.layout.activity_patient_refuse_relieve_relationship;
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_patient_refuse_relieve_relationship_title,true);

		reasonView = (TextView) findViewById(R.id.tvRefuseReason);
		applyButton = (Button) findViewById(R.id.btnApply);

		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {

	}

	@Override
	public void initData() {
		extras = getIntent().getExtras();
		pushMessage = (PushMessageBean) extras.getSerializable("pushMessageBean");

		showRefuseReason();
	}

	@Override
	public void bindListener() {
		applyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == applyButton) {
			Intent intent = new Intent(context, ComplainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("pushMessageBean", pushMessage);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

	}


	private void showRefuseReason() {
		// Name and content are joined with no separator; a null value would appear as the text
		// "null".
		reasonView.setText(pushMessage.getCreateName() + pushMessage.getMsgContent());
	}

}
