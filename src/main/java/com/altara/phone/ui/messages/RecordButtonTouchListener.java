/*
 * Drives press-to-record on the voice button. A press starts recording unless a call is active,
 * recording is already running, the touch is on a text field, or the full-forward text is visible
 * but empty. Release calls stopRecord, and a cancelled gesture calls stopRecord(false).
 */
package com.altara.phone.ui.messages;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.zenvator.doctor.R;

/**
 * 录音按钮监听
 */
class RecordButtonTouchListener implements View.OnTouchListener {

	final MessageNewFragment fragment;

	RecordButtonTouchListener(MessageNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The pressed look is set before the checks, so a refused press still shows it until
			// release.
			fragment.v_op_record_btn.setBackgroundResource(R.drawable.btn_record_seleted);
			if (fragment.isHaveCall()) {
				fragment.playShortToast(fragment.mActivity.getString(R.string.error_msg_1003));
				// Returning true consumes the press even though nothing starts, which keeps the
				// gesture's later events coming to this listener.
				return true;
			}
			if (fragment.isStartRecord) {// 正在录音，不再执行录音操作
				return false;
			}

			int viewid = v.getId();
			if (viewid == R.id.et_bottom_content || viewid == R.id.subject) {// 禁止点击了文本区域
				return false;
			}

			if (fragment.fullFromText.getVisibility() == View.VISIBLE) {// 全文转发可见且内容为空时，不开始录音
				if (TextUtils.isEmpty(fragment.fullFromText.getText().toString())) {
					return true;
				}
			}

			fragment.startRecord();
			return true;

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			fragment.v_op_record_btn.setBackgroundResource(R.drawable.btn_record_normal);
			fragment.stopRecord();

		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			fragment.v_op_record_btn.setBackgroundResource(R.drawable.btn_record_normal);
			// A cancel resets the button like a release does, but passes false to stopRecord.
			fragment.stopRecord(false);
		}
		return false;
	}

}
