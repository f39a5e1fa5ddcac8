/*
 * Share button handler: it opens WXShareActivity with shareUrl as "shareStr" and binaryPicture as
 * "scanUrl". This happens only once shareUrl has been set; otherwise it shows the
 * getscaninfo_faile toast.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenvator.doctor.R;

class ShareClickListener implements View.OnClickListener {
	
	final DoctorInfoMyScanActivity activity;
	
	ShareClickListener(DoctorInfoMyScanActivity dismissScanActivity) {
		this.activity = dismissScanActivity;
	}

	@Override
	public void onClick(View v) {
		// TextUtils.isEmpty is true both for null, before the link arrives, and for an empty
		// string.
		if (!TextUtils.isEmpty(activity.shareUrl)) {

			Intent intent = new Intent(activity.context, WXShareActivity.class);
			intent.putExtra("shareStr", activity.shareUrl);
			intent.putExtra("scanUrl", activity.binaryPicture);
			activity.startActivity(intent);

        } else {
            activity.playShortToast(R.string.getscaninfo_faile);
        }
	}

}
