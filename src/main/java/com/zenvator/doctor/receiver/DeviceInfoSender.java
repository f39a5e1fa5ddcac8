/*
 * Runs the device-info call for a push registration ID on its own thread, so the broadcast
 * receiver that starts it is not blocked. It hashes the device identifier with MD5 and hands the
 * hex digest and the registration ID to IMconstant.sendDeviceInfoForIm, logging any non-empty
 * reply.
 */
package com.zenvator.doctor.receiver;

import android.text.TextUtils;

import com.altara.phone.utils.messages.IMconstant;
import com.zenvator.doctor.utils.DeviceInfo;
import com.zenvator.doctor.utils.Logger;

import org.apache.commons.codec.digest.DigestUtils;

class DeviceInfoSender extends Thread {
    final JPushReceiver receiver;
    final String registrationId;
    DeviceInfoSender(JPushReceiver jPushReceiver, String id) {
        receiver = jPushReceiver;
        registrationId = id;
    }

 @Override
 public void run() {
     // A null or empty registration ID ends the thread without making the call.
     if (!TextUtils.isEmpty(registrationId)) { 
			Logger.logInfo("JPush", "zw=JPushReceiver=sendDeviceInfoForIm===");
			String msg = IMconstant.sendDeviceInfoForIm(
					DigestUtils.md5Hex(DeviceInfo.getDeviceIdentifier()),
					registrationId);
			if (!TextUtils.isEmpty(msg)) {
				Logger.logInfo("JPush", "zw=JPushReceiver=sendDeviceInfoForIm=== result = " + msg);
			}
		}
    }
}
