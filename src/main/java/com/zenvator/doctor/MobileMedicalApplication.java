/*
 * Holds process-wide state for the app: session credentials cached in static fields and persisted
 * through loginPref, server host strings and the service URLs built from them, and a registry of
 * live activities and services. onCreate sets up the app in a fixed order that the rest depends
 * on: screen metrics, the crash handler, preferences, stored hosts via initIPData, logging, the
 * image loader, session values and a URL rebuild, push, then channel meta-data. Other code reaches
 * this object through getInstance, which is null until onCreate runs. exit, goToLogin,
 * goBackToMain and uncaughtException walk the activity and service lists to finish screens and
 * stop services, and the crash path ends the process. The dialog, avatar-URL, guide-page and
 * notification helpers share the single dlg field and loginPref.
 */
package com.zenvator.doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altara.phone.service.SipNotifications;
import com.altara.phone.service.SipService;
import com.zenvator.doctor.net.AsyncAction;
import com.zenvator.doctor.db.dao.DaoMaster;
import com.zenvator.doctor.db.dao.DaoSession;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.model.VersionModel;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.center.GuidActivity;
import com.zenvator.doctor.ui.consult.ShowSheetNewApkActivity;
import com.zenvator.doctor.ui.login.LoginActivity;
import com.zenvator.doctor.utils.DeviceInfo;
import com.zenvator.doctor.utils.LogFileWriter;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.MediaFileManager;
import com.zenvator.doctor.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Registered as the default uncaught-exception handler in onCreate, so a crash on any thread ends
 * up in uncaughtException.
 */
public class MobileMedicalApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler {

    /**
     * Set in onCreate; the static helpers and other classes reach the app through it.
     */
    private static MobileMedicalApplication instance;
    public UserPreferencesSource loginPref;
    // --------------------------------------------------
    public static final int NOTIFICATION_TYPE_NOTICE = 0;
    /**
     * Each NOTIFICATION_TYPE value is also used as a notification id by clearNotification and is
     * one of the choices in getMsgTitle; the numbers are not contiguous and jump from 11 to the
     * range 20 through 26.
     */
    public static final int NOTIFICATION_TYPE_ZZ = 1;
    public static final int NOTIFICATION_TYPE_SZ = 2;
    public static final int NOTIFICATION_TYPE_HZ = 3;
    public static final int NOTIFICATION_TYPE_BUY_PRODUCT = 23;    //购买产品提醒
    public static final int NOTIFICATION_TYPE_MZ = 4;   //门诊
    public static final int NOTIFICATION_TYPE_LY = 5;
    public static final int NOTIFICATION_TYPE_HD = 6;  //回答
    public static final int NOTIFICATION_TYPE_GX = 7;  //关系变化
    public static final int NOTIFICATION_TYPE_SYSTEM = 8;
    public static final int NOTIFICATION_TYPE_JZ = 9;
    public static final int NOTIFICATION_TYPE_DY = 10;
    public static final int NOTIFICATION_TYPE_DOCTOR_MSG = 11;
    public static final int NOTIFICATION_TYPE_CYBR = 24;    //出院病人
    public static final int NOTIFICATION_TYPE_REPORT = 20;  //报告通知
    public static final int NOTIFICATION_TYPE_TXFW = 21;
    public static final int NOTIFICATION_TYPE_YYGH = 22;  //挂号申请
    public static final int NOTIFICATION_TYPE_JGTZ = 25;  //结果通知
    public static final int NOTIFICATION_TYPE_SIP = 26;   //sip通知
    // --------------------------------------------------
    public static final int MSG_BIZ_TYPE_IM = 0;
    /**
     * MSG_BIZ_TYPE values reuse the numbers of the matching NOTIFICATION_TYPE constants, so ZZ is
     * 1 and REPORT is 20 in both sets; here 0 stands for IM rather than the general notice.
     */
    public static final int MSG_BIZ_TYPE_ZZ = 1;
    public static final int MSG_BIZ_TYPE_SZ = 2;
    public static final int MSG_BIZ_TYPE_HZ = 3;
    public static final int MSG_BIZ_TYPE_MZ = 4;
    public static final int MSG_BIZ_TYPE_LY = 5;
    public static final int MSG_BIZ_TYPE_HD = 6;
    public static final int MSG_BIZ_TYPE_GX = 7;
    public static final int MSG_BIZ_TYPE_SYSTEM = 8;
    public static final int MSG_BIZ_TYPE_JZ = 9;
    public static final int MSG_BIZ_TYPE_DY = 10;
    public static final int MSG_BIZ_TYPE_DOCTOR_MSG = 11;
    public static final int MSG_BIZ_TYPE_BUY_PRODUCT = 23;//购买产品通知
    public static final int MSG_BIZ_TYPE_CYBR = 24;      //出院病人
    public static final int MSG_BIZ_TYPE_TXFW = 21;
    public static final int MSG_BIZ_TYPE_YYGH = 22;
    public static final int MSG_BIZ_TYPE_REPORT = 20;
    public static final int MSG_BIZ_TYPE_JGTZ = 25;  //结果通知
    public static final int bjxhStateNULL = 0;
    public static final int bjxhStateSZ = 1;
    public static final int bjxhStateZZ = 2;
    public static final int bjxhStateHZ = 3;
    public static final int bjxhStateHY = 4;
    public static final int bjxhStateDY = 5;
    public static final int bjxhStateJZ = 6;
    public static final int bjxhStateJZORDY = 7;
    /* Custom User-Agent */
    public static String CUSTOM_USER_AGENT = "MedApp-Android-1-20100";
    /*是否发送通话广播*/
    public static boolean isSendMsgForCall = true;//true:需要发送通话结束后广播;false: 不需要
    public static int KEEP_ALIVE_INTERVAL = 1;
    /**
     * Filled once in onCreate from DeviceInfo.getUserAgent and null before that.
     */
    public static String user_agent;
    /**
     * Set from the manifest meta-data by initAppChannelInfo at the end of onCreate, so these stay
     * empty until then, and they also stay empty if the package lookup fails.
     */
    public static String YIBAO_APP_CHANNEL = "";
    public static String YIBAO_APP_CHANNEL_KEY = "";
    public static String YIBAO_APP_SEP = "";
    /**
     * Pixel width, height and density of the application display, captured at the start of
     * onCreate.
     */
    public static float screenDensity;
    public static int screenWidth, screenHeight;
    /**
     * Created lazily by getDaoMaster and getDaoSession and then reused for the life of the
     * process.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    /**
     * Static caches for the session credentials. The getters refill a null or empty value from
     * loginPref, and the save methods write both the cache and loginPref.
     */
    public static String sid = "";      // Session ID
    public static String stoken = "";   // Session Token
    public static String accessToken = "";  //访问令牌
    public static String refreshToken = "";
    public static String sessionSecret = "";
    public static int sendJPushIdCount = 3;

    //--------------debug时状态-----------------------------------
    public static boolean isDebug = false;
    public static boolean isDebugShow = isDebug && false;
    /**
     * Chooses between the test and production host sets, both for these static defaults and for
     * the fallbacks initIPData uses when nothing is stored.
     */
    public static boolean isOutTest = false;
    /*--------------------IM相关IP-------------------------*/
    public static String IM_GET_URL_IP = isOutTest ? "http://203.0.113.30:82" : "http://203.0.113.10:82";
    /**
     * These are defaults only: initIPData overwrites each IM host with the value stored in
     * loginPref when one is present.
     */
    public static String IM_IP = isOutTest ? "203.0.113" : "203.0.113.20";
    public static String IM_FTP = isOutTest ? "203.0.113" : "203.0.113.20";
    public static String IM_VOICE_URL_IP = isOutTest ? "http://203.0.113" : "http://203.0.113.20";
    /*-------正式环境及测试环境相关IP-----------*/
    public static String NEW_IP_PORT = isOutTest ? "test.medical-app.example/" : "api.medical-app.example/";
    /**
     * IP_PORT and AUTH_IP_PORT feed every instance URL below. refreshServiceUrls reads them again,
     * and that is what makes stored hosts loaded by initIPData take effect.
     */
    public static String IP_PORT = isOutTest ? "test.medical-app.example/xhplant/" : "api.medical-app.example/";
    public static String AUTH_IP_PORT = isOutTest ? "test.medical-app.example/auth/" : "auth.medical-app.example/";
    public static String USER_PORT = isOutTest ? "test.medical-app.example/passport/" : "passport.medical-app.example/";
    public static String USER_SECURITY_PORT = isOutTest ? "test.medical-app.example/security/" : "security.medical-app.example/";
    public static String PROJECT_PORT = isOutTest ? "" : "api-web/";
    public static String DOWNLOAD_URL = "https://files.medical-app.example/version/";

    //---------------------------------------------------------------------
    public static Handler mHandler;
    public static boolean isInstallOpen = false;
    public static int isExitGoToLogin = 0;
    /**
     * Built once at class load, when sid and stoken are still empty, so it reads ?sid=&stoken=
     * until refreshServiceUrls sets it to an empty string.
     */
    public static String sidAndToken = "?sid=" + sid + "&stoken=" + stoken;
    /**
     * The instance URLs are first built during construction from the default hosts and that
     * placeholder query; onCreate and the save methods rebuild them through refreshServiceUrls.
     */
    public String SERVICE_ADDRESS = "https://" + IP_PORT + "/BaseClient/Control.do" + sidAndToken;
    public String sepAndUpdate = "";
    public String FIND_ELEHEALTH_BYID = "https://" + IP_PORT + "/findEleHealthById.do" + sidAndToken + sepAndUpdate + "?id=";
    public String COMMON_SERVICE_ADDRESS = "https://" + IP_PORT + "/CommonClient/Control.do" + sidAndToken + sepAndUpdate;
    public String SERVICE_LOGIN_ADDRESS = "https://" + IP_PORT + "/j_spring_security_check" + sidAndToken + sepAndUpdate;//旧登录
    public String NEW_SERVICE_LOGIN_ADDRESS = "https://" + AUTH_IP_PORT + "/login" + sidAndToken + sepAndUpdate;//新登录
    public String NEW_SERVICE_LOGIN_OFF_ADDRESS = "https://" + AUTH_IP_PORT + "/logout" + sidAndToken + sepAndUpdate;//新登出
    public String NEW_SERVICE_LOGIN_BASE_ADDRESS = "https://" + IP_PORT + "/BaseClient/Control.do" + sidAndToken + sepAndUpdate;//其他业务调用
    public String SERVICE_ADDRESS_DOCTOR = "https://" + IP_PORT + "/DoctorClient/Control.do" + sidAndToken + sepAndUpdate;
    public String SERVICE_ADDRESS_PATIENT = "https://" + IP_PORT + "/PatientClient/Control.do" + sidAndToken + sepAndUpdate;
    public String SERVICE_ADDRESS_BASE = "https://" + IP_PORT + "/BaseClient/Control.do" + sidAndToken + sepAndUpdate;
    public String SERVICE_PATIENT_SEARCHMESSAGEBYID = "https://" + IP_PORT + "/DoctorClient/Control.do" + sidAndToken + sepAndUpdate;
    public String SERVICE_ADDRESS_PUSH_MSG = "https://" + IP_PORT + "/api/notification.do" + sidAndToken + sepAndUpdate;
    public String TWO_DIMESSION_ADDRESS_DOCTOR = "https://" + IP_PORT + "/File/DoctorBinaryDownLoad.do" + sidAndToken + sepAndUpdate;
    public String ARTICLE_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/ArticleDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
    public String DOCTOR_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/DoctorDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
    public String GROUP_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/GroupDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
    public String LEAVEMESSAGE_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/LeavemessageDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
    public String PATIENT_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/PatientDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
    public String RECORDER_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/RecorderDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
    public String ROOM_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/RoomPictureDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
    public String DOCTORPRACTICE_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/DoctorPracticeDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
    public String VERSIONS_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/VersionsDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
    public String FINDSERVICEHELP_HTTPURL_SERVICE = "https://" + IP_PORT + "/findServiceHelp.do" + sidAndToken + sepAndUpdate + "?type=service";//获取服务导航信息
    public String FINDSERVICEHELP_HTTPURL_NUMS = "https://" + IP_PORT + "/findServiceHelp.do" + sidAndToken + sepAndUpdate + "?type=nums";//获取号台信息

    //----------------------------------------------------------------
    private List activities = new LinkedList(); // Activity列表
    /**
     * Registries of live components. addActivity and removeActivity maintain the activity list,
     * and exit, exitAllActivity and goToLogin walk these lists to finish or stop every entry.
     */
    private List services = new LinkedList(); // Service列表
    /**
     * Passes what-code 1005, posted by goToLogin, and what-code 1006, posted by playToast, to
     * AppMessageHandler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new AppMessageHandler(this);
    /**
     * The default handler that was installed before onCreate replaced it; uncaughtException hands
     * the exception to it only when reportCrash returns false.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * The single dialog built by setDialogStyle; each new call dismisses any showing one first, so
     * only one such dialog is open at a time.
     */
    public AlertDialog dlg;

    /**
     * Shortens a display name to its first six characters plus an ellipsis, so Zhangsanfeng (12
     * characters) becomes Zhangs... A name of six or fewer characters, the empty string and the
     * literal text null come back unchanged.
     */
    public static String NameLengLimit(String v) {
        if (v.isEmpty() || "null".equals(v)) {
            return v;
        }
        if (v.length() > 6) {
            v = v.substring(0, 6);
            v += "...";
            return v;
        }
        return v;
    }
    /**
     * Starts at 5, which setAlarmManagerStatus treats as no push change; getAlarmManagerStatus
     * replaces it with the stored value.
     */
    public int AlarmManagerStatus = 5;
    /**
     * Log file writer created in onCreate, which also asks it to create the log file and only
     * prints the stack trace if that fails.
     */
    public LogFileWriter fileHelper;
    /**
     * Empties the shared sidAndToken and the instance sepAndUpdate, then rebuilds every instance
     * URL from the current IP_PORT and AUTH_IP_PORT. The rebuilt URLs carry no query of their own
     * apart from the fixed fileName, id or type suffixes. A new URL field needs a line here as
     * well as its initializer, or it keeps the construction-time host.
     */
    private void refreshServiceUrls(final String sid, final String stoken) {
        sidAndToken = "";
        sepAndUpdate = "";
        SERVICE_ADDRESS = "https://" + IP_PORT + "/BaseClient/Control.do" + sidAndToken + sepAndUpdate;
        SERVICE_LOGIN_ADDRESS = "https://" + IP_PORT + "/j_spring_security_check" + sidAndToken + sepAndUpdate;//旧登录
        NEW_SERVICE_LOGIN_ADDRESS = "https://" + AUTH_IP_PORT + "/login" + sidAndToken + sepAndUpdate;//新登录
        NEW_SERVICE_LOGIN_OFF_ADDRESS = "https://" + AUTH_IP_PORT + "/logout" + sidAndToken + sepAndUpdate;//新登出
        NEW_SERVICE_LOGIN_BASE_ADDRESS = "https://" + IP_PORT + "/BaseClient/Control.do" + sidAndToken + sepAndUpdate;//其他业务调用
        SERVICE_ADDRESS_DOCTOR = "https://" + IP_PORT + "/DoctorClient/Control.do" + sidAndToken + sepAndUpdate;
        SERVICE_ADDRESS_PATIENT = "https://" + IP_PORT + "/PatientClient/Control.do" + sidAndToken + sepAndUpdate;
        SERVICE_ADDRESS_BASE = "https://" + IP_PORT + "/BaseClient/Control.do" + sidAndToken + sepAndUpdate;
        SERVICE_PATIENT_SEARCHMESSAGEBYID = "https://" + IP_PORT + "/DoctorClient/Control.do" + sidAndToken + sepAndUpdate;
        SERVICE_ADDRESS_PUSH_MSG = "https://" + IP_PORT + "/api/notification.do" + sidAndToken + sepAndUpdate;
        TWO_DIMESSION_ADDRESS_DOCTOR = "https://" + IP_PORT + "/File/DoctorBinaryDownLoad.do" + sidAndToken + sepAndUpdate;
        ARTICLE_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/ArticleDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
        DOCTOR_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/DoctorDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
        GROUP_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/GroupDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
        PATIENT_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/PatientDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
        LEAVEMESSAGE_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/LeavemessageDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
        RECORDER_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/RecorderDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
        ROOM_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/RoomPictureDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
        DOCTORPRACTICE_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/DoctorPracticeDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
        VERSIONS_IMAGE_HTTPURL = "https://" + IP_PORT + "/File/VersionsDownLoad.do" + sidAndToken + sepAndUpdate + "?fileName=";
        FINDSERVICEHELP_HTTPURL_SERVICE = "https://" + IP_PORT + "/findServiceHelp.do" + sidAndToken + sepAndUpdate + "?type=service";//获取服务导航信息
        FINDSERVICEHELP_HTTPURL_NUMS = "https://" + IP_PORT + "/findServiceHelp.do" + sidAndToken + sepAndUpdate + "?type=nums";//获取号台信息
        COMMON_SERVICE_ADDRESS = "https://" + IP_PORT + "/CommonClient/Control.do" + sidAndToken + sepAndUpdate;
        FIND_ELEHEALTH_BYID = "https://" + IP_PORT + "/findEleHealthById.do" + sidAndToken + sepAndUpdate + "?id=";
    }

    /**
     * Starts an ExceptionExitThread for a non-null throwable and prints its stack trace. It
     * returns true in every case, including null, so uncaughtException always takes its own
     * shutdown branch.
     */
    private boolean reportCrash(Throwable ex) {
        if (ex != null) {
            ex.getLocalizedMessage();
            new ExceptionExitThread(this).start();
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Opens the database named by NewDBHelper.DATABASE_NAME on the first call, through a
     * DaoMaster.DevOpenHelper on the application context, so the cached master does not hold the
     * caller's activity. Later calls return the same master and ignore the context.
     */
    public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), NewDBHelper.DATABASE_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Creates one session from the master on first use, creating the master too if needed, and
     * returns that same session afterwards.
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Returns the object set at the start of onCreate; before that it is null, and static helpers
     * such as gotoGuidPage depend on it.
     */
    public static MobileMedicalApplication getInstance() {
        return instance;
    }

    /**
     * 跳转到指定的引导页面
     *
     * @param fromPage 引导页序号（1-9）
     */
    public static void gotoGuidPage(int fromPage, Context context) {
        Intent intent = new Intent(context, GuidActivity.class);
        // For pages 1 to 9, each case checks its own preference flag and opens GuidActivity with
        // that page number as key_guid_frompage unless the flag is 1. For example, fromPage 4 with
        // key_guid_center at 0 starts the guide with extra 4. A set flag, or any number outside 1
        // to 9, leaves the method without starting anything.
        switch (fromPage) {
            case 1:
                if (MobileMedicalApplication.getInstance().loginPref.getInt("key_guid_server") != 1) {
                    intent.putExtra("key_guid_frompage", 1);
                    context.startActivity(intent);
                    return;
                }
                break;
            case 2:
                if (MobileMedicalApplication.getInstance().loginPref.getInt("key_guid_time") != 1) {
                    intent.putExtra("key_guid_frompage", 2);
                    context.startActivity(intent);
                    return;
                }
                break;
            case 3:
                if (MobileMedicalApplication.getInstance().loginPref.getInt("key_guid_templete") != 1) {
                    intent.putExtra("key_guid_frompage", 3);
                    context.startActivity(intent);
                    return;
                }
                break;
            case 4:
                if (MobileMedicalApplication.getInstance().loginPref.getInt("key_guid_center") != 1) {
                    intent.putExtra("key_guid_frompage", 4);
                    context.startActivity(intent);
                    return;
                }
                break;
            case 5:
                if (MobileMedicalApplication.getInstance().loginPref.getInt("key_guid_mypay") != 1) {
                    intent.putExtra("key_guid_frompage", 5);
                    context.startActivity(intent);
                    return;
                }
                break;
            case 6:
                if (MobileMedicalApplication.getInstance().loginPref.getInt("key_guid_sendedmessage") != 1) {
                    intent.putExtra("key_guid_frompage", 6);
                    context.startActivity(intent);
                    return;
                }
                break;
            case 7:
                if (MobileMedicalApplication.getInstance().loginPref.getInt("key_guid_addpackage") != 1) {
                    intent.putExtra("key_guid_frompage", 7);
                    context.startActivity(intent);
                    return;
                }
                break;
            case 8:
                if (MobileMedicalApplication.getInstance().loginPref.getInt("key_guid_contact") != 1) {
                    intent.putExtra("key_guid_frompage", 8);
                    context.startActivity(intent);
                    return;
                }
                break;
            case 9:
                if (MobileMedicalApplication.getInstance().loginPref.getInt("key_guid_home") != 1) {
                    intent.putExtra("key_guid_frompage", 9);
                    context.startActivity(intent);
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when there is an active network and it is connected; with no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean isNetworkAvailable(Context myContext) {
        ConnectivityManager cm = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return false;
        }
        return true;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Blanks the stored last successful username and password in the default shared preferences.
     * commit writes synchronously, so the values are gone before goToLogin continues.
     */
    public void clearImLoginInfo() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("last_login_success_username_pref", "");
        editor.putString("last_login_success_password_pref", "");
        editor.commit();
    }

    /**
     * 清空通知栏
     */
    public void clearNotification() {
        // Cancels the notifications whose ids equal the type constants above. The SIP type, 26, is
        // not cancelled here; uncaughtException clears SIP notifications through SipNotifications
        // instead.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_TYPE_NOTICE);
        notificationManager.cancel(NOTIFICATION_TYPE_ZZ);
        notificationManager.cancel(NOTIFICATION_TYPE_SZ);
        notificationManager.cancel(NOTIFICATION_TYPE_HZ);
        notificationManager.cancel(NOTIFICATION_TYPE_MZ);
        notificationManager.cancel(NOTIFICATION_TYPE_LY);
        notificationManager.cancel(NOTIFICATION_TYPE_HD);
        notificationManager.cancel(NOTIFICATION_TYPE_GX);
        notificationManager.cancel(NOTIFICATION_TYPE_SYSTEM);
        notificationManager.cancel(NOTIFICATION_TYPE_JZ);
        notificationManager.cancel(NOTIFICATION_TYPE_DY);
        notificationManager.cancel(NOTIFICATION_TYPE_DOCTOR_MSG);
        notificationManager.cancel(NOTIFICATION_TYPE_REPORT);
        notificationManager.cancel(NOTIFICATION_TYPE_TXFW);
        notificationManager.cancel(NOTIFICATION_TYPE_YYGH);
        notificationManager.cancel(NOTIFICATION_TYPE_BUY_PRODUCT);
        notificationManager.cancel(NOTIFICATION_TYPE_CYBR);
        notificationManager.cancel(NOTIFICATION_TYPE_JGTZ);
    }

    /**
     * Closes the shared dialog only if one exists and is showing; the field keeps its reference.
     */
    public void dismissDialog() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    /**
     * Finishes each registered activity, stops each registered service and empties both lists.
     * Only an errorSignal of 0 goes on to kill the process and call System.exit; any other value
     * leaves the process running.
     */
    public void exit(int errorSignal) {
        for (Iterator it = activities.iterator(); it.hasNext(); ) {
            Activity n = (Activity) it.next();
            n.finish();
        }
        activities.clear();

        for (Iterator it = services.iterator(); it.hasNext(); ) {
            Service n = (Service) it.next();
            n.stopSelf();
        }
        services.clear();

        if (errorSignal == 0) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * The same activity sweep as exit, but services and the process are left alone.
     */
    public void exitAllActivity() {
        for (Iterator it = activities.iterator(); it.hasNext(); ) {
            Activity n = (Activity) it.next();
            n.finish();
        }
        activities.clear();
    }

    /**
     * Returns the cached token, loading it from loginPref when the cache is null or empty;
     * getRefreshToken, getSessionSecret, getSid and getStoken follow the same pattern.
     */
    public String getAccessToken() {
        if (accessToken == null || "".equals(accessToken)) {
            accessToken = loginPref.getString(loginPref.accessToken);
        }
        return accessToken;
    }

    /**
     * Reads the status back from loginPref on every call and updates the field with it.
     */
    public int getAlarmManagerStatus() {
        AlarmManagerStatus = loginPref.getAlarmManagerStatus();
        return AlarmManagerStatus;
    }

    /**
     * Builds the query from the raw static values without loading from loginPref, so sid a1 and
     * stoken b2 give ?sid=a1&stoken=b2, and empty caches give ?sid=&stoken=.
     */
    public String getAppendToUrl() {
        return "?sid=" + sid + "&stoken=" + stoken;
    }

    /**
     * 获取患者头像，如果是绝对路径，直接返回，如果不是，则拼接
     */
    public String getAvatarUrl(String avatar, String patientId, int patientType) {
        // A non-empty avatar stored in loginPref for this patient id overrides the argument.
        String patientAvatar = loginPref.getPatientAvatar(patientId);
        if (!TextUtils.isEmpty(patientAvatar)) {
            avatar = patientAvatar;
        }
        // An empty result becomes an empty string, and a value starting with http is returned as
        // is. Anything else is treated as a file name and appended to the patient base when
        // patientType is 0, or to the doctor base otherwise: p.jpg with type 0 gives
        // PATIENT_IMAGE_HTTPURL followed by p.jpg.
        if (!TextUtils.isEmpty(avatar)) {
            if (!avatar.startsWith("http")) {
                if (patientType == 0) {
                    avatar = getInstance().PATIENT_IMAGE_HTTPURL + avatar;
                } else {
                    avatar = getInstance().DOCTOR_IMAGE_HTTPURL + avatar;
                }
            }
        } else {
            avatar = "";
        }
        return avatar;
    }


    public String getDoctorAvatar() {
        return loginPref.getDoctorAvatar();
    }

    public String getDoctorId() {
        return loginPref.getDoctorId();
    }

    /**
     * Returns a directory named after the package under external storage, creating it with mkdir,
     * which needs the parent to exist. The result is null when storage has no root or the
     * directory cannot be created.
     */
    public File getExternalRoot() {
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            File resRoot = new File(root, getPackageName());
            if (!resRoot.exists()) {
                boolean created = resRoot.mkdir();
                if (!created) {
                    resRoot = null;
                }
            }
            root = resRoot;
        }
        return root;
    }

    /**
     * Follows the rule of getAvatarUrl without the stored override: empty becomes an empty string,
     * http values pass through, and a bare file name is appended to GROUP_IMAGE_HTTPURL.
     */
    public String getGroupAvatarUrl(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            if (!avatar.startsWith("http")) {
                avatar = getInstance().GROUP_IMAGE_HTTPURL + avatar;
            }
        } else {
            avatar = "";
        }
        return avatar;
    }

    /**
     * 获取患者头像，如果是绝对路径，直接返回，如果不是，则拼接
     */
    public String getLargeImageUrl(String avatar, String patientId, int patientType) {
        // Resolves exactly as getAvatarUrl does: the stored override first, then the patient or
        // doctor base chosen by patientType.
        String patientAvatar = loginPref.getPatientAvatar(patientId);
        if (!TextUtils.isEmpty(patientAvatar)) {
            avatar = patientAvatar;
        }
        if (!TextUtils.isEmpty(avatar)) {
            if (!avatar.startsWith("http")) {
                if (patientType == 0) {
                    avatar = getInstance().PATIENT_IMAGE_HTTPURL + avatar;
                } else {
                    avatar = getInstance().DOCTOR_IMAGE_HTTPURL + avatar;
                }
            }
        } else {
            avatar = "";
        }
        return avatar;
    }


    /**
     * Picks the title string for a notification type; any other value, including NOTICE, SYSTEM
     * and SIP, falls through to the system title.
     */
    public String getMsgTitle(int registerType) {
        if (registerType == NOTIFICATION_TYPE_ZZ) {
            return getApplicationContext().getString(R.string.message_zz);
        }
        if (registerType == NOTIFICATION_TYPE_SZ) {
            return getApplicationContext().getString(R.string.message_sz);
        }
        if (registerType == NOTIFICATION_TYPE_HZ) {
            return getApplicationContext().getString(R.string.message_hz);
        }
        if (registerType == NOTIFICATION_TYPE_MZ) {
            return getApplicationContext().getString(R.string.message_mz);
        }
        if (registerType == NOTIFICATION_TYPE_LY) {
            return getApplicationContext().getString(R.string.message_ly);
        }
        if (registerType == NOTIFICATION_TYPE_HD) {
            return getApplicationContext().getString(R.string.message_hd);
        }
        if (registerType == NOTIFICATION_TYPE_GX) {
            return getApplicationContext().getString(R.string.message_gx);
        }
        if (registerType == NOTIFICATION_TYPE_JZ) {
            return getApplicationContext().getString(R.string.message_jz);
        }
        if (registerType == NOTIFICATION_TYPE_DY) {
            return getApplicationContext().getString(R.string.message_dy);
        }
        if (registerType == NOTIFICATION_TYPE_DOCTOR_MSG) {
            return getApplicationContext().getString(R.string.message_doctor_msg);
        }
        if (registerType == NOTIFICATION_TYPE_REPORT) {
            return getApplicationContext().getString(R.string.message_report);
        }
        if (registerType == NOTIFICATION_TYPE_TXFW) {
            return getApplicationContext().getString(R.string.message_txfw);
        }
        if (registerType == NOTIFICATION_TYPE_YYGH) {
            return getApplicationContext().getString(R.string.message_yygh);
        }
        if (registerType == NOTIFICATION_TYPE_BUY_PRODUCT) {
            return getApplicationContext().getString(R.string.message_gmcp);
        }
        if (registerType == NOTIFICATION_TYPE_CYBR) {
            return getApplicationContext().getString(R.string.message_cybr);
        }
        if (registerType == NOTIFICATION_TYPE_JGTZ) {
            return getApplicationContext().getString(R.string.message_jgtz);
        }
        return getApplicationContext().getString(R.string.message_system);
    }

    public String getRefreshToken() {
        if (refreshToken == null || "".equals(refreshToken)) {
            refreshToken = loginPref.getString(loginPref.refreshToken);
        }
        return refreshToken;
    }

    /**
     * Builds &sep= with the YIBAO_APP_SEP manifest value and &update= with getUpdateApk, so sep x
     * and a stored update flag of 2 give &sep=x&update=2. If the package lookup fails, the sep
     * part is empty.
     */
    public String getSepAndUpdate() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String sepAndUpdate = "&sep=" + (appInfo == null ? "" : appInfo.metaData
                .getString("YIBAO_APP_SEP")) + "&update="
                + MobileMedicalApplication.getInstance().getUpdateApk();
        return sepAndUpdate;
    }

    /**
     * Resets the instance sepAndUpdate and returns the BaseClient URL for the current IP_PORT with
     * no query appended.
     */
    public String getServiceAddress() {
        sepAndUpdate = "";
        return "https://" + IP_PORT + "/BaseClient/Control.do" + sepAndUpdate;
    }

    public String getSessionSecret() {
        if (sessionSecret == null || "".equals(sessionSecret)) {
            sessionSecret = loginPref.getString(loginPref.sessionSecret);
        }
        return sessionSecret;
    }

    /**
     * While nothing non-empty is stored, each call reads loginPref again, because an empty cache
     * never counts as loaded.
     */
    public String getSid() {
        if (sid == null || "".equals(sid)) {
            sid = loginPref.getString(loginPref.sidKey);
        }
        return sid;
    }

    public String getStoken() {
        if (stoken == null || "".equals(stoken)) {
            stoken = loginPref.getString(loginPref.stokenKey);
        }
        return stoken;
    }

    public String getStringResources(int id) {
        return getResources().getString(id);
    }

    /**
     * Returns the stored update flag, or the string 1 when nothing is stored.
     */
    public String getUpdateApk() {
        String updateApk = MobileMedicalApplication.getInstance().loginPref.getString(loginPref.updateKey);
        if (updateApk.equals("") || updateApk == null) {
            updateApk = "1";
        }
        return updateApk;
    }

    /**
     * Falls back to 1 if the package lookup fails; getVersionName falls back to 1.0.0 in the same
     * way.
     */
    public int getVersionCode() {
        int versionCode = 1;
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        String versionName = "1.0.0";
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 跳转到主页
     */
    public void goBackToMain() {
        // Finishes every registered activity whose class is not exactly MobileMedicalHomeActivity.
        // The list itself is not changed here, so finished entries stay in it until removeActivity
        // is called for them.
        Logger.logInfo("MobileMedicalApplication", "goBackToMain");
        for (Iterator it = activities.iterator(); it.hasNext(); ) {
            Activity n = (Activity) it.next();
            Class clazz = n.getClass();
            if (MobileMedicalHomeActivity.class != clazz) {
                n.finish();
            }
        }
    }

    /**
     * The order matters. Stored IM credentials are cleared, every activity is finished and the
     * list emptied, then LoginActivity is started with FLAG_ACTIVITY_NEW_TASK so that a
     * non-activity context can start it. Message 1005 is posted only when callServiceLogout is
     * true, and services are stopped last.
     */
    public void goToLogin(boolean callServiceLogout, Context context) {
        clearImLoginInfo();
        for (Iterator it = activities.iterator(); it.hasNext(); ) {
            Activity n = (Activity) it.next();
            n.finish();
        }
        activities.clear();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if (callServiceLogout) {
            handler.sendEmptyMessage(1005);
        }
        for (Iterator it = services.iterator(); it.hasNext(); ) {
            Service n = (Service) it.next();
            n.stopSelf();
        }
        services.clear();
    }

    /**
     * 跳转到主页
     */
    public boolean goToMain(Context context) {
        // Returns true when a MobileMedicalHomeActivity is already registered; otherwise starts
        // one with the extra from set to LoginActivity and returns false.
        Logger.logInfo("MobileMedicalApplication", "goToMain");
        boolean isHome = false;
        for (Iterator it = activities.iterator(); it.hasNext(); ) {
            Activity n = (Activity) it.next();
            Class clazz = n.getClass();
            if (MobileMedicalHomeActivity.class == clazz) {
                isHome = true;
                break;
            }
        }
        if (!isHome) {
            Intent intent = new Intent(context, MobileMedicalHomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "LoginActivity");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        return isHome;
    }

    /**
     * The same exact-class search as goToMain, without starting anything.
     */
    public boolean hasHome() {
        boolean isHome = false;
        for (Iterator it = activities.iterator(); it.hasNext(); ) {
            Activity n = (Activity) it.next();
            Class clazz = n.getClass();
            if (MobileMedicalHomeActivity.class == clazz) {
                isHome = true;
                break;
            }
        }
        return isHome;
    }

    /**
     * Copies the three manifest meta-data values into the static channel fields as strings, using
     * an empty string for any that are absent. If the package cannot be found, the fields keep
     * their earlier values.
     */
    public void initAppChannelInfo() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.get("YIBAO_APP_CHANNEL") == null) {
                YIBAO_APP_CHANNEL = "";
            } else {
                YIBAO_APP_CHANNEL = "" + appInfo.metaData.get("YIBAO_APP_CHANNEL");
            }
            if (appInfo.metaData.get("YIBAO_APP_CHANNEL_KEY") == null) {
                YIBAO_APP_CHANNEL_KEY = "";
            } else {
                YIBAO_APP_CHANNEL_KEY = "" + appInfo.metaData.get("YIBAO_APP_CHANNEL_KEY");
            }
            if (appInfo.metaData.get("YIBAO_APP_SEP") == null) {
                YIBAO_APP_SEP = "";
            } else {
                YIBAO_APP_SEP = "" + appInfo.metaData.get("YIBAO_APP_SEP");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs loginPref to be set. For each host, a non-empty stored value wins and an empty one
     * falls back to the isOutTest default. URLs already built are not touched here, so
     * refreshServiceUrls has to run afterwards before changes to IP_PORT and AUTH_IP_PORT show up
     * in them.
     */
    public void initIPData() {
        String ip = loginPref.getString(loginPref.imGetKey);
        IM_GET_URL_IP = ip.equals("") ? (isOutTest ? "http://203.0.113.30:82" : "http://203.0.113.10:82") : ip;

        ip = loginPref.getString(loginPref.imIpKey);
        IM_IP = ip.equals("") ? (isOutTest ? "203.0.113" : "203.0.113.20") : ip;

        ip = loginPref.getString(loginPref.imFtpKey);
        IM_FTP = ip.equals("") ? (isOutTest ? "203.0.113" : "203.0.113.20") : ip;
        IM_VOICE_URL_IP = ip.equals("") ? (isOutTest ? "http://203.0.113" : "http://203.0.113.20") : "http://" + ip;

        ip = loginPref.getString(loginPref.newIpPortKey);
        NEW_IP_PORT = ip.equals("") ? (isOutTest ? "test.medical-app.example/" : "api.medical-app.example/") : ip;

        ip = loginPref.getString(loginPref.ipPortKey);
        IP_PORT = ip.equals("") ? (isOutTest ? "test.medical-app.example/xhplant/" : "api.medical-app.example/") : ip;

        ip = loginPref.getString(loginPref.ipAuthKey);
        AUTH_IP_PORT = ip.equals("") ? (isOutTest ? "test.medical-app.example/auth/" : "auth.medical-app.example/") : ip;

        ip = loginPref.getString(loginPref.userPortKey);
        USER_PORT = ip.equals("") ? (isOutTest ? "test.medical-app.example/passport/" : "passport.medical-app.example/") : ip;

        ip = loginPref.getString(loginPref.userSecurityPortKey);
        USER_SECURITY_PORT = ip.equals("") ? (isOutTest ? "test.medical-app.example/security/" : "security.medical-app.example/") : ip;

        ip = loginPref.getString(loginPref.downloadUrlKey);
        DOWNLOAD_URL = ip.equals("") ? (isOutTest ? "https://files.medical-app.example/version/" : "https://m.medical-app.example/version/") : ip;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //屏幕尺寸加载并存储
        DisplayMetrics dm = new DisplayMetrics();
        dm = getApplicationContext().getResources().getDisplayMetrics();
        // Captured first so that layout helpers can read the static screen size as soon as the
        // process starts.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;

        // The previous default handler must be saved before this object replaces it, and instance
        // is set here so that getInstance works for everything that follows.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(this);

        // loginPref has to exist before initIPData and the session reads below, which all go
        // through it.
        loginPref = new UserPreferencesSource(getApplicationContext());
        initIPData();

        //异常日志
        fileHelper = new LogFileWriter(getApplicationContext());
        try {
            fileHelper.createLogFile(LogFileWriter.logFileName);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Image cache files go in a Cache folder under the MediaFileManager cache directory; the
        // loader below keeps a 2 MB LRU memory cache.
        MediaFileManager mediaFile = MediaFileManager.getInstance(getApplicationContext());
        File cacheDir = new File(mediaFile.getCacheDirectory() + "/Cache");

        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).memoryCacheExtraOptions(480, 800)
                .threadPoolSize(2)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);

        user_agent = DeviceInfo.getUserAgent();
        // Session values are loaded after initIPData, so refreshServiceUrls rebuilds every URL
        // against the stored hosts rather than the construction-time defaults.
        sid = loginPref.getSid();
        stoken = loginPref.getStoken();
        refreshServiceUrls(sid, stoken);


        // 推送
        JPushInterface.setDebugMode(false);
        // Push starts with debug output off; setAlarmManagerStatus later resumes or stops it.
        JPushInterface.init(this);


        // Channel meta-data is read last, so the channel fields are still empty during the earlier
        // steps.
        initAppChannelInfo();
    }

    /**
     * Posts message 1006 with variety as arg1 and title as obj; AppMessageHandler decides how it
     * is shown.
     */
    public void playToast(int variety, String title) {
        Message msg = handler.obtainMessage(1006, variety, 0, title);
        handler.sendMessage(msg);
    }

    /**
     * Drops the activity from the registry, so later sweeps no longer finish it.
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered activity whose package-relative class name contains the given
     * text, so Login matches ui.login.LoginActivity. Several may match, and none are removed from
     * the list.
     */
    public void removeActivityByName(String name) {
        Activity activity = null;
        for (Iterator i = activities.iterator(); i.hasNext(); ) {
            activity = (Activity) i.next();
            if (activity.getLocalClassName().contains(name)) {
                activity.finish();
            }
        }
    }

    /**
     * Writes the static cache and persists the value, so later getAccessToken calls, and later
     * process starts, see the same value.
     */
    public void saveAccessToken(String accessToken) {
        this.accessToken = accessToken;
        loginPref.putString(loginPref.accessToken, this.accessToken);
    }

    public void saveRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        loginPref.putString(loginPref.refreshToken, this.refreshToken);
    }

    public void saveSessionSecret(String sessionSecret) {
        this.sessionSecret = sessionSecret;
        loginPref.putString(loginPref.sessionSecret, this.sessionSecret);
    }

    /**
     * Updates the cache, rebuilds the URLs and persists the sid; saveStoken does the same for the
     * token.
     */
    public void saveSid(String sid) {
        this.sid = sid;
        refreshServiceUrls(sid, stoken);
        loginPref.putString(loginPref.sidKey, this.sid);
    }

    public void saveStoken(String stoken) {
        this.stoken = stoken;
        refreshServiceUrls(sid, stoken);
        loginPref.putString(loginPref.stokenKey, this.stoken);
    }

    /**
     * Stores the update flag and the new version name and rebuilds the URLs, then calls
     * AsyncAction.runPending, which therefore runs only after the flag read by getUpdateApk is
     * stored.
     */
    public void saveUpdateApk(String updateApk, String newVersionName) {
        loginPref.putString(loginPref.updateKey, updateApk);
        loginPref.setNewVersionName(newVersionName);
        refreshServiceUrls(sid, stoken);
        AsyncAction.runPending();
    }

    /**
     * Stores the status first. Then 0 resumes JPush, 1 to 4 stop it, and any other value, such as
     * the default 5, changes nothing.
     */
    public void setAlarmManagerStatus(int status) {
        AlarmManagerStatus = status;
        loginPref.setAlarmManagerStatus(AlarmManagerStatus);
        switch (AlarmManagerStatus) {
            case 0:
                JPushInterface.resumePush(getApplicationContext());
                break;
            case 1:
                JPushInterface.stopPush(getApplicationContext());
                break;
            case 2:
                JPushInterface.stopPush(getApplicationContext());
                break;
            case 3:
                JPushInterface.stopPush(getApplicationContext());
                break;
            case 4:
                JPushInterface.stopPush(getApplicationContext());
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any showing dialog with a new one that cannot be closed by touching outside it. The
     * custom layout is set on the window after show, so it replaces the content the AlertDialog
     * builds when it is shown.
     */
    public AlertDialog setDialogStyle(Context context, String title,
                                      String content, String cancel, View.OnClickListener cancelListener, String submit, View.OnClickListener submitListener) {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.friendremind_aboutleavemesss);
        Button button = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_cancel);
        button.setText(cancel);
        //监听关闭按钮
        if (cancelListener != null) {
            button.setOnClickListener(cancelListener);
        } else {
            button.setOnClickListener(new ApplicationDialogCloseListener(MobileMedicalApplication.this));
        }
        Button button_submit = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_submit);
        button_submit.setText(submit);
        // A null submitListener leaves the submit button without a click action.
        button_submit.setOnClickListener(submitListener);

        TextView tv_friendremind_title = (TextView) window.findViewById(R.id.tv_friendremind_about_leavemesss);
        tv_friendremind_title.setText(title);
        // Sizes pass through ScreenUtils as design values: the title height is three times the 36
        // text size, giving 108; the content margins are 26 at the sides and 70 below; and both
        // buttons are 98 high with text size 34.
        LinearLayout.LayoutParams titleLps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(3 * 36));
        tv_friendremind_title.setGravity(Gravity.CENTER);
        tv_friendremind_title.setLayoutParams(titleLps);
        tv_friendremind_title.getPaint().setFakeBoldText(true); // 加粗
        ScreenUtils.setAdaptiveTextSize(tv_friendremind_title, 36);
        TextView tv_friendremind_content = (TextView) window.findViewById(R.id.tv_friendremind_content);
        tv_friendremind_content.setText(content);

        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lps.setMargins(ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(70));
        ScreenUtils.setAdaptiveTextSize(tv_friendremind_content, 32);
        tv_friendremind_content.setGravity(Gravity.CENTER);
        tv_friendremind_content.setLayoutParams(lps);
        ViewGroup.LayoutParams button_submitLayoutParams = button_submit.getLayoutParams();
        button_submitLayoutParams.height = ScreenUtils.scaleHeight(98);
        ScreenUtils.setAdaptiveTextSize(button_submit, 34);

        ScreenUtils.setAdaptiveTextSize(button, 34);
        ViewGroup.LayoutParams buttonLayoutParams = button.getLayoutParams();
        buttonLayoutParams.height = ScreenUtils.scaleHeight(98);
        return dlg;
    }

    /**
     * Uses the same layout and sizing as the overload above, but cancel always closes through
     * ApplicationDialogDismissListener and the submit button gets no listener here. Callers that
     * need one can find the button in the returned dialog's window.
     */
    public AlertDialog setDialogStyle(Context context, String title,
                                      String content, String cancel, String submit) {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.friendremind_aboutleavemesss);
        Button button = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_cancel);
        button.setText(cancel);
        //监听关闭按钮
        button.setOnClickListener(new ApplicationDialogDismissListener(MobileMedicalApplication.this));

        Button button_submit = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_submit);
        button_submit.setText(submit);
        TextView tv_friendremind_title = (TextView) window.findViewById(R.id.tv_friendremind_about_leavemesss);
        tv_friendremind_title.setText(title);
        LinearLayout.LayoutParams titleLps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(3 * 36));
        tv_friendremind_title.setGravity(Gravity.CENTER);
        tv_friendremind_title.setLayoutParams(titleLps);
        tv_friendremind_title.getPaint().setFakeBoldText(true); // 加粗
        ScreenUtils.setAdaptiveTextSize(tv_friendremind_title, 36);
        TextView tv_friendremind_content = (TextView) window.findViewById(R.id.tv_friendremind_content);
        tv_friendremind_content.setText(content);

        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lps.setMargins(ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(70));
        ScreenUtils.setAdaptiveTextSize(tv_friendremind_content, 32);
        tv_friendremind_content.setGravity(Gravity.CENTER);
        tv_friendremind_content.setLayoutParams(lps);
        ViewGroup.LayoutParams button_submitLayoutParams = button_submit.getLayoutParams();
        button_submitLayoutParams.height = ScreenUtils.scaleHeight(98);
        ScreenUtils.setAdaptiveTextSize(button_submit, 34);

        ScreenUtils.setAdaptiveTextSize(button, 34);
        ViewGroup.LayoutParams buttonLayoutParams = button.getLayoutParams();
        buttonLayoutParams.height = ScreenUtils.scaleHeight(98);
        return dlg;
    }

    public void showUpdateApkDialog(final VersionModel obj) {
        showUpdateApkDialog(obj, null);
    }

    /**
     * With an activity, the update screen is started for a result with request code 100, so that
     * activity receives the result. Without one, it is started from the application context, which
     * needs FLAG_ACTIVITY_NEW_TASK.
     */
    public void showUpdateApkDialog(final VersionModel obj, Activity showInActivity) {
        System.out.println("showUpdateApkDialog=========" + obj.toString());
        Intent in = new Intent(MobileMedicalApplication.getInstance().getApplicationContext(), ShowSheetNewApkActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("versionModel", obj);
        in.putExtras(b);
        if (showInActivity != null) {
            showInActivity.startActivityForResult(in, 100);
        } else {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(in);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Because reportCrash returns true, this branch runs for every uncaught exception. It
        // waits one second, broadcasts the logout action so that listening screens close, stops
        // SipService, cancels SIP notifications and finally calls exit(0), which kills the
        // process.
        if (reportCrash(ex) || defaultExceptionHandler == null) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("MobileMedicalApplication", "Error : ", e);
            }
            //发送broadcast，销毁所有activity
            sendBroadcast(new Intent("zenvator_login_out_receiver_doctor"));
            //软电话 -关闭 退出
            Intent stopSipServiceIntent = new Intent(getInstance(), SipService.class);
            stopService(stopSipServiceIntent);
            new SipNotifications(getInstance()).cancelAll();
            exit(0);
        } else {
            defaultExceptionHandler.uncaughtException(thread, ex);
        }
    }
}
