/*
 * Logs the current doctor user into an IM/SIP account on a background thread. run() takes the user
 * code and password from LoginBean or the stored preferences and MD5-hashes a plain password. It
 * then asks IMconstant.getImInfo for the IM id and server addresses and publishes them to static
 * MobileMedicalApplication fields and preferences. Next it registers a broadcast receiver, loads
 * or creates a SipProfile for that IM id, binds SipService, starts the ringtone copy and calls
 * imDoLogin. The helper classes SipServiceConnection, RegistrationStateReceiver,
 * ServiceStartThread, RingtoneCopyThread and ReAddAccountsThread are each given this thread as a
 * reference.
 */
package com.altara.phone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipConfigManager;
import com.altara.phone.api.SipProfile;
import com.altara.phone.db.DBAdapter;
import com.altara.phone.db.DBProvider;
import com.altara.phone.models.Filter;
import com.altara.phone.service.SipService;
import com.altara.phone.utils.CallsUtils;
import com.altara.phone.utils.Log;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.altara.phone.utils.PreferencesWrapper;
import com.altara.phone.utils.messages.IMconstant;
import com.altara.phone.wizards.WizardIface;
import com.altara.phone.wizards.WizardUtils;
import com.altara.phone.wizards.WizardUtils.WizardInfo;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.LoginBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DeviceInfo;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.Md5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

public class NewLoginImThread extends Thread {
	private static final String THIS_FILE = "doctor NewLoginImThread";
	private PreferencesWrapper prefWrapper;
	/**
	 * Assigned in startSipService just before ServiceStartThread is launched.
	 */
	Intent serviceIntent;
	Timer timeOutimer;
	HashMap cacheStatusDisplay;

	/**
	 * Only read by restartAsync, which does nothing while this is null.
	 */
	ISipService service;
	/**
	 * Taken from the IMID field of the server reply, then used as the SIP username, display name
	 * and user part of acc_id.
	 */
	String imid;
	private String sdCardPath;
	private String userName;
	private String passWord;
	/**
	 * Either the provider row whose username equals imid, or a fresh SipProfile; saveAccount fills
	 * it in and persists it.
	 */
	SipProfile account;
	PreferencesProviderWrapper prefProviderWrapper;
	DBAdapter database;

	PhoneApplication application;
	Context mContext;

	private String wizardId = "";
	private WizardInfo wizardInfo = null;
	private WizardIface wizard = null;

	private static final int TIMEOUT = 20000;

	/**
	 * Holds the boolean returned by bindService, which is true when the bind request was accepted.
	 */
	boolean alreadyBindService;
	private boolean canOpenCamera;

	UserPreferencesSource loginPref;

	/**
	 * unBindService must pass this same instance so that Android matches it to the earlier bind.
	 */
	private ServiceConnection connection = new SipServiceConnection(this);

	BroadcastReceiver registrationStateReceiver = new RegistrationStateReceiver(
			this);

	/**
	 * Writes a fixed SIP configuration. Because cPolicy is always ALWAYS, every *_in and *_out
	 * network flag ends up true, and only use_video varies, following the constructor's isOpen
	 * argument.
	 */
	final void applyPrefs() {
		ConnectionPolicy cPolicy = ConnectionPolicy.ALWAYS;

		SipConfigManager.setPreferenceBooleanValue(mContext,
				"integrate_with_native_dialer", false);
		SipConfigManager.setPreferenceBooleanValue(mContext,
				"integrate_with_native_calllogs", false);

		// An existing use_srtp or use_update value is kept; a null one falls back to "0" or "1"
		// respectively.
		String srtp = prefWrapper.getPreferenceStringValue("use_srtp");
		SipConfigManager.setPreferenceStringValue(mContext, "use_srtp",
				srtp != null ? srtp : "0");

		String useumenApp = prefWrapper.getPreferenceStringValue("use_update");
		SipConfigManager.setPreferenceStringValue(mContext, "use_update",
				useumenApp != null ? useumenApp : "1");

		// Codec priorities for wideband and narrowband
		prefWrapper.setCodecPriority("opus/16000/1",
				"wb", "240");
		// Only opus/16000 at 240 and speex/16000 at 230 get a non-zero priority; every other
		// listed codec, including VP8, gets 0 in both the wideband and narrowband tables.
		prefWrapper.setCodecPriority("SILK/24000/1",
				"wb", "0");
		prefWrapper.setCodecPriority("SILK/16000/1",
				"wb", "0");
		prefWrapper.setCodecPriority("PCMU/8000/1", "wb",
				"0");
		prefWrapper.setCodecPriority("speex/32000/1",
				"wb", "0");
		prefWrapper.setCodecPriority("speex/16000/1",
				"wb", "230");
		prefWrapper.setCodecPriority("speex/8000/1", "wb",
				"0");
		prefWrapper.setCodecPriority("GSM/8000/1", "wb",
				"0");
		prefWrapper
				.setCodecPriority("PCMA/8000/1", "wb", "0");
		prefWrapper.setCodecPriority("G722/16000/1",
				"wb", "0");
		prefWrapper
				.setCodecPriority("G729/8000/1", "wb", "0");
		prefWrapper.setCodecPriority("SILK/8000/1",
				"wb", "0");
		prefWrapper.setCodecPriority("VP8/102",
				"wb", "0");

		prefWrapper.setCodecPriority("opus/16000/1",
				"nb", "240");
		prefWrapper.setCodecPriority("SILK/24000/1",
				"nb", "0");
		prefWrapper.setCodecPriority("SILK/16000/1",
				"nb", "0");
		prefWrapper.setCodecPriority("PCMU/8000/1", "nb",
				"0");
		prefWrapper.setCodecPriority("speex/32000/1",
				"nb", "0");
		prefWrapper.setCodecPriority("speex/16000/1",
				"nb", "230");
		prefWrapper.setCodecPriority("speex/8000/1", "nb",
				"0");
		prefWrapper.setCodecPriority("GSM/8000/1", "nb",
				"0");
		prefWrapper
				.setCodecPriority("PCMA/8000/1", "nb", "0");
		prefWrapper.setCodecPriority("G722/16000/1",
				"nb", "0");
		prefWrapper
				.setCodecPriority("G729/8000/1", "nb", "0");
		prefWrapper.setCodecPriority("SILK/8000/1",
				"nb", "0");
		prefWrapper.setCodecPriority("VP8/102",
				"nb", "0");

		prefWrapper.setPreferenceStringValue("video_capture_size",
				"480x640@15");
		prefWrapper.setPreferenceStringValue("network_udp_transport_port",
				"12774");

		// Wifi and mobile share the same keep-alive interval, converted to a string by
		// concatenation.
		prefWrapper.setPreferenceStringValue("keep_alive_interval_wifi", ""
				+ MobileMedicalApplication.KEEP_ALIVE_INTERVAL);
		prefWrapper.setPreferenceStringValue("keep_alive_interval_mobile", ""
				+ MobileMedicalApplication.KEEP_ALIVE_INTERVAL);
		prefWrapper.setPreferenceStringValue("ringtone", "ringtone.mp3");
		// This condition always holds here, since cPolicy is set to ALWAYS above.
		if (cPolicy != ConnectionPolicy.UNKOWN) {
			SipConfigManager.setPreferenceBooleanValue(mContext,
					"use_3g_in", cPolicy == ConnectionPolicy.ALWAYS);

			SipConfigManager.setPreferenceBooleanValue(mContext,
					"use_3g_out", true);
			SipConfigManager.setPreferenceBooleanValue(mContext,
					"use_gprs_in", cPolicy == ConnectionPolicy.ALWAYS);
			SipConfigManager.setPreferenceBooleanValue(mContext,
					"use_gprs_out", true);
			SipConfigManager.setPreferenceBooleanValue(mContext,
					"use_edge_in", cPolicy == ConnectionPolicy.ALWAYS);
			SipConfigManager.setPreferenceBooleanValue(mContext,
					"use_edge_out", true);
			SipConfigManager.setPreferenceBooleanValue(mContext,
					"use_wifi_in", cPolicy != ConnectionPolicy.NEVER);
			SipConfigManager.setPreferenceBooleanValue(mContext,
					"use_wifi_out", true);

			SipConfigManager.setPreferenceBooleanValue(mContext,
					"use_other_in", cPolicy != ConnectionPolicy.NEVER);
			SipConfigManager.setPreferenceBooleanValue(mContext,
					"use_other_out", true);

			SipConfigManager.setPreferenceBooleanValue(mContext,
					"use_video", canOpenCamera);

		}

		return;
	}

	/**
	 * Asks the account provider to close its database, then renames the live database file to
	 * backupName.db, deleting any older backup first. If restoreName.db exists it becomes the live
	 * file; otherwise no live database file remains afterwards.
	 */
	private void backupAccountSettings(String backupName, String restoreName) {
		// Close the open account database, then move it aside and restore another one in its place
		mContext.getContentResolver().call(SipProfile.ACCOUNT_URI, "dbclose",
				null, null);
		File currentDb = mContext.getDatabasePath("com.altara.phone.doctor.db");
		File backupDb = mContext.getDatabasePath(backupName + ".db");
		if (backupDb.exists()) {
			backupDb.delete();
		}
		currentDb.renameTo(backupDb);
		File restoreDb = mContext.getDatabasePath(restoreName + ".db");
		if (restoreDb.exists()) {
			restoreDb.renameTo(currentDb);
		}
	}

	/**
	 * Opens and closes the database around the read and returns the first account, or null when
	 * the list is null or empty.
	 */
	private SipProfile getAccount() {
		database.open();
		List<SipProfile> list = database.getListAccounts();
		database.close();
		if (list == null || list.size() <= 0) {
			return null;
		} else {
			return list.get(0);
		}
	}

	/**
	 * The order matters: the preferences are written first, then setWizardId must set wizard
	 * before saveAccount calls wizard.setDefaultParams, and the service start comes last.
	 */
	private void imDoLogin() {
		Logger.logInfo(THIS_FILE, "zw======= imlogin 1111");
		rechangeDB();
		Logger.logInfo(THIS_FILE, "zw======= imlogin 222");
		checkLoginState();
		Logger.logInfo(THIS_FILE, "zw======= imlogin 333");
		prefWrapper.setPreferenceBooleanValue(
				"has_been_quit", false);
		setWizardId("BASIC");
		Logger.logInfo(THIS_FILE, "zw======= imlogin 444");
		saveAccount();
		Logger.logInfo(THIS_FILE, "zw======= imlogin 555");
		startSipService();
		Logger.logInfo(THIS_FILE, "zw======= imlogin 666");
		// The has_already_setup flag is set before the 12-second sleep, so only the first login on
		// a device blocks this thread for that long.
		if (!SipConfigManager.getPreferenceBooleanValue(mContext,
				"has_already_setup", false)) {
			SipConfigManager.setPreferenceBooleanValue(mContext,
					"has_already_setup", true);
			try {
				Thread.sleep(12000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void startSipService() {
		serviceIntent = new Intent(mContext, SipService.class);
		new ServiceStartThread(this, "StartSip").start();
	}

	/**
	 * Call only after run has bound connection; Android throws IllegalArgumentException when
	 * unbinding a connection that is not bound.
	 */
	final void unBindService() {
		Logger.logInfo(THIS_FILE, "zw===== imloginThread unBindService");
		mContext.unbindService(connection);
	}

	/**
	 * Stores the password (already MD5 hex by this point), the empty sdCardPath, the user name
	 * under the tfcard key and the IM id. commit writes them synchronously.
	 */
	private void checkLoginState() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext)
				.edit();
		editor.putString(
				"last_login_pre_password_pref",
				passWord);
		editor.putString(
				"phone_qdk_sdcard_path",
				sdCardPath);
		editor.putString(
				"phone_qdk_tfcard_id",
				userName);
		editor.putString(
				"phone_qdk_imid",
				imid);
		editor.commit();
	}

	private void copyRingtoneFile() {
		new RingtoneCopyThread(this).start();
	}

	/**
	 * Clears all accounts only when at least one exists, opening and closing the database around
	 * the work.
	 */
	private void resetAccounts() {
		// Remove old accounts
		database.open();
		List<SipProfile> accounts = database.getListAccounts();
		if (accounts != null && accounts.size() > 0) {
			database.removeAllAccounts();
			Logger.logInfo(THIS_FILE, "zw====== database.removeAllAccounts();");
		}
		database.close();
	}

	private void rechangeDB() {
		SipProfile thisAccount = getAccount();
		if (thisAccount != null) {
			String[] mDomain = CallsUtils.getDoMain().split(":");
			String thisAcc_id = "<sip:" + Uri.encode(imid) + "@"
					+ mDomain[0].trim() + ">";
			boolean isSameAccount = thisAcc_id.equals(thisAccount.acc_id);
			if (!isSameAccount) {
			}
		}
	}

	private void reloadAccountsAsync() {
		new ReAddAccountsThread(this).start();
	}

	/**
	 * Asks the remote service to restart the SIP stack on its own thread. A RemoteException is
	 * logged and swallowed.
	 */
	private void restartAsync() {
		if (service != null) {
			try {
				service.askThreadedRestart();
			} catch (RemoteException e) {
				Log.e(THIS_FILE, "Unable to restart sip stack", e);
			}
		}
	}

	/**
	 * Looks up the wizard class for wId and instantiates it into wizard. wizardId is recorded only
	 * after both steps succeed. A missing class or a failed instantiation retries with EXPERT
	 * while the stored wizardId is not EXPERT, and otherwise returns false.
	 */
	private boolean setWizardId(String wId) {
		if (wizardId == null) {
			return setWizardId("EXPERT");
		}

		wizardInfo = WizardUtils.getWizardClass(wId);
		// Fallback if problem
		if (wizardInfo == null) {
			if (!wizardId.equals("EXPERT")) {
				return setWizardId("EXPERT");
			} else {
				return false;
			}
		}
		try {
			wizard = (WizardIface) wizardInfo.classObject.newInstance();
		} catch (IllegalAccessException e) {
			Log.e(THIS_FILE, "Can't access wizard class", e);
			if (!wizardId.equals("EXPERT")) {
				return setWizardId("EXPERT");
			} else {
				return false;
			}
		} catch (InstantiationException e) {
			Log.e(THIS_FILE, "Can't access wizard class", e);
			if (!wizardId.equals("EXPERT")) {
				return setWizardId("EXPERT");
			} else {
				return false;
			}
		}


		wizardId = wId;
		return true;
	}

	/**
	 * Fills account from imid and the domain. For a domain "host:5060" and imid "1001", acc_id
	 * becomes <sip:1001@host> with the port dropped, while reg_uri and the single proxy keep
	 * sip:host:5060. The "" + imid concatenation turns a null imid into the text "null". identity
	 * is the MD5 hex of the device identifier.
	 */
	public SipProfile buildAccount(SipProfile account) {
		String[] mDomain = CallsUtils.getDoMain().split(":");
		account.display_name = "" + imid;
		account.username = "" + imid;
		account.acc_id = "<sip:" + Uri.encode(imid) + "@" + mDomain[0].trim()
				+ ">";
		Logger.logInfo(THIS_FILE, "zw===== account.acc_id=" + account.acc_id);
		account.reg_uri = "sip:" + CallsUtils.getDoMain();
		account.active = true;
		account.identity = DigestUtils.md5Hex(DeviceInfo
				.getDeviceIdentifier());
		Logger.logInfo(THIS_FILE, "zw===== account.identity="
				+ account.identity);
		account.proxies = new String[] { account.reg_uri };
		account.realm = "*";
		account.data = passWord;
		account.scheme = "Digest";
		account.datatype = 0;
		account.transport = 1;

		return account;
	}

	/**
	 * A profile whose id is INVALID_ID is inserted, takes the generated row id and gets the
	 * wizard's default filters linked to that id. An existing profile is updated instead. Only an
	 * insert can set needRestart, so updates always lead to an asynchronous account reload.
	 */
	protected void saveAccount() {
		// Correct account object
		account = buildAccount(account);
		account.wizard = "BASIC";

		database.open();
		boolean needRestart = false;
		if (account.id == SipProfile.INVALID_ID) {
			// New account
			Logger.logInfo(THIS_FILE,
					"zw===111=== saveAccount account.id = INVALID_ID");
			wizard.setDefaultParams(prefWrapper);
			account.id = (int) database.insertAccount(account);
			Logger.logInfo(THIS_FILE, "zw====111== saveAccount account.id ="
					+ account.id);
			// Add filters on account insertion
			List<Filter> filters = wizard.getDefaultFilters(account);
			if (filters != null && filters.size() > 0) {
				for (Filter filter : filters) {
					filter.account = (int) account.id;
					database.insertFilter(filter);
				}
			}

			needRestart = wizard.needRestart();

		} else {
			Logger.logInfo(THIS_FILE, "zw===222=== saveAccount account.id ="
					+ account.id);
			wizard.setDefaultParams(prefWrapper);
			database.updateAccount(account);
		}

		database.close();

		// Restart the sip stack if the wizard asks for it, else reload the accounts
		if (needRestart) {
			Logger.logInfo(THIS_FILE,
					"zw===333=== saveAccount needRestart true");
			restartAsync();
		} else {
			Logger.logInfo(THIS_FILE,
					"zw===444=== saveAccount needRestart false");
			reloadAccountsAsync();
		}
	}

	/**
	 * Must run on a thread with a prepared Looper; Toast.makeText throws on a plain worker thread
	 * such as this one.
	 */
	public void playShortToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	public NewLoginImThread(Context context, boolean isOpen) {
		super();
		mContext = context;
		canOpenCamera = isOpen;
	}

	@Override
	public void run() {
		loginPref = new UserPreferencesSource(mContext);
		
		userName = LoginBean.getInstance().getUsercode();
		passWord = LoginBean.getInstance().getPassword();

		// Values from LoginBean win, and the stored preferences are used only when the LoginBean
		// value is empty.
		if (TextUtils.isEmpty(userName)) {
			userName = loginPref.getUsercode();
		}
		if (TextUtils.isEmpty(passWord)) {
			passWord = loginPref.getPassword();
		}
		
		// Any non-empty password whose length is not 32 is treated as plain text. For example,
		// "secret" (6 characters) becomes its 32-character MD5 hex, while a 32-character value is
		// assumed to be hashed already and kept as it is.
		if(passWord!=null&&!"".equals(passWord)&&passWord.length()!=32){
			passWord = Md5Utils.md5Hex(passWord);
		}

		Logger.logInfo(THIS_FILE, "zw=imlogin===== userName =" + userName);
		
		sdCardPath="";
		
		prefProviderWrapper = new PreferencesProviderWrapper(mContext);

		// Looper.prepare lets Toast work on this thread. Looper.loop then blocks until the looper
		// quits, so the login stops here without a network.
		if (!CallsUtils.checkNetWorkStatus(mContext)) {
			Looper.prepare();
			Toast.makeText(mContext, R.string.connection_not_valid,
					Toast.LENGTH_SHORT).show();
			Looper.loop();
			return;
		}

		String result = IMconstant.getImInfo("1", userName, passWord);
		Logger.logInfo(THIS_FILE, "zw======= result = " + result	);

		try {
			// An empty reply waits 3 seconds and calls run again on the same thread. Each retry
			// re-reads the credentials and adds a stack frame, and there is no retry limit.
			if (TextUtils.isEmpty(result)) {
				Thread.sleep(3000);
				this.run();
				return;
			}
			JSONObject retJson = new JSONObject(result);
			String code = retJson.optString("code");
			String data = retJson.optString("data");
			String message = retJson.optString("message");
			// Any code other than "200000" ends the thread silently, with nothing registered or
			// bound.
			if (!"200000".equals(code)) {
				return;
			}
			if (!TextUtils.isEmpty(data)) {
				JSONObject JsonData = new JSONObject(data);
				String mobileCode = JsonData.optString("mobileCode");
				String email = JsonData.optString("email");
				imid = JsonData.optString("IMID");
				loginPref.putImid(imid);
				String imIp = JsonData.optString("IMIP");
				String imPort = JsonData.optString("IMport");
				String ftpIp = JsonData.optString("FTPIP");
				String ftpPort = JsonData.optString("FTPport");
				MobileMedicalApplication.IM_IP = imIp;
				MobileMedicalApplication.IM_FTP = ftpIp + ":" + ftpPort;
				MobileMedicalApplication.IM_VOICE_URL_IP = "http://"
						+ MobileMedicalApplication.IM_FTP;
				loginPref.putString(loginPref.imIpKey, MobileMedicalApplication.IM_IP);
				loginPref.putString(loginPref.imFtpKey, MobileMedicalApplication.IM_FTP);
				Logger.logInfo(THIS_FILE, "zw===== loginPref.getImId()="+loginPref.getImid());
				Logger.logInfo(THIS_FILE, "zw===== set MobileMedicalApplication.IM_IP="+MobileMedicalApplication.IM_IP);
				Logger.logInfo(THIS_FILE, "zw===== set MobileMedicalApplication.IM_FTP="+MobileMedicalApplication.IM_FTP);
				Logger.logInfo(THIS_FILE, "zw===== set MobileMedicalApplication.IM_VOICE_URL_IP="+MobileMedicalApplication.IM_VOICE_URL_IP);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		application = PhoneApplication.getInstance();

		database = new DBAdapter(mContext);

		// Prepare the filter for broadcast (registration states)
		IntentFilter intentfilter = new IntentFilter();
		intentfilter
				.addAction("com.altara.phone.doctor.service.REGISTRATION_CHANGED");
		intentfilter.addAction("zenvator_login_outtime_receiver_doctor");
		intentfilter.addAction("zenvator_outside_login_receiver_doctor");
		intentfilter.addAction("zenvator_login_out_receiver_doctor");
		// The receiver is registered on mContext and stays registered after run returns until
		// something unregisters it.
		mContext.registerReceiver(registrationStateReceiver, intentfilter);

		prefWrapper = new PreferencesWrapper(mContext);

		// Look up an existing account for this IM id
		Cursor c = mContext.getContentResolver().query(
				SipProfile.ACCOUNT_URI,
				DBProvider.ACCOUNT_FULL_PROJECTION, "username=?",
				new String[] { imid }, null);
		if (c != null && c.moveToFirst()) {
			account = new SipProfile(c);
			Logger.logInfo(THIS_FILE, "zw===login old account, account.id ="
					+ account.id);
		} else {
			account = new SipProfile();
			Logger.logInfo(THIS_FILE, "zw===login new account, account.id ="
					+ account.id);
		}
		if (c != null) {
			c.close();
		}

		// Bind to the service
		Intent intent = new Intent(mContext, SipService.class);
		// BIND_AUTO_CREATE creates SipService if it is not running. The connection callback
		// arrives asynchronously, so imDoLogin can run before it.
		alreadyBindService = mContext.bindService(intent, connection,
				Context.BIND_AUTO_CREATE);

		// Copy Ring Tone File
		copyRingtoneFile();

		// Do IM Login
		imDoLogin();
	}
}
