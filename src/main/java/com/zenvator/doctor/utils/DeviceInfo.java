/*
 * Gives the values that identify this client in requests: a device id taken from ANDROID_ID, and a
 * User-Agent built from the app's agent name, the Android release and the device model.
 */
package com.zenvator.doctor.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;

/**
 * Facts about this device that requests send: its id (X-Client-Id) and the User-Agent.
 */
public class DeviceInfo {

    public static String getDeviceIdentifier() {
        String id = Settings.Secure.getString(MobileMedicalApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null or empty, serial number and model joined together are used as
        // the id.
        return TextUtils.isEmpty(id) ? Build.SERIAL + Build.MODEL : id;
    }

    public static String getUserAgent() {
        // Gives the agent name followed by " (Android 10; " plus the model and ")" on a device
        // running release 10.
        return MobileMedicalApplication.CUSTOM_USER_AGENT + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }
}
