/*
 * Shows an activity that lists message conversations for three consultation types (1, 6 and 5),
 * each with its own panel, ListView, cursor adapter, loader id (0, 1 and 2) and empty-state label.
 * initHolder finds and sizes the views, and initData reads the intent to pick the starting type.
 * It then selects that type's tab through onClick, which starts or restarts its loader and sends a
 * server request bound to mHandler. changeCursor binds a cursor to the adapter of a given type,
 * and tapping a row opens MessageActivity through processItemClick and showMessageUI. A content
 * observer on the message URI is registered in initData and removed in onDestroy.
 */
package com.altara.phone.ui.messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altara.phone.api.SipMessage;
import com.altara.phone.utils.CallsUtils;
import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.DiagnoseRequest;
import com.zenvator.doctor.request2.EmergencyReliefRequest;
import com.zenvator.doctor.request2.FollowupRequest;
import com.zenvator.doctor.request2.TriageImmunolRequest;
import com.zenvator.doctor.ui.adapter.ContactsCursorAdapter;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists message conversations in three tabs, one per consultation type.
 */
public class ConversationsActivity extends MobileMedicalActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final int MSG_MAKE_CALL = 0;
	public static String TAG = "ConversationsActivity";
	/**
	 * Column names for an account query; nothing shown in this class reads this array.
	 */
	private static final String[] ACC_PROJECTION = new String[] { "id", "acc_id", "reg_uri", "proxy", "default_uri_scheme", "display_name", "wizard" };
	private AccountChooserButtonAdd accountChooserButton;
	/**
	 * Adapters for types 1, 6 and 5; each stays null until changeCursor first receives a cursor
	 * for its type.
	 */
	ContactsCursorAdapter zxAdapter, jzAdapter, dyAdapter;
	private Context mContext;
	private List list;
	private LinearLayout ll_my_sz, ll_my_jz, ll_my_dy, ll_title_btn;
	private TextView tv_my_sz, tv_my_jz, tv_my_dy, tv_no_sz_result,
			tv_no_jz_result, tv_no_dy_result;
	private View  iv_conversations_line;
	ListView lv_my_sz, lv_my_jz, lv_my_dy;
	/**
	 * Loader callbacks for types 1, 6 and 5, used with loader ids 0, 1 and 2 respectively.
	 */
	ConversationsLoaderCallbacks zxContactsLoader, jzContactsLoader,
			dyContactsLoader;
	/**
	 * Tab index 0, 1 or 2, matching types 1, 6 and 5 in the same order as the loader ids.
	 */
	private int tabPosition = 0;

	// 1帐号问诊,6急诊,5义诊
	int mCurrentType = 1;
	private List contactsList = new ArrayList();

	private void getConsultState(String discussionId, int paytype) {
		playProgressDialog(mContext);
		DiagnoseRequest diagnoseRequest = new DiagnoseRequest(
				getConsultHandler, mContext);
		diagnoseRequest.handleResponse(discussionId);
		diagnoseRequest.setArg(paytype);
		diagnoseRequest.execute();
	}

	final void showViewDataNew(String s) {

	}

	/**
	 * Resets all three tabs to the unselected drawable and text colour first, so exactly one tab
	 * ends highlighted for 0 to 2, and none for any other position.
	 */
	private void setSelectedFragment(int position) {

		// 改变底部为默认样式
		tv_my_sz.setBackgroundResource(R.drawable.tab_left);
		tv_my_jz.setBackgroundResource(R.drawable.tab_middle);
		tv_my_dy.setBackgroundResource(R.drawable.tab_right);
		tv_my_sz.setTextColor(getResources().getColor(
				R.color.main_title_textcolor));
		tv_my_jz.setTextColor(getResources().getColor(
				R.color.main_title_textcolor));
		tv_my_dy.setTextColor(getResources().getColor(
				R.color.main_title_textcolor));

		switch (position) {

		case 0:
			// 设置底部选中样式
			tv_my_sz.setBackgroundResource(R.drawable.tab_left_selected);
			tv_my_sz.setTextColor(getResources().getColor(R.color.white));

			break;
		case 1:
			// 设置底部选中样式
			tv_my_jz.setBackgroundResource(R.drawable.tab_middle_selected);
			tv_my_jz.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			// 设置底部选中样式
			tv_my_dy.setBackgroundResource(R.drawable.tab_right_selected);
			tv_my_dy.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}

	}

	@Override
	public void bindListener() {
		tv_my_sz.setOnClickListener(this);
		tv_my_jz.setOnClickListener(this);
		tv_my_dy.setOnClickListener(this);

		lv_my_sz.setOnItemClickListener(this);
		lv_my_dy.setOnItemClickListener(this);
		lv_my_jz.setOnItemClickListener(this);

	}

	/**
	 * A null or already closed cursor is dropped. The first cursor for a mode builds the adapter
	 * and attaches it to the list, and later cursors go through changeCursor on the existing
	 * adapter. A mode other than 1, 5 or 6 falls through the switch and changes nothing.
	 */
	public void changeCursor(int mode, Cursor cursor) {
		if (cursor == null || cursor.isClosed()) {
			return;
		}
		switch (mode) {
		case 1:// 帐号问诊

			if (null == zxAdapter) {
				zxAdapter = new ContactsCursorAdapter(this, cursor, mode);
				lv_my_sz.setAdapter(zxAdapter);
			} else {
				zxAdapter.setMode(mode);
				zxAdapter.changeCursor(cursor);
			}

			// The empty label and list visibility change only for the type now shown. A load for
			// type 6 finishing while type 1 is open updates jzAdapter but leaves every visibility
			// alone.
			if (mode == mCurrentType) {
				if (zxAdapter.getCount() == 0) {
					tv_no_sz_result.setText(R.string.no_new_patient);
					tv_no_sz_result.setVisibility(View.VISIBLE);
					lv_my_sz.setVisibility(View.GONE);
				} else {
					tv_no_sz_result.setVisibility(View.GONE);
					lv_my_sz.setVisibility(View.VISIBLE);
				}
			}
			break;

		case 5:// 义诊

			if (null == dyAdapter) {
				dyAdapter = new ContactsCursorAdapter(this, cursor, mode);
				lv_my_dy.setAdapter(dyAdapter);
			} else {
				dyAdapter.setMode(mode);
				dyAdapter.changeCursor(cursor);
			}

			if (mode == mCurrentType) {
				if (dyAdapter.getCount() == 0) {
					tv_no_dy_result.setText(R.string.no_daoyi_triage);
					tv_no_dy_result.setVisibility(View.VISIBLE);
					lv_my_dy.setVisibility(View.GONE);
				} else {
					tv_no_dy_result.setVisibility(View.GONE);
					lv_my_dy.setVisibility(View.VISIBLE);
				}
			}
			break;

		case 6:// 急诊

			if (null == jzAdapter) {
				jzAdapter = new ContactsCursorAdapter(this, cursor, mode);
				lv_my_jz.setAdapter(jzAdapter);
			} else {
				jzAdapter.setMode(mode);
				jzAdapter.changeCursor(cursor);
			}

			if (mode == mCurrentType) {
				if (jzAdapter.getCount() == 0) {
					tv_no_jz_result.setText(R.string.no_bailout);
					tv_no_jz_result.setVisibility(View.VISIBLE);
					lv_my_jz.setVisibility(View.GONE);
				} else {
					tv_no_jz_result.setVisibility(View.GONE);
					lv_my_jz.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

	}

	@Override
	public int getLayoutId() {
		// mContext is assigned here, so it is null until this method runs; the requests built in
		// onClick and getConsultState pass it on.
		mContext = this;
		return R.layout.message_list_main;
	}

	@Override
	public void initData() {

		/**
		 * 1账号问诊,6急诊,5义诊
		 */

		String from = getIntent().getStringExtra("from");
		// Opening from GuideConsultActivity fixes the type to 5 and highlights tab 2 without
		// calling onClick. Its loader is therefore started by onResume, and no server request is
		// sent from this branch.
		if (!TextUtils.isEmpty(from)
				&& from.equals("GuideConsultActivity")) {
			mCurrentType = 5;
			setSelectedFragment(2);
			tabPosition = 2;
			ll_title_btn.setVisibility(View.GONE);
			iv_conversations_line.setVisibility(View.GONE);
			setSubPageTitle(R.string.daoyi_triage, true);
		} else {
			// Without a bjxhState extra the type defaults to 1. A value other than 1, 5 or 6
			// leaves tabPosition at 0, so tab 0 (type 1) opens.
			mCurrentType = getIntent().getIntExtra("bjxhState", 1);

			switch (mCurrentType) {
			case 1: // 帐号问诊

				tabPosition = 0;
				setSubPageTitle(R.string.siphome_tab_message_title, true);
				
				ll_my_sz.setVisibility(View.VISIBLE);
				ll_my_jz.setVisibility(View.GONE);
				ll_my_dy.setVisibility(View.GONE);
				
				break;
			case 6: // 急诊
				tabPosition = 1;
				setSubPageTitle(R.string.bailout, true);
				
				ll_my_sz.setVisibility(View.GONE);
				ll_my_jz.setVisibility(View.VISIBLE);
				ll_my_dy.setVisibility(View.GONE);
				
				break;
			case 5: // 义诊
				tabPosition = 2;
				setSubPageTitle(R.string.daoyi_triage, true);
				
				ll_my_sz.setVisibility(View.GONE);
				ll_my_jz.setVisibility(View.GONE);
				ll_my_dy.setVisibility(View.VISIBLE);
				break;
			}

			// The tab of the type opened is selected as tapping it would: its list loads and is refreshed from
			// the server (the tabs themselves stay hidden).
			onClick(tabPosition == 1 ? tv_my_jz : tabPosition == 2 ? tv_my_dy : tv_my_sz);
			ll_title_btn.setVisibility(View.GONE);
			iv_conversations_line.setVisibility(View.GONE);

		}

		// The observer is built with mHandler and watches the message URI together with its
		// descendant URIs, because notifyForDescendants is true.
		conversationsObserver = new ConversationsContentObserver(
				ConversationsActivity.this, mHandler);
		getContentResolver().registerContentObserver(
				SipMessage.MESSAGE_URI,
				true,
				conversationsObserver);

	}

	@Override
	public void initHolder() {
		accountChooserButton = (AccountChooserButtonAdd) findViewById(R.id.accountChooserButton);

		tv_my_sz = (TextView) findViewById(R.id.tv_my_sz);
		tv_my_jz = (TextView) findViewById(R.id.tv_my_jz);
		tv_my_dy = (TextView) findViewById(R.id.tv_my_dy);

		ll_my_sz = (LinearLayout) findViewById(R.id.ll_my_sz);
		lv_my_sz = (ListView) findViewById(R.id.lv_my_sz);
		tv_no_sz_result = (TextView) findViewById(R.id.tv_no_sz_result);

		ll_my_jz = (LinearLayout) findViewById(R.id.ll_my_jz);
		lv_my_jz = (ListView) findViewById(R.id.lv_my_jz);
		tv_no_jz_result = (TextView) findViewById(R.id.tv_no_jz_result);

		ll_my_dy = (LinearLayout) findViewById(R.id.ll_my_dy);
		lv_my_dy = (ListView) findViewById(R.id.lv_my_dy);
		tv_no_dy_result = (TextView) findViewById(R.id.tv_no_dy_result);

		ll_title_btn = (LinearLayout) findViewById(R.id.ll_title_btn);
		iv_conversations_line = findViewById(R.id.iv_conversations_line);

		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		// Margins are scaled by ScreenUtils so that the tab row spacing follows the screen size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20),
				ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));
		ll_title_btn.setLayoutParams(params);

		tv_my_sz.setTextColor(getResources().getColor(
				R.color.main_title_textcolor));
		tv_my_jz.setTextColor(getResources().getColor(
				R.color.main_title_textcolor));
		tv_my_dy.setTextColor(getResources().getColor(
				R.color.main_title_textcolor));

		ScreenUtils.setTextSize(tv_my_sz, 34);
		ScreenUtils.setTextSize(tv_my_jz, 34);
		ScreenUtils.setTextSize(tv_my_dy, 34);

		// One LayoutParams object, 800 scaled pixels high and centred, is shared by all three
		// empty-state labels.
		LinearLayout.LayoutParams tv_no_results_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(800));
		tv_no_results_params.gravity = Gravity.CENTER;
		tv_no_sz_result.setLayoutParams(tv_no_results_params);
		tv_no_jz_result.setLayoutParams(tv_no_results_params);
		tv_no_dy_result.setLayoutParams(tv_no_results_params);

		ScreenUtils.setTextSize(tv_no_sz_result, 32);
		ScreenUtils.setTextSize(tv_no_jz_result, 32);
		ScreenUtils.setTextSize(tv_no_dy_result, 32);

	}

	@Override
	public void onClick(View v) {
		// Each branch shows its panel and hides the other two, then sets mCurrentType before
		// anything else reads it. The first tap on a tab calls initLoader, and later taps call
		// restartLoader so the list is queried again. Each branch ends by sending that type's
		// server request with mHandler.
		if (v == tv_my_sz) {// 帐号问诊

			ll_my_sz.setVisibility(View.VISIBLE);
			ll_my_jz.setVisibility(View.GONE);
			ll_my_dy.setVisibility(View.GONE);
			mCurrentType = 1;
			setSelectedFragment(0);
			tabPosition = 0;
			if (zxContactsLoader == null) {
				zxContactsLoader = new ConversationsLoaderCallbacks(this, this, 1);
				getLoaderManager().initLoader(0, null, zxContactsLoader);
			} else {
				getLoaderManager().restartLoader(0, null, zxContactsLoader);
			}

			
			
			// Sent on every tap of tab 0, including the call made from initData when the activity
			// opens.
			FollowupRequest httpPost = new FollowupRequest(mHandler, mContext);
			httpPost.execute();
			

		} else if (v == tv_my_jz) {// 急诊

			ll_my_jz.setVisibility(View.VISIBLE);
			ll_my_sz.setVisibility(View.GONE);
			ll_my_dy.setVisibility(View.GONE);
			mCurrentType = 6;
			setSelectedFragment(1);
			tabPosition = 1;
			if (jzContactsLoader == null) {
				jzContactsLoader = new ConversationsLoaderCallbacks(this, this, 6);
				getLoaderManager().initLoader(1, null,
						jzContactsLoader);
			} else {
				getLoaderManager().restartLoader(1, null,
						jzContactsLoader);
			}

			EmergencyReliefRequest httpPost2 = new EmergencyReliefRequest(mHandler, mContext);
			httpPost2.execute();
			
		} else if (v == tv_my_dy) {// 义诊

			ll_my_dy.setVisibility(View.VISIBLE);
			ll_my_sz.setVisibility(View.GONE);
			ll_my_jz.setVisibility(View.GONE);
			mCurrentType = 5;
			setSelectedFragment(2);
			tabPosition = 2;
			if (dyContactsLoader == null) {
				dyContactsLoader = new ConversationsLoaderCallbacks(this, this, 5);
				getLoaderManager().initLoader(2, null, dyContactsLoader);
			} else {
				getLoaderManager().restartLoader(2, null, dyContactsLoader);
			}

			
			
			TriageImmunolRequest httpPost3 = new TriageImmunolRequest(mHandler, mContext);
			httpPost3.execute();
			

		}
	}

	@Override
	protected void onDestroy() {
		// The field is set to null after unregistering, so a second pass through this method skips
		// the call.
		if (conversationsObserver != null) {
			getContentResolver().unregisterContentObserver(conversationsObserver);
			conversationsObserver = null;
		}
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// All three lists share this listener, so mCurrentType chooses which list to read. With a
		// cursor adapter, getItemAtPosition returns the cursor moved to that row.
		switch (mCurrentType) {
		case 1:// 帐号问诊
			processItemClick((Cursor) lv_my_sz.getItemAtPosition(position));
			break;
		case 5:// 义诊
			processItemClick((Cursor) lv_my_dy.getItemAtPosition(position));
			break;
		case 6:// 急诊
			processItemClick((Cursor) lv_my_jz.getItemAtPosition(position));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While alreadyLoaded is false, fresh callbacks are created and initLoader is called for
		// the current type only. Otherwise the existing loader is restarted, and nothing happens
		// if its callbacks are still null.
		if (!alreadyLoaded) {
			switch (mCurrentType) {
			case 1:// 帐号问诊
				zxContactsLoader = new ConversationsLoaderCallbacks(this, this, 1);
				getLoaderManager().initLoader(0, null, zxContactsLoader);
				break;
			case 5:// 义诊
				dyContactsLoader = new ConversationsLoaderCallbacks(this, this, 5);
				getLoaderManager().initLoader(2, null, dyContactsLoader);
				break;
			case 6:// 急诊
				jzContactsLoader = new ConversationsLoaderCallbacks(this, this, 6);
				getLoaderManager()
						.initLoader(1, null, jzContactsLoader);
				break;
			}

		} else {
			switch (mCurrentType) {
			case 1:// 帐号问诊
				if (zxContactsLoader != null) {
					getLoaderManager()
							.restartLoader(0, null, zxContactsLoader);
				}
				break;
			case 5:// 义诊
				if (dyContactsLoader != null) {
					getLoaderManager().restartLoader(2, null,
							dyContactsLoader);
				}
				break;
			case 6:// 急诊
				if (jzContactsLoader != null) {
					getLoaderManager().restartLoader(1, null,
							jzContactsLoader);
				}
				break;
			}
		}
	}

	/**
	 * apply_type and type are read as strings and parsed, so a non-numeric value makes parseInt
	 * throw. Rows with apply_type above zero are ignored, so only zero or negative values open the
	 * message screen.
	 */
	public void processItemClick(Cursor cursor) {
		if (cursor != null && cursor.isClosed()) {
			Logger.logInfo(TAG, "zw====== cursor is closed");
			return;
		}
		int apply_type = Integer.parseInt(cursor.getString(cursor
				.getColumnIndex("apply_type")));
		if (apply_type > 0) {
			return;
		}
		int receiver_RoleType = Integer.parseInt(cursor.getString(cursor
				.getColumnIndex("type")));
		// Passes phone, customer_id, im_id and name together with the row's role type and the
		// current tab type.
		showMessageUI(cursor.getString(cursor
				.getColumnIndex("phone")), cursor
				.getString(cursor.getColumnIndex("customer_id")),
				cursor.getString(cursor
				.getColumnIndex("im_id")),
				cursor.getString(cursor
						.getColumnIndex("name")),receiver_RoleType,mCurrentType);
	}

	/**
	 * Both addresses handed to MessageNewFragment.getArguments come from imid, not from number;
	 * number is not read anywhere in this method. The caller's endpoint is stored as uid, and from
	 * is stored as receiverType.
	 */
	public void showMessageUI(String number, String endpoint, String imid,String name,int from,int bjxhState) {

		String fullNumber = CallsUtils.getFullNumberWithoutBrackets(imid);
		String remoteUri = CallsUtils.getFullNumber(imid);

		Bundle arguments = MessageNewFragment.getArguments(fullNumber, remoteUri);
		arguments.putInt("receiverType", from);
		arguments.putInt("bjxhState", bjxhState);
		arguments.putString("uid", endpoint);
		arguments.putString("imid", imid);
		arguments.putString("name", name);

		Intent intent = new Intent(this, MessageActivity.class);
		// The from extra is always set to ContactsActivity, whatever screen opened this activity.
		arguments.putString("from", "ContactsActivity");
		intent.putExtras(arguments);
		startActivity(intent);
	}

	/**
	 * Created when the activity object is constructed, so it already exists when initData passes
	 * it to the observer and onClick passes it to the requests.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new ConversationContactsHandler(this);
	Cursor tempCursor;
	/**
	 * Chooses between initLoader and restartLoader in onResume; no code in this class sets it to
	 * true.
	 */
	boolean alreadyLoaded = false;
	private ConversationsContentObserver conversationsObserver;

	/**
	 * Handed to the DiagnoseRequest built in getConsultState.
	 */
	Handler getConsultHandler = new ConversationsActivityHandler(this);

}
