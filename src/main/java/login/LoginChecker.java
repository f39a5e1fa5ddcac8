package login;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.wxapi.WXContacts;

import config.ActionNames;

/**
 * Login checks of the newer screens: whether a doctor is logged in (his user code and password are
 * stored), the way back to the login screen, and whether sharing is off (no WeChat app id set).
 */
public class LoginChecker {

    /** True when logged in; otherwise the login screen is started and false returned. */
    public static boolean checkLogin(Context context) {
        ActionNames prefs = ActionNames.getInstance();
        if (!TextUtils.isEmpty(prefs.getUsercode()) && !TextUtils.isEmpty(prefs.getPassword())) {
            return true;
        }
        startLogin(context, false);
        return false;
    }

    /** Closes the screens and opens the login screen; sessionEnded also logs the services out. */
    public static void startLogin(Context context, boolean sessionEnded) {
        MobileMedicalApplication.getInstance().goToLogin(sessionEnded, context);
    }

    public static boolean isShareDisabled() {
        return TextUtils.isEmpty(WXContacts.appid);
    }
}
