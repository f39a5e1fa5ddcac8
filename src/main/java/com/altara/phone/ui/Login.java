package com.altara.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altara.phone.api.SipProfile;
import com.altara.phone.api.SipUri;
import com.altara.phone.db.DBAdapter;
import com.altara.phone.utils.AccountListUtils;
import com.altara.phone.utils.AccountListUtils.AccountStatusDisplay;
import com.altara.phone.utils.Compatibility;
import com.altara.phone.utils.LineEditText;
import com.altara.phone.utils.Log;
import com.altara.phone.utils.PreferencesWrapper;
import com.zenvator.doctor.R;

import java.util.List;

public class Login extends Activity {
	private static final String THIS_FILE = "SIP HOME";
	private PhoneApplication appliction;
	private Intent serviceIntent;
	private TextView register;
	private TextView copyrights;

	private Button btn_login;
	String qdkPath = "";
	LineEditText user_name;
	EditText user_pass;

	private PreferencesWrapper prefWrapper;

	/**
	 * Keys in the default shared preferences; the username key is also read by ChangePassword to
	 * lock its account field.
	 */
	public static final String LAST_LOGIN_SUCCESS_USERNAME_PREF = "last_login_success_username_pref";
	public static final String LAST_LOGIN_SUCCESS_PASSWORD_PREF = "last_login_success_password_pref";
	public static final String LAST_KNOWN_VERSION_PREF = "last_known_version";
	public static final String LAST_KNOWN_ANDROID_VERSION_PREF = "last_known_aos_version";
	public static final String HAS_ALREADY_SETUP = "has_already_setup";

	/**
	 * Opens the database only long enough to read the account list, then asks AccountListUtils for
	 * each account's status. Returns true on the first account available for calls, and false for
	 * a null or empty list or when none is available.
	 */
	private boolean isAccountAvailable() {
		DBAdapter mDbAdapter = new DBAdapter(this);
		mDbAdapter.open();
		List<SipProfile> accounts = mDbAdapter.getListAccounts();
		mDbAdapter.close();

		if (accounts != null && accounts.size() > 0) {
			AccountStatusDisplay asd = null;
			for (SipProfile account : accounts) {
				// Status is fetched again only while no available account has been seen; since the
				// method returns as soon as one is found, this amounts to one fetch per account
				// checked.
				if (asd == null || !asd.availableForCalls) {
					asd = AccountListUtils
							.getAccountDisplay(this, account.id);
				}
				if (null != asd && asd.availableForCalls) {
					System.err
							.println("chaisheng === isAccountAvailable");
					return true;

				}
			}
		}
		return false;
	}

	private boolean isAlreadRegister() {

		// Default target when the stored index is missing or outside 0 to 4.
		String defaultPage = "com.altara.phone.doctor.action.HOME_TABS";
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		boolean hasAccountAvailable = isAccountAvailable();
		if (hasAccountAvailable) {
			// The stored index picks the tab activity by intent action: 0 home, 1 document, 2
			// message, 3 educate, 4 self; e.g. a stored 2 opens MESSAGE_TABS.
			switch (sp.getInt("last_pre_fragment", 0)) {
			case 0:
				defaultPage = "com.altara.phone.doctor.action.HOME_TABS";
				break;
			case 1:
				defaultPage  = "com.altara.phone.doctor.action.DOCUMENT_TABS";
				break;
			case 2:
				defaultPage  = "com.altara.phone.doctor.action.MESSAGE_TABS";
				break;
			case 3:
				defaultPage  = "com.altara.phone.doctor.action.EDUCATE_TABS";
				break;
			case 4:
				defaultPage  = "com.altara.phone.doctor.action.SELF_TABS";
				break;
			}
			Intent intent = new Intent(defaultPage);
			startActivity(intent);
			// Finishing removes Login from the back stack, so pressing back from the tab screen
			// does not return here.
			this.finish();
		}
		return hasAccountAvailable;
	}

	/**
	 * Returns the current versionCode when it differs from the stored LAST_KNOWN_VERSION_PREF,
	 * after letting Compatibility migrate preferences. Returns null when they match or the package
	 * cannot be found; e.g. stored 0 on first launch and versionCode 12 returns 12. The caller
	 * saves that value, while the Android API level is migrated and saved here directly.
	 */
	private Integer needUpgrade() {
		Integer ret = null;
		// Check if version is correctly marked as launched
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			ret = pInfo.versionCode;
			int savedVersion = prefs.getInt(LAST_KNOWN_VERSION_PREF, 0);
			Log.d(THIS_FILE, "Last known version is " + savedVersion + " and currently we are running "
					+ ret);
			if (savedVersion != ret) {
				Compatibility.updateVersion(prefWrapper, savedVersion, ret);
			} else {
				ret = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(THIS_FILE, "Not possible to find self name", e);
		}
		// This check runs even when the package lookup failed, and it is keyed on the OS API level
		// rather than the app version.
		int lastKnownAOSVersion = prefs.getInt(LAST_KNOWN_ANDROID_VERSION_PREF, 0);
		Log.d(THIS_FILE, "Last known android version " + lastKnownAOSVersion);
		if (lastKnownAOSVersion != Compatibility.getApiLevel()) {
			Compatibility.updateApiVersion(prefWrapper, lastKnownAOSVersion,
					Compatibility.getApiLevel());

			// Update latest version
			Editor edt = prefs.edit();
			edt.putInt(LAST_KNOWN_ANDROID_VERSION_PREF, Compatibility.getApiLevel());
			edt.commit();
		}
		return ret;
	}

	final boolean verifyLogin() {
		boolean flag = true;
		String user_password_string = user_pass.getText().toString();

		// Only emptiness is checked; a missing password shows a long toast and returns false.
		if ((user_password_string == null) || "".equals(user_password_string)) {
			Toast.makeText(this, R.string.password_not_empty, Toast.LENGTH_LONG)
					.show();
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(THIS_FILE, "On Create SIPHOME");
		// Customize interface
		prefWrapper = new PreferencesWrapper(this.getApplicationContext());
		// Window features must be requested before content is set, which setContentView does later
		// in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		appliction = PhoneApplication.getInstance();

		// Runs before the form is built; when an account is ready it starts the tab screen and
		// finishes this activity.
		isAlreadRegister();
		
		appliction.addActivity(this);
		if (SipUri.check_login) {
			Intent intent = new Intent(Login.this, SipHome.class);
			startActivity(intent);
		} else {
			// The new version is stored only after needUpgrade's migration has returned, so the
			// saved value never runs ahead of the migration.
			Integer savedVersion = needUpgrade();
			if (savedVersion != null) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

				Editor edt = prefs.edit();
				edt.putInt(LAST_KNOWN_VERSION_PREF, savedVersion);
				edt.commit();

			}
			setContentView(R.layout.screen_login);
			
			user_name = (LineEditText) findViewById(R.id.keyId);
			user_pass = (EditText) findViewById(R.id.pin);
			btn_login = (Button) findViewById(R.id.login_btn);
			// Set custom font
			user_name.setTypeface(Typeface.SANS_SERIF);
			user_pass.setTypeface(Typeface.SANS_SERIF);

			register = (TextView) findViewById(R.id.login_register);
			copyrights = (TextView) findViewById(R.id.copyrights);
			
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			// Values come from saveLoginInfo; the password is filled in only when a non-empty
			// username was saved.
			String userName = sp.getString(LAST_LOGIN_SUCCESS_USERNAME_PREF, "");
			String userPassword = sp.getString(LAST_LOGIN_SUCCESS_PASSWORD_PREF, "");
			if (null != userName &&  !"".equals(userName) ) {
				user_name.setText(userName);
				user_pass.setText(userPassword);
			}

			register.setOnClickListener(new LoginRegisterClickListener(this));
			copyrights.setOnClickListener(new LoginNoOpClickListener(this));
			btn_login.setOnClickListener(new LoginSubmitClickListener(this));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(THIS_FILE, "---DESTROY SIP HOME END---");
		// The service is stopped only if an intent was recorded in serviceIntent.
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		Log.d(THIS_FILE, "On Pause SIPHOME");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d(THIS_FILE, "On Resume SIPHOME");
		super.onResume();

		// Checked on every resume as well as in onCreate, so coming back to this screen while
		// check_login is set jumps to SipHome again.
		if (SipUri.check_login) {
			Intent intent = new Intent(Login.this, SipHome.class);
			startActivity(intent);
		} else {
			// Clears the quit flag; when the status-bar icon preference is on, SipHome is opened
			// over the form.
			prefWrapper.setPreferenceBooleanValue("has_been_quit", false);

			if (prefWrapper.getPreferenceBooleanValue("icon_in_status_bar_nbr")) {
				Intent intent = new Intent(Login.this, SipHome.class);
				startActivity(intent);
			}
			Log.d(THIS_FILE, "WE CAN NOW start SIP service");
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	// save loginInfo
	public void saveLoginInfo(String userName, String password) {
		// Stores the last successful credentials that onCreate uses to prefill this form; commit
		// writes them synchronously before returning.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = sp.edit();
		editor.putString(LAST_LOGIN_SUCCESS_USERNAME_PREF, userName);
		editor.putString(LAST_LOGIN_SUCCESS_PASSWORD_PREF, password);
		editor.commit();
	}

}
