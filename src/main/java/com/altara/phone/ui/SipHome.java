package com.altara.phone.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipProfile;
import com.altara.phone.db.DBAdapter;
import com.altara.phone.service.SipNotifications;
import com.altara.phone.service.SipService;
import com.altara.phone.ui.help.DialogPopwindow2;
import com.altara.phone.ui.messages.ConversationsListFragment;
import com.altara.phone.utils.CallHandlerPlugin;
import com.altara.phone.utils.Log;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.altara.phone.utils.UpdateUtils;
import com.zenvator.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone module's tab screen: a pager of tab pages kept in step with a radio group, bound to
 * the SIP service. It dials a pending number (mDeid) once the service is bound, offers the
 * system phone when the service broadcasts com.broadcast.systemphone, checks for an
 * update, and asks before quitting.
 */
public class SipHome extends SherlockFragmentActivity {

	private static final String THIS_FILE = "SIP_HOME";

	/** Told about back presses by the visible tab page. */
	public interface OnBackPressCallBack {
		void hideSearchBar();
	}

	/** A tab page told when it becomes visible or hidden in the pager. */
	public interface ViewPagerVisibilityListener {
		void onVisibilityChanged(boolean visible);
	}

	private static OnBackPressCallBack backPressListener;

	ISipService service;
	Intent serviceIntent;
	String mDeid;
	boolean mDualPane;
	RadioGroup mRadioGroup;
	Dialog dialog;
	PreferencesProviderWrapper prefProviderWrapper;
	UpdateUtils updateMan;
	ProgressDialog updateProgressDialog;

	private ViewPager mViewPager;
	private TabsPagerAdapter mTabsAdapter;
	private SipHomeServiceConnection connection = new SipHomeServiceConnection(this);
	private SystemDialReceiver systemDialReceiver = new SystemDialReceiver(this);

	public static void setBackPressListener(OnBackPressCallBack listener) {
		backPressListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefProviderWrapper = new PreferencesProviderWrapper(this);
		setContentView(R.layout.sip_home);
		mDualPane = findViewById(R.id.details) != null;
		mRadioGroup = (RadioGroup) findViewById(R.id.home_radio_group);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		mTabsAdapter = new TabsPagerAdapter(this, this, tabHost, mViewPager);
		mTabsAdapter.addTab(tabHost.newTabSpec("messages").setIndicator(getString(R.string.messages)),
				ConversationsListFragment.class, null, 0);

		new StartSipServiceThread(this, "StartSip").start();
		bindService(new Intent(this, SipService.class), connection, Context.BIND_AUTO_CREATE);
		registerReceiver(systemDialReceiver, new IntentFilter("com.broadcast.systemphone"));

		updateMan = new UpdateUtils(this, new SipHomeUpdateCallback(this));
		updateMan.checkUpdate();
		new CleanLogFilesThread(this).start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(systemDialReceiver);
		unbindService(connection);
		service = null;
		if (backPressListener != null && backPressListener instanceof Fragment
				&& ((Fragment) backPressListener).getActivity() == this) {
			backPressListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (backPressListener != null) {
			backPressListener.hideSearchBar();
			return;
		}
		DialogPopwindow2 popwindow = new DialogPopwindow2(this);
		popwindow.createDialog(R.string.exit_dialog_title, R.string.exit_dialog_content, R.string.ok,
				R.string.cancel, true);
		popwindow.setOnclickListener(new QuitDialogClickListener(this, popwindow));
		popwindow.show();
	}

	/** Tells the tab page at this pager position whether it is now visible. */
	void sendFragmentVisibilityChange(int position, boolean visible) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + mViewPager.getId() + ":" + mTabsAdapter.getItemId(position));
		if (fragment instanceof ViewPagerVisibilityListener) {
			((ViewPagerVisibilityListener) fragment).onVisibilityChanged(visible);
		}
	}

	/**
	 * Calls the number from the first active account: through the service for a SIP account,
	 * through its call handler plugin for an external one.
	 */
	void placeCallWithOption(String number) {
		if (service == null || TextUtils.isEmpty(number)) {
			return;
		}
		DBAdapter database = new DBAdapter(this);
		database.open();
		List<SipProfile> accounts = database.getListAccounts(true);
		database.close();
		if (accounts == null || accounts.isEmpty()) {
			return;
		}
		long accountId = accounts.get(0).id;
		if (accountId >= 0) {
			try {
				service.makeCallWithOptions(number, (int) accountId, null, null);
			} catch (RemoteException e) {
				Log.e(THIS_FILE, "Service can't be called to make the call");
			}
		} else if (accountId != SipProfile.INVALID_ID) {
			new CallHandlerPlugin(this).loadFrom(accountId, number, new PluginLoadListener(this));
		}
	}

	void placePluginCall(CallHandlerPlugin ch) {
		try {
			String toCall = ch.getNextExcludeTelNumber();
			if (service != null && toCall != null) {
				service.ignoreNextOutgoingCallFor(toCall);
			}
			ch.getIntent().send();
		} catch (Exception e) {
			Log.e(THIS_FILE, "Plugin call failed", e);
		}
	}

	/** The ongoing notification opens the page last chosen for it. */
	void setTargetNotifa() {
		String action = prefProviderWrapper.getPreferenceStringValue("notifacation_action");
		if (service != null && !TextUtils.isEmpty(action)) {
			try {
				service.showNotifation(action);
			} catch (RemoteException e) {
				Log.e(THIS_FILE, "Can't show the notification", e);
			}
		}
	}

	void encryFile() {
		new EncryptLogsThread(this).start();
	}

	/** Stops the SIP service, clears its notifications and closes the screen. */
	void disconnectAndQuit() {
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
		stopService(new Intent(this, SipService.class));
		new SipNotifications(this).cancelAll();
		finish();
	}

	/** Lets the user pick one of the numbers and calls it with the system phone. */
	void systemPhoneDialog(Context context, ArrayList<String> numbers) {
		View layout = LayoutInflater.from(context).inflate(R.layout.system_phone_dialog,
				(ViewGroup) findViewById(R.id.layout_system_phone));
		ListView listView = (ListView) layout.findViewById(R.id.system_phone_list);
		Button button = (Button) layout.findViewById(R.id.system_phone_button_cancel);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, numbers));
		Dialog phoneDialog = new Dialog(context);
		phoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		phoneDialog.setContentView(layout);
		phoneDialog.show();
		button.setOnClickListener(new DismissDialogClickListener(this, phoneDialog));
		listView.setOnItemClickListener(new DialNumberItemClickListener(this, numbers, phoneDialog));
	}
}
