/*
 * Routes clicks on the chat screen's bottom bar to MessageNewFragment, choosing the action by
 * comparing the clicked view with the fragment's view fields. The record and more panels toggle
 * against the text input. If the keyboard state has changed, the click is stored in currClickView
 * and the keyboard is hidden first; ConsultStateHandler then replays the click once the
 * keyboard-hidden event arrives. Send, call, finishing a follow-up and the internal recommendation
 * each hand off to one fragment method or one activity launch.
 */
package com.altara.phone.ui.messages;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.ui.doctor.SelectRecommendDoctorActivity;

/**
 * 监听底部工具条
 */
class BottomBarClickListener implements View.OnClickListener {

	final MessageNewFragment fragment;

	BottomBarClickListener(MessageNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Views are matched by identity, so each branch handles exactly one of the fragment's bar
		// widgets.
		if (view == fragment.rlayout_bottom_down) {
			// If the record panel is open, this button collapses it through showUpPoint; otherwise
			// it opens the record panel.
			if (fragment.llayout_open_record.getVisibility() == View.VISIBLE) {
				fragment.showUpPoint();
			} else {
				fragment.showRecordEvent();
			}

		} else if (view == fragment.llayout_bottom_record) {
			// While the keyboard is up the click is deferred: ConsultStateHandler passes
			// currClickView to doSelectEvent after the hide event.
			if (fragment.vKeyBordListenar.isKeyboardStateChanged()) {
				fragment.currClickView = view;
				fragment.hideKeyBord();
			} else {
				if (fragment.rlayout_bottom_down.getVisibility() == View.VISIBLE) {
					fragment.showEditTextEvent();
				} else {
					fragment.showRecordEvent();
				}
			}

		} else if (view == fragment.llayout_bottom_call) {
			fragment.hideKeyBord();
			fragment.makeCall();
		} else if (view == fragment.llayout_bottom_more) {
			if (fragment.vKeyBordListenar.isKeyboardStateChanged()) {
				fragment.currClickView = view;
				fragment.hideKeyBord();
			} else {
				if (fragment.llayout_open_more.getVisibility() == View.VISIBLE) {
					fragment.showEditTextEvent();
				} else {
					fragment.showMoreEvent();
				}
			}
		} else if (view == fragment.btn_bottom_send) {
			// parseInt throws NumberFormatException unless consultType is numeric;
			// ConsultTypeCallback sets it to "0" when the server sends no type.
			fragment.sendIMMessage("", "text/plain", "", 0, 0, Integer.parseInt(fragment.consultType));
		} else if (view == fragment.btn_noty_finish) {
			fragment.doFinishFllowUpEvent();
		} else if (view == fragment.llayout_recommend_inside) {//内部推荐跳转
			Intent intent = new Intent(fragment.mActivity, SelectRecommendDoctorActivity.class);
			intent.putExtra("isFromDYFZ", true);
			// The chosen doctor comes back to the fragment's result handling under MENU_SEND_CARD.
			fragment.startActivityForResult(intent, MessageNewFragment.MENU_SEND_CARD);
		}
	}

}
