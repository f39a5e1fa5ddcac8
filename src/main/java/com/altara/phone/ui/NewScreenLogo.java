/*
 * A login screen that takes credentials and a caller tag from its intent extras and, when the
 * network is up, sends a login request whose reply goes to mHandler. Without a network it goes
 * straight to the failure path. On success doLoginHomeActivity saves the credentials, then
 * compares the stored SIP account with the new user's IM id. When they differ, it swaps the
 * per-account database file and clears the account table. It then makes sure the five home message
 * category rows exist and opens the home activity. The caller tag in from decides which result
 * code is set and where failure leads.
 */
package com.altara.phone.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.altara.phone.api.SipMessage;
import com.altara.phone.api.SipProfile;
import com.altara.phone.db.DBAdapter;
import com.altara.phone.utils.CallsUtils;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.LoginBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request.account.LoginRequest;
import com.zenvator.doctor.ui.login.LoginActivity;
import com.zenvator.doctor.utils.Logger;

import java.io.File;
import java.util.List;

public class NewScreenLogo extends Activity {
	public static final String TAG="NewScreenLogo";
	Context mContext;
	UserPreferencesSource loginPref;
	String userName;
	String passWord;
	/**
	 * Compared against "MobileMedicalDoctorStartActivity" and "LoginActivity" to pick the
	 * background, result codes and failure handling; any other value gets none of these.
	 */
	String from;
	private View contentView;

	private boolean isFromDesktop = false;
	private boolean isFromIm = false;

	/**
	 * Passed to LoginRequest in onCreate, so it receives the login reply.
	 */
	Handler mHandler = new ScreenLogoHandler(this);
	Handler getInfoHandler = new LoginInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_logo);
		MobileMedicalApplication.getInstance().addActivity(this);
		contentView = findViewById(R.id.layout_screen_content);
		mContext = this;
		// Created before any path that reaches getAccount or resetAccounts, which open and close
		// it on each call.
		database=new DBAdapter(mContext);
		// Requires the launching intent to carry an extras bundle, because getValuesForIntent
		// reads it without a null check.
		getValuesForIntent();

		// 判断是否有网络
		if (!CallsUtils.checkNetWorkStatus(NewScreenLogo.this)) {
			doLoginCheckFailure(mContext.getResources().getString(
					R.string.net_connect_failure_toast));
		} else {
			
			loginPref = new UserPreferencesSource(mContext);
			if ("MobileMedicalDoctorStartActivity".equals(from)) {// 设置背景
				contentView.setBackgroundResource(R.drawable.white_lucency);
			}
			LoginRequest loginRequest = new LoginRequest(mContext, mHandler);
			loginRequest.setCredentials(userName, passWord);
			loginRequest.sendRequest();

		}
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed, so the user cannot leave while the login reply is pending.
		return;
	}

	@Override
	protected void onDestroy() {
		MobileMedicalApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only warns on resume; it does not resend the login request.
		if (!CallsUtils.checkNetWorkStatus(this)) {
			Toast.makeText(this, R.string.tip_network, Toast.LENGTH_LONG).show();
		}
	}
	private DBAdapter database;
	/**
	 * Swaps the active account database for per-account copies. The provider's database is closed
	 * first so its file can be renamed. Example with previous account "a" and new account "b": the
	 * active file becomes a.db, replacing any older a.db. If b.db exists, it is renamed to the
	 * active name; otherwise no file has the active name afterwards.
	 */
	private void backupAccountSettings(String account, String nowAccount) {
		
		Logger.logInfo(TAG, "zw======backupAccountSettings account="+account);
		
		Logger.logInfo(TAG, "zw======backupAccountSettings nowAccount="+nowAccount);
		
		// 先关闭数据库实例，再重命名DB
		mContext.getContentResolver().call(SipProfile.ACCOUNT_URI, "dbclose",
				null, null);
     	File dbFile = mContext.getDatabasePath("com.altara.phone.doctor.db");
     	File dbFile_new = mContext.getDatabasePath(account+".db");
     	// Clears any older backup for the same account so the rename target is free.
     	if(dbFile_new.exists())dbFile_new.delete();
     	dbFile.renameTo(dbFile_new);
     	
     	File dbFile_new_now = mContext.getDatabasePath(nowAccount+".db");
     	if(dbFile_new_now.exists()) dbFile_new_now.renameTo(dbFile);
	}
	

	/**
	 * 获取登录账户
	 */
	private SipProfile getAccount() {
		// Returns the first stored account or null; the database is closed again before returning.
		database.open();
		List<SipProfile> accounts = database.getListAccounts();
		database.close();
		if (accounts != null && accounts.size() > 0) {
			return accounts.get(0);
		} else
			return null;
	}
	
	/**
	 * 清除账户表
	 */
	private void resetAccounts(){
		database.open();
		List<SipProfile> accounts = database.getListAccounts();
		if (accounts != null && accounts.size() > 0) {
			// Only clears the table when at least one account is listed.
			database.removeAllAccounts();// 清除账户表
			Logger.logInfo(TAG, "zw====== database.removeAllAccounts();");
		}

		database.close();
	}

	/**
	 * Both known callers get isExitGoToLogin set to 2 and a short toast. From the start screen it
	 * also sets result 200, opens LoginActivity and finishes; from LoginActivity it only finishes.
	 * For any other from value nothing happens, and since back is ignored, the screen stays open.
	 */
	final void doLoginCheckFailure(String failed_des) {
		if ("MobileMedicalDoctorStartActivity".equals(from)) {
			MobileMedicalApplication.isExitGoToLogin = 2;
			playShortToast(failed_des);
			setResult(200);
			startActivity(new Intent(mContext, LoginActivity.class));
			finish();
		} else if ("LoginActivity".equals(from)) {
			MobileMedicalApplication.isExitGoToLogin = 2;
			playShortToast(failed_des);
			finish();
		}
	}

	public void playShortToast(String mes) {
		Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
	}


	final void doLoginHomeActivity() {// 登录成功
		// Runs first because rechangeImDB below reads the IM id through loginPref.
		setUserInfoLoginSuccess();
		
		// 其他人群件送登录导致改变account时
		rechangeImDB();
		
		updateHomeMessage();//创建消息分栏
		
		if ("LoginActivity".equals(from)) {// 从登录界面过来
			// From the start screen, setUserInfoLoginSuccess has already set 200 instead.
			setResult(300);
		}

		if (isFromDesktop) {// 跳转首页
			gotoHome();
		} else if (isFromIm) {
			gotoHomeForIM();
		} else {
			// The default path passes only from="LoginActivity" and sets no flags, unlike gotoHome
			// and gotoHomeForIM.
			Intent homeIntent = new Intent(this, MobileMedicalHomeActivity.class);
			Bundle extras = new Bundle();
			extras.putString("from", "LoginActivity");
			homeIntent.putExtras(extras);
			startActivity(homeIntent);
		}

	}

	/**
	 * 设置用户信息
	 */
	private void setUserInfoLoginSuccess() {
		LoginBean loginBean = LoginBean.getInstance();
		 loginBean.setUsercode(userName);
		 loginBean.setPassword(passWord);
		// Persists the credentials, while LoginBean holds them only in memory.
		loginPref.setUsercode(userName);
		loginPref.setPassword(passWord);

		if ("MobileMedicalDoctorStartActivity".equals(from)) {// 从启动页面过来
			setResult(200);
		}
	}

	/**
	 * 获取Intent携带的数据
	 */
	private void getValuesForIntent() {
		Bundle bundle = getIntent().getExtras();
		userName = bundle.getString("userName");
		passWord = bundle.getString("passWord");
		from = bundle.getString("from");
		// getBoolean yields false when the key is absent, which leads to the default home path.
		isFromDesktop = bundle.getBoolean("isFromDesktop");
		isFromIm = bundle.getBoolean("isFromIm");
	}

	// 到首页
	private void gotoHome() {
		Logger.logInfo(TAG, "zw===isFromDesktop==gotoHome");
		Intent mainActivity = new Intent(NewScreenLogo.this,
				MobileMedicalHomeActivity.class);
		// CLEAR_TOP closes activities above an existing home instance, and all of this screen's
		// original extras are forwarded.
		mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainActivity.putExtras(getIntent().getExtras());
		startActivity(mainActivity);
	}

	private void gotoHomeForIM() {
		Logger.logInfo(TAG, "zw===isFromIm==gotoHomeForIM");
		Intent mainActivity = new Intent(NewScreenLogo.this,
				MobileMedicalHomeActivity.class);// 要跳转的界面
		mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Builds the same intent as gotoHome, including the forwarded extras.
		mainActivity.putExtras(getIntent().getExtras());
		startActivity(mainActivity);
	}

	
	/**
	 * 是否currentImId与当前数据库的im_id一致
	 */
	private void rechangeImDB(){
		boolean sameAccount = false;
		SipProfile acc = getAccount();
		if (acc != null) {
			String doMain = CallsUtils.getDoMain();
			String[] doMainArray = doMain.split(":");
			String currentImId = "<sip:"
					+ Uri.encode(loginPref.getImid()) + "@"
					+ doMainArray[0].trim() + ">";
			Logger.logInfo(TAG, "zw=====rechangeImDB  acc.acc_id="+acc.acc_id);
			Logger.logInfo(TAG, "zw=====rechangeImDB  now_id="+currentImId);
			if(currentImId.equals(acc.acc_id)){
				sameAccount = true;
				Logger.logInfo(TAG, "zw=====login is sameAccount true");
			}
			
			//若不相同 处理并备份上次的聊天记录
			if (!sameAccount) {
				// 备份切换用户
				backupAccountSettings(MessageUtils.getImidFromSipContact(acc.acc_id),
						loginPref.getImid());
			}
		}
		// Runs both when no account was found and when the ids differ.
		if (!sameAccount) {
			// 删除上账户的消息
			resetAccounts();
		}
	}
	
	/**
	 * 创建消息分栏
	 */
	private void updateHomeMessage() {
		// Repeats one check for biz types "2", "3", "7", "1" and "8". A row with its title, type
		// and is_show_home=1 is inserted only when a query finds no row of that type, so repeated
		// logins add no duplicates. A null cursor counts as empty and also leads to an insert.
		ContentValues values = new ContentValues();
		// 医生同事
		Cursor cursor = mContext
				.getContentResolver()
				.query(SipMessage.HOME_MESSAGE_URI, null,
						" msg_biz_type =?", new String[] { "2" },
						null);
		values.put("msg_title",
				getString(R.string.message_sz));
		values.put("msg_biz_type", "2");
		values.put("is_show_home", 1);
		if (cursor == null || cursor.getCount() == 0) {
			mContext.getContentResolver().insert(SipMessage.HOME_MESSAGE_URI,
					values);
		}
		// Each cursor is closed after its count is checked, whether or not a row was inserted.
		if(cursor!=null)cursor.close();

		// 会诊，创建消息
		ContentValues valuesHz = new ContentValues();
		Cursor cursorHz = mContext
				.getContentResolver()
				.query(SipMessage.HOME_MESSAGE_URI, null,
						" msg_biz_type =?", new String[] { "3" },
						null);
		valuesHz.put("msg_title",
				getString(R.string.message_hz));
		valuesHz.put("msg_biz_type", "3");
		valuesHz.put("is_show_home", 1);
		if (cursorHz == null || cursorHz.getCount() == 0) {
			mContext.getContentResolver().insert(SipMessage.HOME_MESSAGE_URI,
					valuesHz);
		}
		if(cursorHz!=null)cursorHz.close();
		
		// 院外医学指导，创建消息
		ContentValues muvValues = new ContentValues();
		Cursor muvCursor = mContext
				.getContentResolver()
				.query(SipMessage.HOME_MESSAGE_URI, null,
						" msg_biz_type =?", new String[] { "7" },
						null);
		muvValues.put("msg_title",
				getString(R.string.message_gx));
		muvValues.put("msg_biz_type", "7");
		muvValues.put("is_show_home", 1);
		if (muvCursor == null || muvCursor.getCount() == 0) {
			mContext.getContentResolver().insert(SipMessage.HOME_MESSAGE_URI,
					muvValues);
		}
		if(muvCursor!=null)muvCursor.close();
		
		// 治疗
		ContentValues treatmentValues = new ContentValues();
		Cursor treatmentCursor = mContext
				.getContentResolver()
				.query(SipMessage.HOME_MESSAGE_URI, null,
						" msg_biz_type =?", new String[] { "1" },
						null);
		treatmentValues.put("msg_title",
				getString(R.string.message_zz));
		treatmentValues.put("msg_biz_type", "1");
		treatmentValues.put("is_show_home", 1);
		if (treatmentCursor == null || treatmentCursor.getCount() == 0) {
			mContext.getContentResolver().insert(SipMessage.HOME_MESSAGE_URI,
					treatmentValues);
		}
		if(treatmentCursor!=null)treatmentCursor.close();
		
		// 创建消息
		ContentValues sysValues = new ContentValues();
		Cursor sysCursor = mContext
				.getContentResolver()
				.query(SipMessage.HOME_MESSAGE_URI, null,
						" msg_biz_type =?", new String[] { "8" },
						null);
		sysValues.put("msg_title",
				getString(R.string.message_system));
		sysValues.put("msg_biz_type", "8");
		sysValues.put("is_show_home", 1);
		if (sysCursor == null || sysCursor.getCount() == 0) {
			mContext.getContentResolver().insert(SipMessage.HOME_MESSAGE_URI,
					sysValues);
		}
		if(sysCursor!=null)sysCursor.close();

	}
}
