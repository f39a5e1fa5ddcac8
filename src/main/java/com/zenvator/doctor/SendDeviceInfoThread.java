/*
 * Background thread that reports this device for push delivery: it reads the JPush registration ID
 * and, only when one exists, sends it with an MD5 hex digest of the device identifier through
 * IMconstant.sendDeviceInfoForIm, logging any non-empty reply.
 */
package com.zenvator.doctor;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.altara.phone.utils.messages.IMconstant;
import com.zenvator.doctor.utils.DeviceInfo;
import com.zenvator.doctor.utils.Logger;

import org.apache.commons.codec.digest.DigestUtils;

class SendDeviceInfoThread extends Thread {

	final MobileMedicalHomeActivity activity;

	SendDeviceInfoThread(MobileMedicalHomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		String token = JPushInterface.getRegistrationID(MobileMedicalHomeActivity.appContext);
		// No registration ID yet means nothing is sent on this run.
		if (!TextUtils.isEmpty(token)) {
			Logger.logInfo("MobileMedicalHomeActivity", "zw==sendDeviceInfoForIm=====");
			// md5Hex yields a 32-character lowercase hex string, so the raw device identifier
			// itself is not sent.
			String deviceId = DigestUtils.md5Hex(DeviceInfo.getDeviceIdentifier());
			String result = IMconstant.sendDeviceInfoForIm(deviceId, token);
			if (!TextUtils.isEmpty(result)) {
				Logger.logInfo("MobileMedicalHomeActivity", "zw==sendDeviceInfoForIm===== result = " + result);
			}
		}

	}
}
