/*
 * Runs a background check for a newer app version. It posts the last successful login username to
 * the update endpoint and reads versionCode, versionName and apkPath from the JSON reply into the
 * shared UpdateUtils fields and preferences. It then messages the updater's handler.
 */
package com.altara.phone.utils;

import org.json.JSONObject;

/**
 * Thread to check package updates
 */
class UpdateCheckThread extends Thread {
    final UpdateUtils updater;

    UpdateCheckThread(UpdateUtils updater) {
        this.updater = updater;
    }
    
    @Override
    public void run() {
        try {
            String username = updater.prefProviderWrapper
                    .getPreferenceStringValue("last_login_success_username_pref");
            String strURL = HttpUtil.UPDATA_URL;
            String result = HttpUtil.httpUpdata(username, strURL);
            JSONObject jsonObject = new JSONObject(result);
            updater.newVersionCode = jsonObject.getInt("versionCode");
            updater.newVersionName = jsonObject.getString("versionName");
            String apkPath = jsonObject.getString("apkPath");
            updater.prefProviderWrapper.setPreferenceStringValue("apkPath", apkPath);
            if (jsonObject != null) {
                try {
                    // hasNewVersion becomes true only for a strictly higher code, e.g. 12 against
                    // 11; checkUpdate has already reset it to false.
                    if (updater.newVersionCode > updater.curVersionCode) {
                        updater.hasNewVersion = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any failure in the request or the parsing lands here, and the completion message is
            // still sent below.
            android.util.Log.e("update", e.getMessage());
        }
        // 1: update check completed
        updater.updateHandler.sendEmptyMessage(1);
    }
}
