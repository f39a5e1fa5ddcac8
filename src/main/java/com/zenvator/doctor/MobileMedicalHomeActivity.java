package com.zenvator.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.altara.phone.ui.NewLoginImThread;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.ui.messages.MessageNewFragment;
import com.altara.phone.utils.CallsUtils;

/**
 * The home screen that login leads to. It holds the five tabs (messages, private clinic, doctor
 * circle, education, me) below one another in home_content and shows one at a time; it sends this
 * device's push id to the IM server, signs in to the phone module, and goes back to login when the
 * session ends. The static hooks let requests and screens mark a tab as having news or make it
 * reload.
 */
public class MobileMedicalHomeActivity extends MobileMedicalActivity implements View.OnClickListener {

	public static final int TAB_MESSAGE = 0;
	public static final int TAB_CONSULT = 1;
	public static final int TAB_CONTACTS = 2;
	public static final int TAB_EDUCATION = 3;
	public static final int TAB_CENTER = 4;

	public static Context appContext;
	private static MobileMedicalHomeActivity current;
	private static boolean messageNews;
	private static boolean consultNews;

	private final Fragment[] tabs = new Fragment[5];
	private final TextView[] tabViews = new TextView[5];
	private View messageDot;
	private View consultDot;
	int currentTab = -1;

	private final BroadcastReceiver sessionReceiver = new HomeSessionReceiver(this);

	@Override
	public int getLayoutId() {
		return R.layout.activity_mobile_medical_home;
	}

	@Override
	public void initHolder() {
		tabViews[TAB_MESSAGE] = (TextView) findViewById(R.id.home_tab_message);
		tabViews[TAB_CONSULT] = (TextView) findViewById(R.id.home_tab_consult);
		tabViews[TAB_CONTACTS] = (TextView) findViewById(R.id.home_tab_contacts);
		tabViews[TAB_EDUCATION] = (TextView) findViewById(R.id.home_tab_education);
		tabViews[TAB_CENTER] = (TextView) findViewById(R.id.home_tab_center);
		messageDot = findViewById(R.id.home_dot_message);
		consultDot = findViewById(R.id.home_dot_consult);
	}

	@Override
	public void initData() {
		appContext = getApplicationContext();
		current = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("zenvator_login_outtime_receiver_doctor");
		filter.addAction("zenvator_login_out_receiver_doctor");
		registerReceiver(sessionReceiver, filter);

		// the signed-in doctor receives pushed messages (the login screen stops push)
		MobileMedicalApplication.getInstance().setAlarmManagerStatus(0);
		new SendDeviceInfoThread(this).start();
		new NewLoginImThread(this, true).start();

		selectTab(tabFromIntent(getIntent()));
		openDesktopChat(getIntent());
		showNewsDots();
		MobileMedicalApplication.gotoGuidPage(9, this);
	}

	@Override
	public void bindListener() {
		for (TextView tab : tabViews) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void initLayoutParams() {
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabViews.length; i++) {
			if (v == tabViews[i]) {
				selectTab(i);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		selectTab(tabFromIntent(intent));
		openDesktopChat(intent);
	}

	/** A desktop shortcut (ShortcutUtils) opens the chat with its doctor, as his profile's send-message does. */
	private void openDesktopChat(Intent intent) {
		if (intent == null || !intent.getBooleanExtra("isFromDesktop", false)) {
			return;
		}
		String imid = intent.getStringExtra("imid");
		Bundle args = MessageNewFragment.getArguments(CallsUtils.getFullNumberWithoutBrackets(imid), CallsUtils.getFullNumber(imid));
		args.putInt("receiverType", 1);
		args.putInt("bjxhState", 4);
		args.putString("bottomMenu", "hide");
		args.putString("uid", intent.getStringExtra("uid"));
		args.putString("imid", imid);
		args.putString("name", intent.getStringExtra("name"));
		startActivity(new Intent(this, MessageActivity.class).putExtras(args));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(sessionReceiver);
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	/** A push notification about leave messages or interviews opens the clinic tab. */
	private int tabFromIntent(Intent intent) {
		if (intent != null && (intent.getBooleanExtra("hasNewLeaveMessage", false)
				|| intent.getBooleanExtra("hasNewInterview", false))) {
			return TAB_CONSULT;
		}
		return currentTab < 0 ? TAB_MESSAGE : currentTab;
	}

	/** The tab fragments, made when first shown; a tab whose screen is not in the build stays empty. */
	private Fragment newTab(int index) {
		switch (index) {
			case TAB_MESSAGE:
				return new com.zenvator.doctor.ui.message.adapter.HomeMessageFragment();
			case TAB_CONSULT:
				return new com.zenvator.doctor.ui.consult.ConsultFragment(0);
			case TAB_CONTACTS:
				return new com.zenvator.doctor.ui.contacts.ContactsFragment();
			case TAB_EDUCATION:
				return new com.zenvator.doctor.ui.education.EducationFragment();
			case TAB_CENTER:
				return new com.zenvator.doctor.ui.center.CenterFragment();
			default:
				return null;
		}
	}

	public void selectTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == null) {
				tabs[i] = getSupportFragmentManager().findFragmentByTag("home_tab_" + i);
			}
		}
		if (tabs[index] == null) {
			tabs[index] = newTab(index);
			if (tabs[index] != null) {
				transaction.add(R.id.home_content, tabs[index], "home_tab_" + index);
			}
		}
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] != null) {
				if (i == index) {
					transaction.show(tabs[i]);
				} else {
					transaction.hide(tabs[i]);
				}
			}
			tabViews[i].setSelected(i == index);
		}
		transaction.commitAllowingStateLoss();
		currentTab = index;
		if (index == TAB_MESSAGE) {
			messageNews = false;
		} else if (index == TAB_CONSULT) {
			consultNews = false;
		} else if (index == TAB_CONTACTS) {
			MobileMedicalApplication.gotoGuidPage(8, this);
		} else if (index == TAB_CENTER) {
			MobileMedicalApplication.gotoGuidPage(4, this);
		}
		showNewsDots();
	}

	public Fragment getTab(int index) {
		return tabs[index];
	}

	final void showNewsDots() {
		messageDot.setVisibility(messageNews ? View.VISIBLE : View.GONE);
		consultDot.setVisibility(consultNews ? View.VISIBLE : View.GONE);
	}

	private static void refreshDots() {
		final MobileMedicalHomeActivity home = current;
		if (home != null) {
			home.runOnUiThread(new HomeDotsRunnable(home));
		}
	}

	private static void broadcast(String action) {
		if (appContext != null) {
			appContext.sendBroadcast(new Intent(action));
		}
	}

	/** A consultation notice came in: the message tab gets its dot. */
	public static void showConsultNoticeFlag() {
		messageNews = true;
		refreshDots();
	}

	/** A consultation was updated: the message tab gets its dot. */
	public static void showConsultReplyFlag() {
		messageNews = true;
		refreshDots();
	}

	/** A patient applied (0105010): the clinic tab gets its dot. */
	public static void showNewApplyFlag() {
		consultNews = true;
		refreshDots();
	}

	/** A referral came in (0102020): the clinic tab gets its dot. */
	public static void showNewReferralFlag() {
		consultNews = true;
		refreshDots();
	}

	/** A consultation request came in (0103010): the clinic tab gets its dot. */
	public static void showNewConsultationFlag() {
		consultNews = true;
		refreshDots();
	}

	/** The doctor's patients changed: the patient lists reload. */
	public static void loadPatientList() {
		broadcast("zenvator_push_vip_change_receiver_doctor");
	}

	/** The doctor's interview schedule changed: the interview lists reload. */
	public static void loadScheduleList() {
		broadcast("zenvator_push_interview_change_receiver_doctor");
	}

	/** A referral was answered: the message overview reloads. */
	public static void onReferralReplied() {
		broadcast("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor");
	}

	/** A joint consultation was answered: the message overview reloads. */
	public static void onHzConsultReplied() {
		broadcast("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor");
	}
}
