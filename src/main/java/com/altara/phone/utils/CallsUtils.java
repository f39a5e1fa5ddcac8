/*
 * Static helpers for the calling screens: they check network and phone-call state through Android
 * system services, read a permission flag from a content provider, do rounded decimal arithmetic,
 * pass GIF streams to GifHelper, and build or cut SIP account strings. The account helpers share
 * ACCOUNT_TITLE. getFullNumber and getFullNumberWithoutBrackets both take their host from
 * getDoMain, so a change to isOurServer or MobileMedicalApplication.IM_IP changes every address
 * they build. No method keeps state between calls.
 */
package com.altara.phone.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.altara.phone.api.SipCallSession;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.Logger;

import java.io.InputStream;
import java.math.BigDecimal;

public class CallsUtils {
    /**
     * Compile-time switch read by getDoMain: while it is true the SIP host is
     * MobileMedicalApplication.IM_IP, otherwise it is LINPHONE_SERVER_IP.
     */
    public static final boolean isOurServer = true;
    public static final String LINPHONE_SERVER_IP = "sip.linphone.org";
    public static final boolean isOpenLog = false;
    public static final String MY_LOCO = "";// 本地
    /**
     * Every bracketed account string must start with this prefix; the parsers return "" for input
     * without it and use its length (5) as the start of the number.
     */
    public static final String ACCOUNT_TITLE = "<sip:";

    public static final String CS_PHONE_STATE = "android.intent.action.PHONE_STATE";// 关于电话状态的广播

    /** 判断网络是否已经连接 */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null active network means no connection at all and counts as not connected; otherwise
        // the answer is isAvailable().
        return ni != null ? ni.isAvailable() : false;
    }

    /** 判断是否是移动网络 */
    public static boolean is3G(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only the network type is checked, not availability, so a mobile network that is present
        // but unavailable still returns true.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * Makes the same test as isNetworkConnected but also logs the result under the NetStatus tag.
     */
    public static boolean checkNetWorkStatus(Context context) {
        boolean result;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isAvailable()) {
            result = true;
            Log.i("NetStatus", "The net was connected");
        } else {
            result = false;
            Log.i("NetStatus", "The net was bad!");
        }
        return result;
    }

    // 检查是否有通话权限
    public static int getAuthorize(Context context) {
        int result = -1;
        Uri uri = Uri.parse("content://com.cpk.android.ctiapplication.provider" + "/authorize_bool");
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c != null) {
            // Each row overwrites result, so the last row's value wins; a null cursor or an empty
            // result gives -1.
            while (c.moveToNext()) {
                result = c.getInt(c.getColumnIndex("authorize_avail"));
            }
            c.close();
        }
        return result;
    }

    /**
     * 乘法
     */
    public static double mul(double v1, double v2, int scale) {
        // Going through Double.toString keeps the short decimal form: mul(0.1, 3, 2) multiplies
        // 0.1 by 3.0 to get 0.30, where plain double math gives 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 减法
     */
    public static double sub(double v1, double v2, int scale) {
        // The same string conversion as in mul means rounding works on the printed value:
        // sub(2.675, 0, 2) rounds 2.675 half up to 2.68.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static boolean isGif(InputStream is) {
        return new GifHelper().isGif(is);
    }

    public static GifHelper.GifFrame[] getGif(InputStream is) {
        GifHelper gif = new GifHelper();
        // Frames come back only when read reports status 0; any other status gives null, so
        // callers must check for null.
        int i = gif.read(is);
        if (i == 0) {
            return gif.getFrames();
        }
        return null;
    }

    /** 从 "<sip:号码@域名" 形式的账号中取出号码 */
    public static String getStringNumberForAccount(String account) {
        if (account == null) {
            return "";
        }
        if (!account.startsWith(ACCOUNT_TITLE)) {
            return "";
        }
        int idx1 = ACCOUNT_TITLE.length();
        // Example: for "<sip:100@host>" the number starts after the five-character prefix and ends
        // before the '@' at index 8, giving "100"; no '@', or an '@' right after the prefix, gives
        // "".
        int idx = account.indexOf("@");
        if (idx > idx1)
            return account.substring(idx1, idx);
        return "";
    }

    /** 取出 "<sip:...>" 中尖括号内的内容 */
    public static String getNumberForNoBK(String account) {
        if (account == null) {
            return "";
        }
        if (!(account.startsWith(ACCOUNT_TITLE) && account.endsWith(">"))) {
            return "";
        }
        // Takes the text from after the leading '<' up to the first '>', so "<sip:100@host>"
        // becomes "sip:100@host".
        int idx1 = "<".length();
        int idx = account.indexOf(">");
        if (idx > idx1)
            return account.substring(idx1, idx);
        return "";
    }

    public static String getFullNumber(String account_number) {
        StringBuffer sb = new StringBuffer();
        sb.append(ACCOUNT_TITLE);
        // An empty or null number leaves only the host: "100" gives "<sip:100@" + host + ">", and
        // "" gives "<sip:" + host + ">".
        if (account_number != null && !TextUtils.isEmpty(account_number)) {
            sb.append(account_number + "@");
        }
        sb.append(CallsUtils.getDoMain() + ">");
        return sb.toString();
    }

    /**
     * Uses the same layout as getFullNumber but with a bare "sip:" prefix and no angle brackets,
     * e.g. "sip:100@" + host.
     */
    public static String getFullNumberWithoutBrackets(String account_number) {
        StringBuffer sb = new StringBuffer();
        String SIP_TITLE = "sip:";
        sb.append(SIP_TITLE);
        if (account_number != null && !TextUtils.isEmpty(account_number)) {
            sb.append(account_number + "@");
        }
        sb.append(CallsUtils.getDoMain());
        return sb.toString();
    }

    /**
     * When an '@' is present, the first four characters and everything from the '@' on are
     * dropped, so "sip:100@host" becomes "100"; input without '@' comes back unchanged, and data
     * must not be null.
     */
    public static String getShortNumber(String data) {
        String result = data;
        if (result.contains("@")) {
            StringBuffer sb = new StringBuffer(result);
            sb.delete(0, "sip:".length());
            int idx = sb.indexOf("@");
            if (idx > 0) {
                // StringBuffer.delete clamps an end past the length, so this removes the '@' and
                // all text after it.
                sb.delete(idx, sb.length() + 1);
            }
            result = sb.toString();
        }
        return result;
    }

    public static String getDoMain() {
        Logger.logInfo("CallsUtils", "zw===== getDoMain=" + MobileMedicalApplication.IM_IP);
        String domain = MY_LOCO;
        // Both branches replace the MY_LOCO starting value.
        if (isOurServer) {
            domain = MobileMedicalApplication.IM_IP;
        } else {
            domain = LINPHONE_SERVER_IP;
        }
        return domain;
    }

    /** 是否有电话在通话 */
    public static boolean phoneIsInUse(Context context) {
        boolean phoneInUse = true;
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the idle state counts as free, so a ringing or off-hook phone returns true.
        if (mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            phoneInUse = false;
        }
        return phoneInUse;
    }

    public static final String getStringCallState(SipCallSession session, Context context) {
        int state = session.getCallState();
        // Video is read for every state but changes the text only for INCOMING.
        boolean isVideo = session.mediaHasVideo();
        String stateStr = "";
        switch (state) {
            case SipCallSession.InvState.NULL:
                stateStr = context.getString(R.string.call_state_null);
                break;
            case SipCallSession.InvState.CALLING:
                stateStr = context.getString(R.string.call_state_calling);
                break;
            case SipCallSession.InvState.INCOMING:
                if (isVideo) {
                    stateStr = context.getString(R.string.call_state_incoming_video);
                } else {
                    stateStr = context.getString(R.string.call_state_incoming_audio);
                }
                break;
            case SipCallSession.InvState.EARLY:
                stateStr = context.getString(R.string.call_state_early);
                break;
            case SipCallSession.InvState.CONNECTING:
                stateStr = context.getString(R.string.call_state_connecting);
                break;
            case SipCallSession.InvState.CONFIRMED:
                stateStr = context.getString(R.string.call_state_confirmed);
                break;
            case SipCallSession.InvState.DISCONNECTED:
                stateStr = context.getString(R.string.call_state_disconnected);
                break;
            // Any state code not listed maps to an empty string instead of an error.
            default:
                stateStr = "";
                break;
        }

        return stateStr;
    }
}
