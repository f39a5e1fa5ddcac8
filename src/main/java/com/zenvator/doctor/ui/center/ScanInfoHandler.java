/*
 * Handles the share-link request result for DoctorInfoMyScanActivity. Success stores the link text
 * in shareUrl, which ShareClickListener needs before sharing can open, and failure toasts the
 * returned message.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;

class ScanInfoHandler extends Handler {
	final DoctorInfoMyScanActivity activity;

    ScanInfoHandler(DoctorInfoMyScanActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1005:

	        activity.shareUrl = msg.obj.toString();

			break;

		case 1006:

			activity.playShortToast(msg.obj.toString());

			break;

		default:
			break;
		}

		activity.dismissProgressDialog();

	}
}
