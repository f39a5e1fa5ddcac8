package com.zenvator.doctor.wxapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenvator.doctor.MobileMedicalApplication;

/**
 * WeChat share settings. The appid is read from the manifest meta-data WX_APPID (a setting, no key
 * is kept in code).
 */
public class WXContacts {

    /** WeChat client package. */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final String appid = readAppId();

    private static String readAppId() {
        try {
            Context context = MobileMedicalApplication.getInstance();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("WX_APPID", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Whether the WeChat client is installed. */
    public static boolean isAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
