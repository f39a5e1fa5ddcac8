/*
 * Handles the two buttons of ModifyInfoMzActivity: cancelButton sends a refusal with the typed
 * reason through submitHandler, okButton sends an acceptance through replyHandler. Both use the
 * patient id and msg id from interviewDetail and show a progress dialog while the request runs;
 * clicks from any other view do nothing.
 */
package com.zenvator.doctor.ui.consult;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.FaceDiagnoseAcceptRequest;
import com.zenvator.doctor.request2.FaceDiagnoseRefuseRequest;

/**
 * ModifyInfoMzActivity点击事件
 */
class ModifyInfoMzClickListener implements OnClickListener {
	final ModifyInfoMzActivity activity;

	ModifyInfoMzClickListener(ModifyInfoMzActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.cancelButton) {
			String content = activity.reasonInput.getText().toString();
			// An empty reason blocks the refusal with a toast and no request; a reason of only
			// spaces still passes this check.
			if ("".equals(content)) {
				activity.playShortToast(R.string.applysheet_refuse_reason_null_toast);
			} else {
				FaceDiagnoseRefuseRequest request = new FaceDiagnoseRefuseRequest(
						activity.submitHandler, activity.context);
				request.setRequestFields(activity.interviewDetail.getPatientId(), activity.interviewDetail
						.getMsgId(), content);
				request.execute();
				activity.playProgressDialog(activity.context);
			}
		} else if (v == activity.okButton) {
			FaceDiagnoseAcceptRequest request = new FaceDiagnoseAcceptRequest(
					activity.replyHandler, activity.context);
			request.setParams(activity.interviewDetail.getPatientId(), activity.interviewDetail
					.getMsgId());
			request.execute();
			activity.playProgressDialog(activity.context);

		}

	}
}
