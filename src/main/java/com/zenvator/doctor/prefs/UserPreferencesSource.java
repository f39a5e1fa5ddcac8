/*
 * A key/value settings store that keeps every value as text in DatabaseHelper's im_message table,
 * not in SharedPreferences. The public String fields are the key names. Writes go through
 * putString, putBoolean and putInt into doInsertOrUpdate, which looks the key up with doQuery and
 * then updates or inserts. Reads call doQuery and convert the text, using a per-method default
 * when the key has no row. Some keys are built from the stored user code or uid, so those values
 * must be written first. The methods at the end forward to the core accessors under other names.
 */
package com.zenvator.doctor.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.db.DatabaseHelper;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.model.LoginBean;
import com.zenvator.doctor.utils.Logger;

public class UserPreferencesSource {
    public Context context;
    /**
     * The single shared helper, so every instance writes to the same database.
     */
    private DatabaseHelper databaseHelper;

    /**
     * Static so that DatabaseHelper.onCreate can open the same preferences file.
     */
    public static String prefsName = "UserPrefrences";
    public String imGetKey = "im_get";
    public String imIpKey  = "im_ip";
    public String imFtpKey = "im_ftp";
    public String newIpPortKey = "new_ip_port";
    public String ipPortKey = "ip_port";
    public String ipAuthKey = "ip_auth";
    public String userPortKey = "user_port";
    public String userSecurityPortKey = "user_security_port";
    public String downloadUrlKey = "download_url";

    public String imid = "imid";
    public String refreshState = "refresh_state";
    public String sysTime = "sys_time";
    public String doctorAvatar = "doctor_avatar";
    public String usercode = "userCode";
    public String password = "password";
    public String uid = "uid";
    public String avatar = "avatar";
    public String status = "status";
    public String lastLoginTime = "last_login_time";

    public String name = "name";
    public String uploadUrl = "upload_url";
    public String leaveMessageKey = "leave_message_loaded";

    public String accessToken = "access_token";
    public String refreshToken = "refresh_token";
    public String sessionSecret = "session_secret";

    /**
     * Computed at construction from the running version code. For example, version code 12 gives
     * "updatekey12", so each app version reads its own flag.
     */
    public String updateKey = "updatekey" + MobileMedicalApplication.getInstance().getVersionCode();
    public String latestVersion = "latest_version";
    public String deviceToken = "device_token";

    /**
     * These prefixes and the suffix below are joined to a user code, uid or id at call time. For
     * example, "notify_" plus user code "abc" gives "notify_abc".
     */
    public String alarmFlagPrefix = "notify_";
    public String alarmStatusKey = "alarm_status";
    public String firstLaunchKey = "first_launch";

    public String uidSuffix = "_suffix";
    public String autoLoginPrefix = "auto_login_";
    public String sidKey = "sid";
    public String stokenKey = "stoken";
    public String serviceCodeKey = "service_code";
    public String serviceStatusKey = "service_status";
    public String avatarPrefix = "avatar_";

    public UserPreferencesSource(Context context) {
        this.context = context;
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * Returns null when no context was given. Only getLoginBean uses this, and only to check for
     * null.
     */
    private SharedPreferences getPreferences() {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * The lookup and the write run as two separate transactions. A key that is present with an
     * empty value still counts as present and is updated in every row that has it.
     */
    private void doInsertOrUpdate(String key,String value) {
        Logger.logInfo("doctor UserPreferencesSource", "doInsertOrUpdate " + key);
        ContentValues values=new ContentValues();
        values.put("im_key",key);
        values.put("im_value",value);
        String storedValue = doQuery(key);
        if (storedValue != null) {
            databaseHelper.doUpdate("im_message",values,"im_key=?",new String[]{key});
        }else{
            databaseHelper.doInsert("im_message",values);
        }
    }

    /**
     * Returns the value of the first matching row, or null when there is no row or the query
     * throws. im_value is declared not null, so null means only "absent" or "failed".
     */
    private String doQuery(String key){
        String value= null;
        SQLiteDatabase db= databaseHelper.getWritableDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try{
            cursor=db.rawQuery("select * from im_message where im_key=?",new String[]{key});
            if(cursor != null && cursor.moveToFirst()){
                // Index 1 is im_value, because select * returns the columns in create order:
                // im_key, then im_value.
                value= cursor.getString(1);
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            Logger.logError("Exception", e.getMessage());
        }finally{
            // The cursor is closed before the transaction ends, on both the success path and the
            // exception path.
            if(cursor != null) cursor.close();
            db.endTransaction();
        }
        Logger.logInfo("doctor UserPreferencesSource","doQuery" + key);
        return value;
    }


    /**
     * Values are overwritten with "" rather than deleted. After a clear, getRefreshState therefore
     * returns "" instead of its "0" default. The user code is kept, so the per-user notify_ and
     * auto_login_ keys still resolve to the same rows. clearPassword is unboxed and must not be
     * null.
     */
    public void clearSession(Boolean clearPassword) {
        if (clearPassword) {
            putString(password, "");
        }
        putString(imid, "");
        putString(refreshState, "");
        putString(sysTime, "");
        putString(uid, "");
        putString(avatar, "");
        putString(name, "");
        putString(uploadUrl, "");
        putString(leaveMessageKey, "");
        putString(accessToken, "");
        putString(refreshToken, "");
        putString(sessionSecret, "");
        putString(status, "");
        putString(lastLoginTime, "");
        // Finally calls clearNewDBHelper on the NewDBHelper for the same context.
        NewDBHelper.getInstance(context).clearNewDBHelper();
    }

    public void saveLogin(LoginBean loginBean) {
        putString(usercode, loginBean.getUsercode());
        putString(password, loginBean.getPassword());
    }

    /**
     * With a context, the bean is filled from the stored values, and "" is used for any that are
     * missing. Without a context, both fields are set to "".
     */
    public LoginBean getLoginBean() {
        LoginBean bean = LoginBean.getInstance();
        if (getPreferences() != null) {
            bean.setUsercode(getString(usercode));
            bean.setPassword(getString(password));
        } else {
            bean.setUsercode("");
            bean.setPassword("");
        }
        return bean;
    }

    public String getString(String key) {
        String temp = doQuery(key);
        return temp == null ? "" : temp;
    }

    public void putString(String key, String value) {
        // String.valueOf turns a null String into the text "null", which is then stored and read
        // back as "null".
        doInsertOrUpdate(key,String.valueOf(value));
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public boolean getBoolean(String key) {
        // Boolean.valueOf gives true only for "true" in any letter case. An absent key or any
        // other text gives false.
        String resultValue=doQuery(key);
        return resultValue != null ? Boolean.valueOf(resultValue) :false;
    }

    public int getIntValue(String key) {
        String destination = doQuery(key);
        // An absent key gives 0. Any stored text that is not an integer, such as "", makes
        // parseInt throw NumberFormatException.
        return destination != null ? Integer.parseInt(destination) : 0;
    }

    public void putBoolean(String key, boolean value) {
        doInsertOrUpdate(key,String.valueOf(value));
    }

    public void putInt(String key, int value) {
        doInsertOrUpdate(key,String.valueOf(value));
    }

    public int getAlarmStatus() {
        String destination = doQuery(alarmStatusKey);
        // Defaults to 3 when the key was never written.
        return destination != null ? Integer.parseInt(destination) : 3;
    }

    public void setAlarmStatus(int type) {
        putInt(alarmStatusKey, type);
        // The value is also mirrored into the application's AlarmManagerStatus field.
        // setAlarmManagerStatus below does not do this.
        MobileMedicalApplication.getInstance().AlarmManagerStatus = type;
    }

    public void putImid(String imid) {
        putString(this.imid, imid);
    }

    public String getImid() {
        return getString(imid);
    }

    public void putRefreshState(String refreshState) {
        putString(this.refreshState, refreshState);
    }

    public String getRefreshState() {
        String destination = doQuery(refreshState);
        // The "0" default applies only when the key has never been written.
        return destination == null ? "0" : destination;
    }

    public void putSysTime(String sysTime) {
        putString(this.sysTime, sysTime);
    }

    public String getSysTime() {
        return getString(sysTime);
    }

    public void setDoctorAvatar(String avatar) {
        putString(doctorAvatar, avatar);
    }

    public String getDoctorAvatar() {
        return getString(doctorAvatar);
    }

    public void setUsercode(String usercode) {
        putString(this.usercode, usercode);
    }

    public String getUsercode() {
        return getString(usercode);
    }

    public void setPassword(String password) {
        putString(this.password, password);
    }

    public String getPassword() {
        return getString(password);
    }

    public void putUid(String uid) {
        putString(this.uid, uid);
    }

    public String getUid() {
        return getString(uid);
    }

    public void putStatus(String status) {
        putString(this.status, status);
    }

    public String getStatus() {
        return getString(status);
    }

    public void setLastLoginTime(String lastLoginTime) {
        putString(this.lastLoginTime, lastLoginTime);
    }

    public String getLastLoginTime() {
        return getString(lastLoginTime);
    }

    public void setNotifyEnabled(Boolean enabled) {
        // The key follows the current user code, so each user keeps a separate flag. With no user
        // code stored, the key is just "notify_".
        putBoolean(alarmFlagPrefix + getUsercode(), enabled);
    }

    public Boolean isNotifyEnabled() {
        return getBoolean(alarmFlagPrefix + getUsercode());
    }

    public void setAutoLogin(Boolean autoLogin) {
        // Uses the same per-user key scheme as the notify flag, with the prefix "auto_login_".
        putBoolean(autoLoginPrefix + getUsercode(), autoLogin);
    }

    public Boolean isAutoLogin() {
        return getBoolean(autoLoginPrefix + getUsercode());
    }

    public void setFirstLaunch(Boolean firstLaunch) {
        putBoolean(firstLaunchKey, firstLaunch);
    }

    public Boolean isFirstLaunch() {
        return getBoolean(firstLaunchKey);
    }

    public void putAvatar(String avatar) {
        putString(this.avatar, avatar);
    }

    public String getAvatar() {
        return getString(avatar);
    }

    public void putName(String name) {
        putString(this.name, name);
    }

    public String getName() {
        return getString(name);
    }

    public String getUploadUrl() {
        return getString(uploadUrl);
    }

    public String getLeaveMessageKey() {
        return getString(leaveMessageKey);
    }

    public void setAccessToken(String val) {
        putString(accessToken, val);
        // Also stored in a static application field so that other code can read the current token
        // without a database query. setRefreshToken and setSessionSecret do the same.
        MobileMedicalApplication.accessToken = val;
    }

    public String getAccessToken() {
        return getString(accessToken);
    }

    public void setRefreshToken(String val) {
        putString(refreshToken, val);
        MobileMedicalApplication.refreshToken = val;
    }

    public String getRefreshToken() {
        return getString(refreshToken);
    }

    public void setSessionSecret(String val) {
        putString(sessionSecret, val);
        MobileMedicalApplication.sessionSecret = val;
    }

    public String getSessionSecret() {
        return getString(sessionSecret);
    }

    public String getUpdateKey() {
        String destination = getString(updateKey);
        // getString never returns null. An empty or absent value therefore gives "1".
        return destination.equals("") || destination == null ? "1" : destination;
    }

    public void setLatestVersion(String version) {
        putString(latestVersion, version);
    }

    public String getLatestVersion() {
        String destination = getString(latestVersion);
        // Gives the stored version name, or "" when none is stored.
        return destination.equals("") || destination == null ? "" : destination;
    }

    public void setDeviceToken(String deviceToken) {
        putString(this.deviceToken, deviceToken);
    }

    public String getDeviceToken() {
        return getString(deviceToken);
    }

    public String getUidSuffixed() {
        // Example: uid "42" gives the key "42_suffix". The key changes whenever the uid changes.
        return getString(getUid() + uidSuffix);
    }

    public void clearUidSuffixed() {
        // Overwrites the value with "" and keeps the row.
        putString(getUid() + uidSuffix, "");
    }

    // The names below are the ones other classes call; each reads or writes the key that the
    // matching value is kept under above.

    public void setUid(String uid) {
        putUid(uid);
    }

    public void setOpenId(String openId) {
        // setUid, setOpenId and saveDoctorId all write the same uid key, so the last of them
        // called wins.
        putUid(openId);
    }

    public void saveDoctorId(String doctorId) {
        putUid(doctorId);
    }

    public String getDoctorId() {
        return getUid();
    }

    public void setImid(String imid) {
        putImid(imid);
    }

    public void setName(String name) {
        putString(this.name, name);
    }

    public void saveDoctorName(String name) {
        setName(name);
    }

    public String getUserName() {
        return getName();
    }

    public void setAvatar(String avatar) {
        putAvatar(avatar);
    }

    public void setStatus(String status) {
        putStatus(status);
    }

    public void saveDoctorStatus(String status) {
        setStatus(status);
    }

    public String getAuditStatus() {
        return getStatus();
    }

    public void setSysTime(String time) {
        putSysTime(time);
    }

    public void setServiceCode(String serviceCode) {
        putString(serviceCodeKey, serviceCode);
    }

    public void saveServiceStatus(String status) {
        putString(serviceStatusKey, status);
    }

    public void setRefreshState(String state) {
        putRefreshState(state);
    }

    public void setLeaveMessageLoaded(Boolean loaded) {
        setNotifyEnabled(loaded);
    }

    public int getAlarmManagerStatus() {
        return getAlarmStatus();
    }

    public void setAlarmManagerStatus(int status) {
        // Writes only the stored value. Unlike setAlarmStatus, the application's
        // AlarmManagerStatus field is left unchanged.
        putInt(alarmStatusKey, status);
    }

    public int getInt(String key) {
        return getIntValue(key);
    }

    public String getSid() {
        return getString(sidKey);
    }

    public String getStoken() {
        return getString(stokenKey);
    }

    public String getCodeKey() {
        // Returns the stored session secret.
        return getSessionSecret();
    }

    public String getUpdateBase() {
        return getUpdateKey();
    }

    public String getUpdateSuffix() {
        return getLatestVersion();
    }

    public void setNewVersionName(String versionName) {
        setLatestVersion(versionName);
    }

    /** Avatar of a patient or doctor, by id; MobileMedicalApplication.getAvatarUrl reads it first. */
    public void saveString(String id, String avatar) {
        // Example: id "7" is stored under "avatar_7". saveAvatar and saveHeadSculpture write the
        // same key.
        putString(avatarPrefix + id, avatar);
    }

    public void saveAvatar(String id, String avatar) {
        saveString(id, avatar);
    }

    public void saveHeadSculpture(String id, String avatar) {
        saveString(id, avatar);
    }

    public String getPatientAvatar(String id) {
        // Reads the key written by saveString, and returns "" when no avatar was saved for the id.
        return getString(avatarPrefix + id);
    }
}
