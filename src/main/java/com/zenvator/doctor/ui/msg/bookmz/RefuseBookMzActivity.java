/*
 * Edit screen for a refusal reason. It fixes its own title, tips, hint and a 150-character limit,
 * keeping only the content passed in. On submit it sends the trimmed reason with the msgBean and
 * mzBean extras, and returns both to the caller on success.
 */
package com.zenvator.doctor.ui.msg.bookmz;

import android.content.Intent;
import android.text.TextUtils;

import http.HttpRequest;

import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.db.MzBean;

import com.zenvator.doctor.ui.msg.bookmz.RefuseBookMzTask;

/**
 * 拒绝预约面诊
 */
public class RefuseBookMzActivity extends CustomEditTextActivity {

	@Override
	public void setEditParams(String title, int tipsId, String hint, String content, int maxLength) {
		super.setEditParams(getString(2131756548), 2131756545,
				getString(2131756547), content, 150);
	}

	@Override
	protected void onSubmit(String content) {
		// Whitespace-only input counts as empty and is rejected before any request is made.
		content = content.trim();
		if (TextUtils.isEmpty(content)) {
			showToast(2131756546);
			return;
		}
		final MsgBean msgBean = (MsgBean) getIntent().getSerializableExtra("msgBean");
		final MzBean mzBean = (MzBean) getIntent().getSerializableExtra("mzBean");

		RefuseBookMzTask task = new RefuseBookMzTask(this);
		task.setParams(msgBean, mzBean, content);
		task.setResultCallback(new HttpRequest.ResultCallback<Void>() {
			@Override
			public void onFailure(String errorCode, String errorMessage, int requestCode) {
				// Failure only shows the message and keeps the screen open so the reason can be
				// submitted again.
				showToast(errorMessage);
			}

			@Override
			public void onSuccess(String errorCode, String errorMessage, Void responseData) {
				showToast(errorMessage);
				Intent intent = new Intent();
				intent.putExtra("msgBean", msgBean);
				intent.putExtra("mzBean", mzBean);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		task.setShowLoading(true);
	}

}
