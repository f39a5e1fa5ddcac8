/*
 * Login splash screen that turns the user name and password from the launching intent into a SIP
 * account and gets the SIP service running. onCreate finishes at once without a network; otherwise
 * it registers a registration-state receiver, binds SipService and schedules a LoginTimeoutTask.
 * The service connection, receiver and handlers each receive this activity, and nothing in this
 * class assigns service itself. initAppArgs is the setup sequence: swap per-user databases, store
 * login prefs, wipe old accounts, start the service, wait on first run, then saveAccount stores
 * the rebuilt profile and either restarts the stack or re-adds accounts.
 */
package com.altara.phone.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Toast;

import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipConfigManager;
import com.altara.phone.api.SipProfile;
import com.altara.phone.api.SipUri;
import com.altara.phone.db.DBAdapter;
import com.altara.phone.models.Filter;
import com.altara.phone.service.SipService;
import com.altara.phone.utils.AccountListUtils;
import com.altara.phone.utils.CallsUtils;
import com.altara.phone.utils.Log;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.altara.phone.utils.PreferencesWrapper;
import com.altara.phone.wizards.WizardIface;
import com.altara.phone.wizards.WizardUtils;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.Md5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class ScreenLogo extends Activity {

	private static final String THIS_FILE = "INIT SCREEN";
	private String userName;
	private String passWord;
	private String sdCardPath;
	String from;
	Intent serviceIntent;
	private boolean alreadyBindService;
	ISipService service;
	private PreferencesWrapper prefWrapper;
	PreferencesProviderWrapper prefProviderWrapper;

	private static final int TIMEOUT = 20 * 1000;
	Timer timeOutimer;
	private String wizardId = "";
	private WizardUtils.WizardInfo wizardInfo = null;
	private WizardIface wizard = null;
	SipProfile account;
	PhoneApplication application;
	DBAdapter database;
	Context mContext;
	UserPreferencesSource loginPref;
	HashMap cacheStatusDisplay;

	/**
	 * Back is ignored, because the empty body skips the default finish.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before setContentView, since requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.screen_logo);
		mContext = this;

		// 获取传递过来的参数
		getValuesForIntent();

		prefProviderWrapper = new PreferencesProviderWrapper(this);

		// Without a network the activity only toasts and finishes, so database, prefWrapper and
		// loginPref stay unset.
		if (false == CallsUtils.checkNetWorkStatus(this)) {
			Toast.makeText(this, com.zenvator.doctor.R.string.connection_not_valid,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			loginPref = MobileMedicalApplication.getInstance().loginPref;
			application = PhoneApplication.getInstance();
			database = new DBAdapter(this);
			// 注册登录状态监听
			registerReceiver(registrationStateReceiver, new IntentFilter(
					"com.altara.phone.doctor.service.REGISTRATION_CHANGED"));
			application.addActivity(this);
			// 设置20s超时
			Handler mHandler = new Handler();
			// The local mHandler shadows the field of the same name and is what the timeout task
			// gets.
			timeOutimer = new Timer();
			//开启服务
			alreadyBindService = bindService(new Intent(this, SipService.class),
					connection, Context.BIND_AUTO_CREATE);

			account = new SipProfile();
			prefWrapper = new PreferencesWrapper(getApplicationContext());
			alreadyBindService = bindService(new Intent(this, SipService.class),
					connection, Context.BIND_AUTO_CREATE);

			account = new SipProfile();
			application.addActivity(this);
			// Fires once after TIMEOUT, 20 * 1000 = 20000 ms.
			timeOutimer.schedule(new LoginTimeoutTask(this,mHandler), TIMEOUT);

		}

	}

	/*** 服务连接 */
	private ServiceConnection connection = new ScreenLogoServiceConnection(this);
	private BroadcastReceiver registrationStateReceiver = new ScreenLogoRegistrationReceiver(
			this);
	@SuppressLint("HandlerLeak")
	Handler getDoctorInfoHandler = new ScreenLogoLoginHandler(this);
	Handler mHandler = new ScreenLogoStatusHandler(this);

	// 获取传递过来的参数
	private void getValuesForIntent() {

		// Precondition: the launching intent must carry extras; getExtras returns null otherwise
		// and the next line would throw.
		Bundle b = this.getIntent().getExtras();
		userName = b.getString("userName");

		String rawPwd = b.getString("passWord");
		// Null, empty or 32-character values (the length of an MD5 hex digest) are kept as given.
		// Any other value is passed through Md5Utils.md5Hex, so a plain password and its digest
		// end up stored the same way.
		if (rawPwd == null || "".equals(rawPwd) || rawPwd.length() == 32) {
			passWord = rawPwd;
		} else {
			passWord = Md5Utils.md5Hex(rawPwd);
		}

		sdCardPath = b.getString("sdCardPath");
		from = b.getString("from");

	}

	/**
	 * Looks up the wizard class for n_wizardId and instantiates it into wizard. On lookup or
	 * instantiation failure it calls itself with "EXPERT" while the current wizardId is not
	 * "EXPERT", and otherwise returns false. wizardId changes only on success: from "" a
	 * resolvable "BASIC" sets it to "BASIC".
	 */
	private boolean setWizardId(String n_wizardId) {
		if (wizardId == null) {
			return setWizardId("EXPERT");
		}

		wizardInfo = WizardUtils.getWizardClass(n_wizardId);
		if (wizardInfo == null) {
			if (!wizardId.equals("EXPERT")) {
				return setWizardId("EXPERT");
			}
			return false;
		}
		try {
			wizard = (WizardIface) wizardInfo.classObject.newInstance();
		} catch (IllegalAccessException e) {
			Log.e(THIS_FILE, "Can't access wizard class", e);
			if (!wizardId.equals("EXPERT")) {
				return setWizardId("EXPERT");
			}
			return false;
		} catch (java.lang.InstantiationException e) {
			Log.e(THIS_FILE, "Can't access wizard class", e);
			if (!wizardId.equals("EXPERT")) {
				return setWizardId("EXPERT");
			}
			return false;
		}
		wizardId = n_wizardId;
		return true;
	}

	/**
	 * Rebuilds account from the current credentials and stores it. A profile with INVALID_ID is
	 * inserted, takes its id from the insert and gets the wizard's default filters; any other id
	 * is updated in place. It relies on wizard being set by resetAccounts. The database is closed
	 * before the service is contacted.
	 */
	protected void saveAccount() {

		account = buildAccount(account);
		// Set after buildAccount, so every stored profile is tagged BASIC.
		account.wizard = "BASIC";

		boolean needReRegister = false;
		database.open();
		if (account.id == SipProfile.INVALID_ID) {
			wizard.setDefaultParams(prefWrapper);
			// This is an add
			account.id = (int) database.insertAccount(account);
			// Add filters
			List<Filter> filters = wizard.getDefaultFilters(account);
			if (filters != null && filters.size() > 0) {
				for (Filter filter : filters) {
					// Each default filter is bound to the newly assigned row id before it is
					// inserted.
					filter.account = (int) account.id;
					database.insertFilter(filter);
				}
			}
			// Only the insert path can ask for a full restart; updates always just re-add
			// accounts.
			needReRegister = wizard.needRestart();
		} else {
			wizard.setDefaultParams(prefWrapper);
			database.updateAccount(account);
		}
		database.close();

		// If no restart is needed, reload accounts
		if (needReRegister) {
			restartAsync();
		} else {
			reloadAccountsAsync();
		}

	}

	/**
	 * Writes a fixed SIP setup: native dialer and call-log integration off, use_srtp and
	 * use_update copied through with defaults, a codec priority table, video size, UDP port and
	 * per-network toggles.
	 */
	final void applyPrefs() {
		// policy is fixed at ALWAYS, so the UNKOWN check below passes and every *_in and *_out
		// toggle is written true.
		ConnectionPolicy policy = ConnectionPolicy.ALWAYS;

		SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
				"integrate_with_native_dialer", false);
		SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
				"integrate_with_native_calllogs", false);

		String pref_setting_silk_24_vbr = prefWrapper
				.getPreferenceStringValue("use_srtp");
		// An unset use_srtp value is written back as "0". An unset use_update below is written
		// back as "1".
		if (pref_setting_silk_24_vbr == null) {
			pref_setting_silk_24_vbr = "0";
		}

		SipConfigManager.setPreferenceStringValue(ScreenLogo.this, "use_srtp",
				pref_setting_silk_24_vbr);

		String str_use_update = prefWrapper
				.getPreferenceStringValue("use_update");
		if (str_use_update == null) {
			str_use_update = "1";
		}

		SipConfigManager.setPreferenceStringValue(this, "use_update",
				str_use_update);

		// Opus-16
		prefWrapper.setCodecPriority("opus/16000/1",
				"wb", "240");
		// In both the wb and nb tables only opus/16000/1 (240) and speex/16000/1 (230) get a
		// non-zero priority. Every other listed codec, VP8/102 included, is set to 0.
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
		prefWrapper
				.setCodecPriority("speex/8000/1", "wb", "0");
		prefWrapper.setCodecPriority("GSM/8000/1", "wb",
				"0");
		prefWrapper.setCodecPriority("PCMA/8000/1", "wb",
				"0");
		prefWrapper.setCodecPriority("G722/16000/1",
				"wb", "0");

		// Disable g729
		prefWrapper.setCodecPriority("G729/8000/1", "wb",
				"0");
		prefWrapper.setCodecPriority("SILK/8000/1", "wb",
				"0");

		// Disable video codec
		prefWrapper.setCodecPriority("VP8/102", "wb", "0");

		// Opus-16
		prefWrapper.setCodecPriority("opus/16000/1", "nb",
				"240");
		prefWrapper.setCodecPriority("SILK/24000/1", "nb",
				"0");
		prefWrapper.setCodecPriority("SILK/16000/1", "nb",
				"0");
		prefWrapper.setCodecPriority("PCMU/8000/1", "nb",
				"0");
		prefWrapper.setCodecPriority("speex/32000/1",
				"nb", "0");
		prefWrapper.setCodecPriority("speex/16000/1",
				"nb", "230");
		prefWrapper.setCodecPriority("speex/8000/1",
				"nb", "0");
		prefWrapper.setCodecPriority("GSM/8000/1", "nb",
				"0");
		prefWrapper.setCodecPriority("PCMA/8000/1", "nb",
				"0");

		// Disable g722
		prefWrapper.setCodecPriority("G722/16000/1",
				"nb", "0");

		// Disable g729
		prefWrapper.setCodecPriority("G729/8000/1", "nb",
				"0");
		prefWrapper.setCodecPriority("SILK/8000/1", "nb",
				"0");

		// Disable video codec
		prefWrapper.setCodecPriority("VP8/102", "nb", "0");

		// These two go only to prefWrapper, not through SipConfigManager.
		prefWrapper.setPreferenceStringValue("video_capture_size", "352x255@15");

		prefWrapper
				.setPreferenceStringValue("network_udp_transport_port", "12774");

		if (policy != ConnectionPolicy.UNKOWN) {
			// Settings regarding connection toggle
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"use_3g_in", policy == ConnectionPolicy.ALWAYS);
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"use_3g_out", true);
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"use_gprs_in",
					policy == ConnectionPolicy.ALWAYS);
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"use_gprs_out", true);
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"use_edge_in",
					policy == ConnectionPolicy.ALWAYS);
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"use_edge_out", true);
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"use_wifi_in",
					policy != ConnectionPolicy.NEVER);
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"use_wifi_out", true);
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"use_other_in",
					policy != ConnectionPolicy.NEVER);
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"use_other_out", true);

			// 开启视频
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"use_video", true);
		}

	}

	/**
	 * Blocks the calling thread for 12 s on first run, so it would freeze the screen if run on the
	 * UI thread. rechangeDB goes first because it renames the database file the later steps open.
	 * resetAccounts sets the wizard that saveAccount needs.
	 */
	final void initAppArgs() {

		// 作为初始化时第0优先级最先执行
		rechangeDB();

		// 服务设置
		checkLoginState();

		resetAccounts();

		// 初始化sip
		startSipService();

		boolean accountAdded = SipConfigManager.getPreferenceBooleanValue(
				ScreenLogo.this, "has_already_setup", false);

		// The flag is set before the sleep, so only a run that finds has_already_setup unset waits
		// 12000 ms after starting the service.
		if (!accountAdded) {
			SipConfigManager.setPreferenceBooleanValue(ScreenLogo.this,
					"has_already_setup", true);

			try {
				Thread.sleep(12000); // 睡眠12秒
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		saveAccount();

	}

	/**
	 * Clears has_been_quit, selects the BASIC wizard and deletes every stored account, so the
	 * profile saved afterwards is the only one.
	 */
	private void resetAccounts() {
		prefWrapper.setPreferenceBooleanValue("has_been_quit", false);

		setWizardId("BASIC");

		// Delete accounts
		database.open();
		List<SipProfile> accounts = database.getListAccounts();
		if (accounts != null && accounts.size() > 0) {
			database.removeAllAccounts();
		}
		database.close();

	}

	/**
	 * True when some stored account is reported availableForCalls by AccountListUtils, false when
	 * none are or no accounts exist. The loop breaks at the first available account.
	 */
	private boolean isAccountAvailable() {

		database.open();
		List<SipProfile> accounts = database.getListAccounts();
		database.close();
		if (accounts != null && accounts.size() > 0) {
			boolean isAvailable = false;
			AccountListUtils.AccountStatusDisplay accountStatusDisplay = null;
			for (SipProfile oldAccount : accounts) {
				if (accountStatusDisplay == null || !accountStatusDisplay.availableForCalls) {
					accountStatusDisplay = AccountListUtils.getAccountDisplay(
							this, oldAccount.id);
				}
				if (accountStatusDisplay != null
						&& accountStatusDisplay.availableForCalls) {
					isAvailable = true;
					break;
				}
			}
			if (!isAvailable) {
				return false;
			}
		} else {
			return false;
		}
		return true;

	}

	/**
	 * commit writes the three values synchronously to the default shared preferences. A CALL_LOG
	 * extra of 3 sets SipUri.miss_call to 3; any other value, or none (default 0), leaves it as it
	 * was.
	 */
	private void checkLoginState() {

		// 记录当前登入到系统的用户名与密码（自动化登录功能标记）

		// 记录sd卡的动态路径
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		editor.putString("last_login_pre_password_pref", passWord);
		editor.putString("phone_qdk_sdcard_path", sdCardPath);
		editor.putString("phone_qdk_tfcard_id", userName);
		editor.commit();

		int regState = getIntent().getIntExtra("CALL_LOG", 0);

		if (regState == 3) {
			SipUri.miss_call = 3;

		}

	}

	/**
	 * The remote call runs on its own thread. AccountReloadThread skips it if service is still
	 * null.
	 */
	private void reloadAccountsAsync() {
		new AccountReloadThread(this).start();
	}

	private void restartAsync() {
		// With no bound service the restart is skipped without a message.
		if (service != null) {
			try {
				service.askThreadedRestart();
			} catch (RemoteException e) {
				Log.e(THIS_FILE, "Unable to restart sip stack", e);
			}
		}
	}

	/**
	 * serviceIntent is created once and kept, because SipServiceStartThread reads it from this
	 * activity.
	 */
	private void startSipService() {
		// Ensure sip service started
		if (serviceIntent == null) {
			serviceIntent = new Intent(this, SipService.class);
		}

		new SipServiceStartThread(this, "StartSip").start();
	}

	private boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 500 running services, matching SipService by its class name string.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(500)) {
			if ("com.altara.phone.service.SipService".equals(service.service
					.getClassName()))
				return true;
		}
		return false;
	}

	public void playShortToast(String content) {
		Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Returns the first stored account, or null when there are none. The database is already
	 * closed on return.
	 */
	private SipProfile getAccount() {

		database.open();
		List<SipProfile> accounts = database.getListAccounts();
		database.close();

		if (accounts != null && accounts.size() > 0) {
			SipProfile oldAccount = accounts.get(0);
			return oldAccount;

		}
		return null;

	}

	/**
	 * 重构数据库
	 */
	private void rechangeDB() {
		// Compares the stored acc_id with the one the current user would get. User "doc 1" on
		// domain "h:5060" gives "<sip:doc%201@h>". On a mismatch the active database file is
		// swapped for the per-user one.
		SipProfile account = getAccount();
		if (account != null) {
			String domain = CallsUtils.getDoMain().split(":")[0].trim();
			String tmpNewName = "<sip:" + Uri.encode(userName) + "@" + domain
					+ ">";
			boolean isSameAccId = (tmpNewName).equals(account.acc_id);

			if (!isSameAccId) {
				// Stripping "<sip:" and ">" turns "<sip:doc1@h>" into "doc1@h", which names the
				// old user's database file.
				backupAccountSettings(
						account.acc_id.replaceAll("<sip:", "").replaceAll(">",
								""), Uri.encode(userName) + "@" + domain);
			}

		}
	}

	/**
	 * Parks the active database under the previous user's name and restores the current user's
	 * file if present. First oldName.db is deleted, then the active file is renamed to it, then
	 * curName.db, if it exists, becomes the active file. The provider closes its database first so
	 * the files are not moved while open.
	 */
	private void backupAccountSettings(String oldName, String curName) {

		// 先关闭数据库实例，再移动文件
		this.getContentResolver().call(SipProfile.ACCOUNT_URI, "dbclose", null,
				null);

		File activeDbFile = this.getDatabasePath("com.altara.phone.doctor.db");
		File oldUserDbFile = this.getDatabasePath(oldName + ".db");

		// 1、删除老用户数据库文件
		if (oldUserDbFile.exists()) {
			oldUserDbFile.delete();
		}

		// 2、将正在使用的改成以其名字命名的文件
		activeDbFile.renameTo(oldUserDbFile);

		// 3、若已存在该文件，恢复使用
		File curUserDbFile = this.getDatabasePath(curName + ".db");
		if (curUserDbFile.exists()) {
			curUserDbFile.renameTo(activeDbFile);
		}

	}

	/**
	 * Fills the given profile in place and returns the same object. With domain "h:5060", acc_id
	 * becomes "<sip:user@h>", while reg_uri and the single proxy keep the port as "sip:h:5060".
	 * Because of the "" + userName concatenation, a null userName becomes the text "null".
	 */
	public SipProfile buildAccount(SipProfile account) {

		// Build account
		account.display_name = "" + userName;
		String domain = CallsUtils.getDoMain().split(":")[0].trim();
		account.acc_id = "<sip:" + Uri.encode(userName) + "@" + domain + ">";
		account.reg_uri = "sip:" + CallsUtils.getDoMain();
		account.proxies = new String[] { account.reg_uri };
		account.realm = "*";
		account.username = "" + userName;
		account.data = passWord;
		account.scheme = "Digest";
		account.datatype = 0;
		account.transport = 1;

		return account;

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only warns here; unlike onCreate it does not finish.
		if (false == CallsUtils.checkNetWorkStatus(this)) {
			Toast.makeText(ScreenLogo.this, R.string.tip_network,
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Also registers with the application instance from MobileMedicalApplication; onCreate
		// registers with PhoneApplication.
		MobileMedicalApplication.getInstance().addActivity(this);

	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		Log.d(THIS_FILE, "---DESTROY SIP HOME END---");
		// unregisterReceiver throws IllegalArgumentException if onCreate finished early and never
		// registered the receiver; that exception is swallowed.
		if (registrationStateReceiver != null) {
			try {
				unregisterReceiver(registrationStateReceiver);
			} catch (IllegalArgumentException e) {
			}

		}

		// Unbinds only when bindService reported success, and clears the flag so a repeat call
		// does nothing.
		if (alreadyBindService) {
			unbindService(connection);
			alreadyBindService = false;
		}
	}

}
