/*
 * Handles messages on the activity's thread. For code 1005 it parses msg.obj as JSON and opens the
 * pending item only when the reply's "type" fits the request kind in msg.arg1. After every message
 * it dismisses the progress dialog.
 */
package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ConversationsActivityHandler extends Handler {
	final ConversationsActivity activity;

	ConversationsActivityHandler(ConversationsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1005: {
			Logger.logInfo(ConversationsActivity.TAG,
					"zw getConsultState===============" + msg.obj);
			try {
				// A JSONException from a malformed body is only printed, so no toast is shown, but
				// the dialog is still dismissed below.
				JSONObject resObj = new JSONObject(msg.obj.toString());
				int servType = resObj.optInt("type");

				// Only some service types may continue to the chat, the rest get a hint
				if (msg.arg1 == 5) {
					// With arg1 5, type 5 or 7 opens the item at activity.tempCursor; for example,
					// type 6 shows the toast instead.
					if (servType == 5 || servType == 7)
						activity.processItemClick(activity.tempCursor);
					else
						activity.playShortToast(R.string.finished_dyfz);

				} else if (msg.arg1 == 6) {
					if (servType == 6 || servType == 7)
						activity.processItemClick(activity.tempCursor);
					else
						activity.playShortToast(R.string.finished_jjjz);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		}
		// Runs for every message code, including codes other than 1005 and parse failures.
		activity.dismissProgressDialog();
	}
}
