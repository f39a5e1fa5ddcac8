/*
 * Stand-in for the JPush push service (plain stand-in, not the vendor's SDK). It holds one device
 * connection in this process: init() gives the app a registration id and announces it with the
 * REGISTRATION broadcast (again on each resumePush()); pushCustomMessage() is the push cloud's side: a custom message sent to
 * this device's registration id reaches the app's receivers as a MESSAGE_RECEIVED broadcast, at
 * once when the connection is up, otherwise when init()/resumePush() brings it up again.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_standin";

    private static Context appContext;
    private static boolean debug;
    private static final List<String[]> offline = new ArrayList<String[]>();

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        synchronized (offline) {
            appContext = app;
        }
        connect(app);
    }

    /** The connection comes up: the registration id is announced again, then waiting messages go out. */
    private static void connect(Context app) {
        if (isPushStopped(app)) {
            return;
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.setPackage(app.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(app));
        app.sendBroadcast(intent);
        flush();
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            sp.edit().putString("registrationId", id).commit();
        }
        return id;
    }

    public static void stopPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stopped", true).commit();
    }

    public static void resumePush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("stopped", false).commit();
        connect(context.getApplicationContext());
    }

    public static boolean isPushStopped(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("stopped", false);
    }

    /**
     * The push cloud's side: sends a custom message (text plus JSON extras) to a registration id.
     * Messages for another device are dropped; while this device is not connected they wait.
     *
     * @return false when the registration id is not this device's
     */
    public static boolean pushCustomMessage(String registrationId, String message, String extras) {
        synchronized (offline) {
            if (appContext != null && !getRegistrationID(appContext).equals(registrationId)) {
                return false;
            }
            offline.add(new String[] {registrationId, message, extras});
        }
        flush();
        return true;
    }

    private static void flush() {
        List<String[]> ready = new ArrayList<String[]>();
        Context app;
        synchronized (offline) {
            app = appContext;
            if (app == null || isPushStopped(app)) {
                return;
            }
            String own = getRegistrationID(app);
            for (String[] m : new ArrayList<String[]>(offline)) {
                offline.remove(m);
                if (own.equals(m[0])) {
                    ready.add(m);
                }
            }
        }
        for (String[] m : ready) {
            Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
            intent.setPackage(app.getPackageName());
            intent.putExtra(EXTRA_MESSAGE, m[1]);
            intent.putExtra(EXTRA_EXTRA, m[2]);
            intent.putExtra(EXTRA_MSG_ID, UUID.randomUUID().toString());
            app.sendBroadcast(intent);
        }
    }
}
