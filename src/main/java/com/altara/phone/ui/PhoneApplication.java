/*
 * A lazily created PhoneApplication singleton attached to MobileMedicalApplication's context, used
 * as shared state for the SIP side of the app. It keeps a list of open activities for bulk
 * finishing and holds the SipService binding and registration receiver. It stores card pin,
 * certificate id and path in memory, and a login flag in default SharedPreferences under
 * "LOGINSTATUS". The nested StatusReceiver handles three broadcast actions: login init, quit, and
 * lost, which unregisters, stops the service and kills the process.
 */
package com.altara.phone.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipProfile;
import com.altara.phone.api.SipUri;
import com.altara.phone.db.DBAdapter;
import com.altara.phone.service.SipService;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PhoneApplication extends Application {
	public static final String SERVER_IP = "10.52.11.241";
	public DBAdapter database;
	// 管理窗口
	private List activityList = new LinkedList();
	// 管理网络
	public BroadcastReceiver registrationStateReceiver;
	public ISipService service;
	public SipProfile account;
	/**
	 * Static, so the running flag is shared by every instance; it changes only through
	 * setServiceRunning.
	 */
	private static boolean isServiceRunning = false;
	public Intent serviceIntent;
	HashMap cacheStatusDisplay;
	public AlertDialog alert_log;
	private String tfCardPin = null;// sd卡密码
	private String tfCertId = null;// sd卡证书id
	private String tfCardPath = null;// sd卡证书路径
	// 登录成功
	private boolean loginState = false;
	public Activity activity_this;
	private static PhoneApplication instance;
	private Context appContaxt = null;

	/**
	 * Private, so instances come from getInstance; the receiver is built here so bindService can
	 * register it.
	 */
	private PhoneApplication() {
		registrationStateReceiver = new PhoneRegistrationReceiver(this);
	}

	public static PhoneApplication getInstance() {
		if (instance == null) {
			instance = new PhoneApplication();
			// Gives the manually created instance the other application's context, so Context
			// calls such as bindService and registerReceiver work on it.
			instance.attachBaseContext(MobileMedicalApplication.getInstance());
		}
		return instance;
	}

	// 是否已经登录
	public static boolean isLoginStatus(Context context) {
		// Reads false until setLoginStatus has written the flag.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("LOGINSTATUS", false);
	}

	// 设置登录状态
	public static void setLoginStatus(Context context, boolean status) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("LOGINSTATUS", status);
		editor.commit();
	}

	// 添加Activity
	public void addActivity(Activity activity) {
		// Each call also remembers the activity as activity_this and replaces database with a new
		// DBAdapter.
		activity_this = activity;
		database = new DBAdapter(this);
		activityList.add(activity);
	}

	public void bindService() {
		// BIND_AUTO_CREATE creates SipService if it is not yet running; connection is already set
		// by its field initializer.
		bindService(new Intent(getApplicationContext(), SipService.class),
				connection, Context.BIND_AUTO_CREATE);
		registerReceiver(registrationStateReceiver, new IntentFilter(
				"com.altara.phone.doctor.service.REGISTRATION_CHANGED"));
	}

	// 遍历所有Activity并finish
	public void exit() {
		SipUri.check_login = false;
		// Every listed activity is finished, but the list itself is not emptied here.
		for (Object object : activityList) {
			((Activity) object).finish();
		}
	}

	public List getActivityList() {
		return activityList;
	}

	public String getTFCardPath() {
		return tfCardPath;
	}

	public String getTFCardPin() {
		return tfCardPin;
	}

	public String getTFCertId() {
		return tfCertId;
	}

	public boolean isServiceRunning() {
		System.err.println("chaisheng isServiceRunning = " + isServiceRunning);
		return isServiceRunning;
	}

	public void removeActivity(Activity activity) {
		List removes = new ArrayList();
		for (Object object : activityList) {
			// Matches by class name, so every listed activity of the same class is finished and
			// removed, not just the one passed in.
			if (activity.getClass().getName()
					.equals(((Activity) object).getClass().getName())) {
				((Activity) object).finish();
				removes.add(object);
			}
		}
		// Removal happens after the loop through a separate list, because removing inside the
		// for-each would throw ConcurrentModificationException.
		activityList.removeAll(removes);
	}

	public void setServiceRunning(boolean isAlive) {
		isServiceRunning = isAlive;
		System.err.println("chaisheng setServiceRunning = "
				+ isServiceRunning);
	}

	public void setTFCardPath(String path) {
		tfCardPath = path;
	}

	public void setTFCardPin(String pin) {
		tfCardPin = pin;
	}

	public void setTFCertId(String id) {
		tfCertId = id;
	}

	// 启动服务
	public void startSipService() {
		// The intent is built once and reused; the actual start runs on a PhoneServiceStartThread
		// named "StartSip".
		if (serviceIntent == null) {
			serviceIntent = new Intent(getApplicationContext(),
					SipService.class);
		}
		new PhoneServiceStartThread(this, "StartSip").start();
	}

	public ServiceConnection connection = new PhoneServiceConnection(this);

	public static class StatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("com.cpk.action.login.init".equals(action)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					PhoneApplication application = PhoneApplication.getInstance();
					boolean loginState = bundle
							.getBoolean("isAlreadyLogin");
					boolean isModifyPwd = bundle
							.getBoolean("isModifyPassword");
					// Null when the broadcast carries no "pin" extra, which also clears the stored
					// pin.
					String key = bundle.getString("pin");
					application.setTFCardPin(key);
					PhoneApplication.setLoginStatus(context, loginState);
					// After a password change, a running service is stopped and the user is asked
					// to log in again; if the flag says it is not running, nothing is stopped.
					if (isModifyPwd) {
						if (application.isServiceRunning()) {
							Intent serviceIntent = new Intent(context,
									SipService.class);
							context.stopService(serviceIntent);
							Toast.makeText(context,
									R.string.relogin_prompt, Toast.LENGTH_LONG).show();
						}
					}
				}
			}

			if ("com.cpk.action.quit".equals(action)) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					boolean loginState = bundle
							.getBoolean("isAlreadyLogin");
					PhoneApplication.setLoginStatus(context, loginState);
				}
			}

			if ("com.cpk.android.lost".equals(action)) {

				// The shutdown below runs only while the "has_been_quit" preference is false.
				if (!new PreferencesProviderWrapper(context)
						.getPreferenceBooleanValue("has_been_quit")) {
				
					//注销
					Intent nintent = new Intent(
							"com.altara.phone.doctor.service.ACTION_OUTGOING_UNREGISTER");
					ComponentName component = new ComponentName(context,
							SipHome.class);
					// The unregister broadcast names SipHome as the outgoing activity.
					nintent.putExtra("outgoing_activity", component);

					context.sendBroadcast(nintent);
					context.stopService(new Intent(context, SipService.class));
					PhoneApplication.getInstance().exit();
					// Finishes the tracked activities and then ends the whole process.
					Process.killProcess(Process.myPid());
					System.exit(0);
				}
			}
		}
	}
}
