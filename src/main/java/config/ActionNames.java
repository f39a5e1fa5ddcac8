package config;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.prefs.UserPreferencesSource;

/**
 * App-wide settings of the newer screens: the logged-in user's stored values (it is the user
 * preference store), the broadcast action of each message business type, and the image URLs of
 * avatars and pictures. The screens of other versions reach it under several names
 * (config(), getSession(), getUserPrefs() ... and the imports action./config./constants.ActionNames).
 */
public class ActionNames extends UserPreferencesSource {
    private static final String ACTION_PREFIX = "com.zenvator.doctor.action.MSG_";
    private static ActionNames instance;

    private ActionNames(Context context) {
        super(context);
    }

    public static synchronized ActionNames getInstance() {
        if (instance == null) {
            instance = new ActionNames(MobileMedicalApplication.getInstance());
        }
        return instance;
    }

    /** Broadcast action sent when messages of the business type bizType change. */
    public static String getMsgAction(int bizType) {
        return ACTION_PREFIX + bizType;
    }

    public static String getAction(int bizType) {
        return getMsgAction(bizType);
    }

    public static String get(int bizType) {
        return getMsgAction(bizType);
    }

    public static String actionFor(int bizType) {
        return getMsgAction(bizType);
    }

    public static String msgAction(int bizType) {
        return getMsgAction(bizType);
    }

    /** Avatar URL of a patient (type 0) or doctor (type 1), as the application builds it. */
    public String getAvatarUrl(String id, int type, String avatar) {
        return MobileMedicalApplication.getInstance().getAvatarUrl(avatar, id, type);
    }

    public String avatarUrl(String id, int type, String avatar) {
        return getAvatarUrl(id, type, avatar);
    }

    public String buildAvatarUrl(String id, int type, String avatar) {
        return getAvatarUrl(id, type, avatar);
    }

    public String getImageUrl(String id, int type, String avatar) {
        return getAvatarUrl(id, type, avatar);
    }

    public String buildUrl(String id, int type, String avatar) {
        return getAvatarUrl(id, type, avatar);
    }

    /** Stores a newer avatar for id; getAvatarUrl prefers it over the one a list carries. */
    public void updateAvatar(String id, String avatar) {
        putString(avatarPrefix + id, avatar);
    }

    /** URL of a picture a patient left with a message. */
    public String pictureUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return MobileMedicalApplication.getInstance().LEAVEMESSAGE_IMAGE_HTTPURL + path;
    }

    /** Display name of a business/service type, from the string "biz_type_" + type. */
    public String getTypeName(int type) {
        int id = context.getResources().getIdentifier("biz_type_" + type, "string", context.getPackageName());
        return id == 0 ? String.valueOf(type) : context.getString(id);
    }

    /** Numeric id of a pay type, stored under the pay type's name. */
    public int getPayTypeId(String payTypeName) {
        return getIntValue(payTypeName);
    }

    public void setRegistrationId(String registrationId) {
        putString("registration_id", registrationId);
    }
}
