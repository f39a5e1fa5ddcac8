/*
 * Handles the results of contact-list loads for ConversationsActivity, with one success and one
 * failure code per list: 1093 and 1094, 1097 and 1098, 1099 and 1100. Every listed case dismisses
 * the progress dialog. Failures show a toast. Successes bind that list's adapter and notify its
 * content URI, so observers of that URI requery.
 */
package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.R;

class ConversationContactsHandler extends Handler {

	final ConversationsActivity activity;

	ConversationContactsHandler(ConversationsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1094:
			activity.dismissProgressDialog();
			activity.playShortToast(R.string.get_myfriend_failure_toast);
			break;
		case 1093:
			activity.dismissProgressDialog();

			// This list gets no showViewDataNew call or loader restart; it is only rebound and its
			// URI notified.
			activity.lv_my_sz.setAdapter(activity.zxAdapter);
			activity.getContentResolver().notifyChange(SipMessage.CONTACT_ZX_URI, null);

			break;
		case 1098:
			activity.dismissProgressDialog();
			activity.playShortToast(R.string.get_contacts_online_failure_toast);
			break;
		case 1097:
			activity.dismissProgressDialog();
			activity.showViewDataNew(msg.obj.toString());
			// Loader ids 1 and 2 go with jzContactsLoader and dyContactsLoader; restartLoader
			// discards any earlier load under that id and starts a new one.
			activity.getLoaderManager().restartLoader(1, null, activity.jzContactsLoader);

			activity.lv_my_jz.setAdapter(activity.jzAdapter);
			activity.getContentResolver().notifyChange(SipMessage.CONTACT_JJJZ_URI, null);
			break;
		case 1100:
			activity.dismissProgressDialog();
			activity.playShortToast(R.string.get_referra_online_failure_toast);
			break;
		case 1099:
			activity.dismissProgressDialog();
			activity.showViewDataNew(msg.obj.toString());
			activity.getLoaderManager().restartLoader(2, null, activity.dyContactsLoader);

			activity.lv_my_dy.setAdapter(activity.dyAdapter);
			activity.getContentResolver().notifyChange(SipMessage.CONTACT_DYFZ_URI, null);
			break;
		default:
			break;
		}
	}

}
