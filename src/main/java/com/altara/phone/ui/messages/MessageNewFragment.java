/*
 * Runs the chat screen with one contact: it loads that contact's thread for its imid and entry
 * consult state from a content provider, pages it into a list, and sends text, cards, files, voice
 * clips and call notices through a bound SIP service, saving messages locally as failed when no
 * account is registered. onAttach binds the service and registers observers, onCreate resolves
 * uid, imid and name, onViewCreated derives the remote SIP address, and onResume requests the
 * consult state, whose answer reaches doAfterGetState through getConsultHandler. The handler,
 * listener and receiver classes are built with this fragment and share its package-private fields,
 * above all consultType, which gates buttons, calls and message tags.
 */
package com.altara.phone.ui.messages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipCallSession;
import com.altara.phone.api.SipConfigManager;
import com.altara.phone.api.SipMessage;
import com.altara.phone.api.SipProfile;
import com.altara.phone.api.SipUri;
import com.altara.phone.db.DBAdapter;
import com.altara.phone.db.DBProvider;
import com.altara.phone.db.DBService;
import com.altara.phone.models.CallerInfo;
import com.altara.phone.service.SipNotifications;
import com.altara.phone.service.SipService;
import com.altara.phone.ui.PickupSipUri;
import com.altara.phone.ui.messages.component.SmileyParser;
import com.altara.phone.utils.CallHandlerPlugin;
import com.altara.phone.utils.EmojiUtils;
import com.altara.phone.utils.Log;
import com.altara.phone.utils.clipboard.ClipboardWrapper;
import com.altara.phone.utils.messages.MessageUtils;
import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ConsultFllowUpBean;
import com.zenvator.doctor.model.ConsultHZBean;
import com.zenvator.doctor.model.ConsultZZBean;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.model.PushMessageBean;
import com.zenvator.doctor.model.SipContentBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request2.DiagnoseRequest;
import com.zenvator.doctor.request2.FaceDiagnoseCanStartRequest;
import com.zenvator.doctor.request2.FollowUpValidRequest;
import com.zenvator.doctor.request2.ImUserListRequest;
import com.zenvator.doctor.request2.JudgeConsultStartRequest;
import com.zenvator.doctor.request3.RecommendDoctorRequest;
import com.zenvator.doctor.ui.adapter.ContactsCursorAdapter;
import com.zenvator.doctor.ui.consult.CompleteConsultActivity;
import com.zenvator.doctor.ui.consult.HealthyRecordsActivity;
import com.zenvator.doctor.ui.consult.ReplyTempletyActivity;
import com.zenvator.doctor.ui.doctor.AddDoctorActivity;
import com.zenvator.doctor.ui.doctor.SelectRecommendDoctorActivity;
import com.zenvator.doctor.ui.view.MySelectDialogActivity;
import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.KeyboardListenRelativeLayout;
import com.zenvator.doctor.widget.TopAutoListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compose a message
 */
@SuppressLint("ValidFragment")
public class MessageNewFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		View.OnClickListener, AdapterView.OnItemClickListener, CallSelectListener {
	/**
	 * Log tag shared by every Log and Logger call in this class.
	 */
	private static final String THIS_FILE = "MessageNewFragment";

	/**
	 * Static, so one handler is shared by every instance of this fragment and can be reached
	 * without holding one.
	 */
	public static Handler getPhoneGroupHandler = new EmptyHandler();

	/**
	 * Activity used for nearly every resource, resolver and service call. It is set by the
	 * one-argument constructor, or by onAttach when still null, and once more from getActivity()
	 * in onActivityCreated if both left it empty.
	 */
	Activity mActivity;

	/**
	 * Leaves mActivity null so that onAttach fills it in. The framework uses this constructor when
	 * it recreates the fragment, so all input must come from getArguments().
	 */
	public MessageNewFragment() {

	}

	/**
	 * Lets the caller hand over the activity before attach. The lint suppression covers a fragment
	 * constructor with arguments, which the framework never calls on recreation.
	 */
	@SuppressLint("ValidFragment")
	public MessageNewFragment(Activity activity) {
		// onAttach keeps this value instead of overwriting it, because it only assigns when
		// mActivity is still null.
		mActivity = activity;
	}

	/**
	 * State the chat was opened with, read from the "bjxhState" argument. It filters the thread
	 * query and the read-marking updates as "bjxh_state", and canCall compares it with consultType
	 * as text, e.g. 2 against "2".
	 */
	int comeInConsultType;
	/**
	 * Passed through to MessageAdapter1 when the adapter is built in onViewCreated.
	 */
	int receiverType;

	private LinearLayout layoutSubTitle, layoutSubTitleS;
	private TextView tvDoctorCompleteFollowup,
			tvDoctorInitiateConsultation, tvDoctorInitiateReferral,
			tvDoctorInitiateGroupConsultation;

	LinearLayout llayout_recommend_outside,
			llayout_recommend_inside;
	TextView tv_recommend_message;

	LinearLayout llayout_bottom_all;
	RelativeLayout rlayout_noty;
	TextView tv_noty;
	Button btn_noty_finish;

	LinearLayout llayout_bottom;
	LinearLayout llayout_bottom_input;
	LinearLayout llayout_bottom_record, llayout_bottom_call,
			llayout_bottom_more;
	TextView tv_bottom_record, tv_bottom_call, tv_bottom_more;
	EditText et_bottom_content;
	Button btn_bottom_send;
	// 录音键开关，更多框显隐
	RelativeLayout rlayout_bottom_down;
	View v_bottom_down, v_bottom_record, v_bottom_call, v_bottom_more;

	// 录音内容
	LinearLayout llayout_open_record;
	TextView tv_open_record, tv_open_record_volume;
	View v_op_record_btn;
	// 更多内容
	LinearLayout llayout_open_more;

	/**
	 * Set to TEXT_EMPTY in onCreate; it holds one of TEXT_VALID_SEND or TEXT_EMPTY.
	 */
	private int mToggleButtonStatu;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. Values 8 to 12 stay
	 * apart from MENU_ADD_* (2 to 7), PICKUP_SIP_URI (0), SAVE_CONTACT (1) and the literal codes
	 * 1000, 1005 and 1006.
	 */
	private static final int SECONDARY_MENU_TAKE_PIC = 8;
	private static final int SECONDARY_MENU_TAKE_VIDEO = 9;
	private static final int SECONDARY_MENU_RECORD_AUDIO = 10;
	static final int MENU_SEND_CARD = 11;
	private static final int MENU_SEND_TEMPLETY = 12;

	/**
	 * Root layout that reports soft keyboard show and hide; bindListener attaches a
	 * KeyboardStateListener to it.
	 */
	KeyboardListenRelativeLayout vKeyBordListenar;
	/**
	 * Normal and selected icon pairs, loaded in initHolder with bounds set to their minimum size,
	 * since a drawable without bounds draws nothing when used as a compound drawable.
	 */
	private Drawable doctorsessiontimeDrawable;
	private Drawable doctorsessionreplyDrawable;
	private Drawable doctorsessionoperateDrawable;

	private Drawable doctorsessiontime_onDrawable;
	private Drawable doctorsessionreply_onDrawable;
	private Drawable doctorsessionoperate_onDrawable;

	private View imageButton;// 更多发图片
	private View cameraButton;// 更多拍摄
	private View svideoButton;// 更多小视频
	private View phoneButton;// 更多语音
	private View otherButton;// 更多视频
	private View extend_templety_button;

	/**
	 * Consult detail beans, filled by doAfterGetState from the first element of the server's
	 * "message" array when consultType is "1", "2" or "3". onClick and doFinishFllowUpEvent
	 * dereference them, so they stay null until the state request has answered.
	 */
	ConsultFllowUpBean consultFllowUpBean;
	ConsultZZBean consultZZBean;
	ConsultHZBean consultHZBean;
	/**
	 * Two ids of the contact. onCreate fills whichever one is missing from the other through
	 * MessageUtils, and imid becomes the user part of the remote SIP address.
	 */
	String imid;
	String uid;
	/**
	 * Starts empty and is replaced with the contact's customer_id in initAvatar; the document
	 * button hands it to HealthyRecordsActivity.
	 */
	String patient_id = "";
	private String name;
	/**
	 * Taken from the login preferences in onCreate; myName is written into the body of every
	 * outgoing message as the sender name.
	 */
	private String myName;
	private String myUserCode;

	Handler mKeyBordHandler = new ConsultStateHandler(this);

	/**
	 * Attached to et_bottom_content in bindListener.
	 */
	private TextWatcher textWatcher = new InputTextWatcher(this);

	View currClickView = null;
	/**
	 * Click handler for the bottom bar, the notice button and the recommend bar, all wired in
	 * bindListener.
	 */
	View.OnClickListener mOnClickListener = new BottomBarClickListener(this);

	/**
	 * Touch handler shared by fullFromText and the hold-to-record button v_op_record_btn.
	 */
	View.OnTouchListener ontouchListener = new RecordButtonTouchListener(this);

	/**
	 * stopRecord posts the delayed StopRecordRunnable on this handler.
	 */
	Handler mRecordHandler = new RecordTimeHandler(this);

	/**
	 * Targets of the server requests: validMZHandler gets the FaceDiagnoseCanStartRequest answer,
	 * ifCanZZhandler and ifCanHZhandler the two JudgeConsultStartRequest answers, and
	 * recommendHandler the RecommendDoctorRequest answer sent after a card is chosen.
	 */
	Handler validMZHandler = new ConsultMenuHandler(this);
	Handler ifCanZZhandler = new ReferralHandler(this);
	Handler ifCanHZhandler = new GroupConsultHandler(this);
	Handler recommendHandler = new DismissHandler(this);

	/**
	 * 返回静默状态
	 */
	final void updateConsultDB(String consultState) {
		// Needs both a uid and an activity, otherwise nothing happens. consultState "1", "2" and
		// "3" set the matching isConsult, isReferral or isConsultation flag to true; for each
		// other kind whose flag column already reads "1", the matching status column gets the
		// completed label instead. Example: consultState "2" with isConsult "1" writes
		// isReferral=true and the sz_complete text into status_consult.
		if (!TextUtils.isEmpty(uid) && mActivity != null) {
			Cursor consultCursor = mActivity.getContentResolver().query(
					SipMessage.BJXH_CONTACT_URI, null, " customer_id =?",
					new String[] { uid }, null);

			// Only the first contact row with this customer_id is read; when no row matches,
			// nothing is written.
			if (consultCursor != null && consultCursor.moveToFirst()) {
				String status_consult = consultCursor.getString(consultCursor
						.getColumnIndex("isConsult"));
				String status_referral = consultCursor.getString(consultCursor
						.getColumnIndex("isReferral"));
				String status_consultation = consultCursor
						.getString(consultCursor
								.getColumnIndex("isConsultation"));

				// Collects only the columns this call changes, so untouched flags keep their
				// stored values.
				ContentValues values = new ContentValues();

				// 随访完成
				if ("1".equals(consultState)) {
					values.put("isConsult", true);
				} else if (!TextUtils.isEmpty(status_consult)
						&& "1".equals(status_consult)) {
					values.put("status_consult",
							mActivity.getString(R.string.sz_complete));
				}

				// 转诊完成
				if ("2".equals(consultState)) {
					values.put("isReferral", true);
				} else if (!TextUtils.isEmpty(status_referral)
						&& "1".equals(status_referral)) {
					values.put("status_referral",
							mActivity.getString(R.string.zz_complete));
				}

				// 会诊完成
				if ("3".equals(consultState)) {
					values.put("isConsultation", true);
				} else if (!TextUtils.isEmpty(status_consultation)
						&& "1".equals(status_consultation)) {
					values.put("status_consultation",
							mActivity.getString(R.string.hz_complete));
				}

				// Skips the update when no column was put, e.g. consultState "0" with none of the
				// three flags at "1".
				if (values.size() > 0)
					mActivity
							.getContentResolver()
							.update(SipMessage.BJXH_CONTACT_URI, values,
									" customer_id =?",
									new String[] { uid });
			}

			// The cursor is closed whether or not a row was found.
			if (consultCursor != null)
				consultCursor.close();
		}
	}

	/**
	 * DiagnoseRequest in initBJXHData posts the consult state answer to this handler.
	 */
	Handler getConsultHandler = new Handler(new ConsultTypeCallback(this));

	/**
	 * consultStr is the raw JSON that doAfterGetState parses. consultType is "0" to "7", starts at
	 * "0", and is parsed with Integer.parseInt as the state of every outgoing message.
	 * consultTypeTemp decides, in state "0", whether "message" is read as an array or an object.
	 */
	String consultStr;
	int cursorPos;
	String consultTypeTemp = "0";
	String consultType = "0";
	private String consultName = "";

	/**
	 * While isFromTemplete is true, sendIMMessage sends strTemplete instead of the input text and
	 * leaves the input box alone; sendIMMessage resets the flag when it runs to its end.
	 */
	private String strTemplete;
	private boolean isFromTemplete;

	String inputAfterText;
	boolean resetText;

	final void controlTopButton() {
		// Returns before touching views or strings while the fragment has no activity.
		if (mActivity == null)
			return;
		// Picks the top bar layout from consultType: "1", "2" and "3" show the consult buttons
		// (only "1" adds referral and group consultation), "0" and "4" hide them, "5" shows the
		// recommend bar enabled, "6" hides everything, and any other value leaves the views as
		// they are.
		if ("2".equals(consultType)) {
			layoutSubTitle.setVisibility(View.VISIBLE);
			llayout_recommend_outside.setVisibility(View.GONE);

			// The notice bar shows only when neither bottom panel is open, as judged by
			// ifHaveBellow.
			if(ifHaveBellow()){
				rlayout_noty.setVisibility(View.GONE);
			}else{
				rlayout_noty.setVisibility(View.VISIBLE);
			}
			tvDoctorCompleteFollowup
					.setText(mActivity.getString(R.string.push_msg_details_type_211_content));
			btn_noty_finish
			.setText(mActivity.getString(R.string.push_msg_details_type_211_content));

			tvDoctorInitiateConsultation.setVisibility(View.VISIBLE);
			tvDoctorInitiateReferral.setVisibility(View.GONE);
			tvDoctorInitiateGroupConsultation.setVisibility(View.GONE);
		}

		else if ("3".equals(consultType)) {
			layoutSubTitle.setVisibility(View.VISIBLE);
			llayout_recommend_outside.setVisibility(View.GONE);

			if(ifHaveBellow()){
				rlayout_noty.setVisibility(View.GONE);
			}else{
				rlayout_noty.setVisibility(View.VISIBLE);
			}
			tvDoctorCompleteFollowup
					.setText(mActivity.getString(R.string.push_msg_details_type_212_content));
			btn_noty_finish
			.setText(mActivity.getString(R.string.push_msg_details_type_212_content));

			tvDoctorInitiateConsultation.setVisibility(View.VISIBLE);
			tvDoctorInitiateReferral.setVisibility(View.GONE);
			tvDoctorInitiateGroupConsultation.setVisibility(View.GONE);
		}

		else if ("1".equals(consultType)) {
			layoutSubTitle.setVisibility(View.VISIBLE);
			llayout_recommend_outside.setVisibility(View.GONE);

			if(ifHaveBellow()){
				rlayout_noty.setVisibility(View.GONE);
			}else{
				rlayout_noty.setVisibility(View.VISIBLE);
			}
			tvDoctorCompleteFollowup
					.setText(mActivity.getString(R.string.doctor_complete_followup));
			btn_noty_finish
			.setText(mActivity.getString(R.string.doctor_complete_followup));
			tvDoctorInitiateConsultation.setVisibility(View.VISIBLE);
			tvDoctorInitiateReferral.setVisibility(View.VISIBLE);
			tvDoctorInitiateGroupConsultation.setVisibility(View.VISIBLE);
		}

		else if ("0".equals(consultType) || "4".equals(consultType)) {
			layoutSubTitle.setVisibility(View.GONE);
			rlayout_noty.setVisibility(View.GONE);

			// comeInConsultType is an int, so it is turned into text for the comparison. The
			// recommend bar appears, disabled, only for a state-0 chat that was opened with state
			// 5.
			if ("0".equals(consultType) && "5".equals(""+comeInConsultType)) {
				llayout_recommend_outside.setVisibility(View.VISIBLE);
				llayout_recommend_inside.setEnabled(false);
			}
		} else if ("5".equals(consultType)) {
			layoutSubTitle.setVisibility(View.GONE);
			llayout_recommend_outside.setVisibility(View.VISIBLE);
			llayout_recommend_inside.setEnabled(true);
			rlayout_noty.setVisibility(View.GONE);
		} else if ("6".equals(consultType)) {
			layoutSubTitle.setVisibility(View.GONE);
			llayout_recommend_outside.setVisibility(View.GONE);
			rlayout_noty.setVisibility(View.GONE);
		}
	}

	final boolean ifHaveBellow(){
		// True when the more panel or the record panel is visible.
		return  llayout_open_more.getVisibility()==View.VISIBLE || llayout_open_record.getVisibility()==View.VISIBLE;
	}

	private void registerRefreshReceiver() {
		// All the app's consult, call and SIP registration actions and the Wi-Fi and connectivity
		// changes go to one receiver. It is registered in onCreate and unregistered in onDestroy,
		// so it stays active while the fragment is stopped.
		IntentFilter filter = new IntentFilter();
		filter.addAction("zenvator_push_consult_change_receiver_doctor");
		filter.addAction("zenvator_incoming_call_receiver_doctor");
		filter.addAction("zenvator_sip_registering_receiver_doctor");
		filter.addAction("zenvator_sip_register_success_receiver_doctor");
		filter.addAction("zenvator_sip_register_failed_receiver_doctor");

		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		mActivity.registerReceiver(receiver, filter);
	}

	private void unRegisterBroadcastReceiver() {
		// receiver is assigned when the field is initialized, so this check always passes; the
		// call relies on onCreate having registered it before.
		if (receiver != null)
			mActivity.unregisterReceiver(receiver);
	}

	/**
	 * Handles every action registered in registerRefreshReceiver.
	 */
	public BroadcastReceiver receiver = new ConsultBroadcastReceiver(this);

	/**
	 * Codes passed to updateRegisterStatus; each one picks the text of the status bar at the top.
	 */
	static final int ACCOUNT_STATUS_CONNECT_FAILED = 0;
	static final int ACCOUNT_STATUS_CONNECTING = 1;
	static final int ACCOUNT_STATUS_CONNECTED = 2;
	static final int ACCOUNT_STATUS_NO_CONNECT = 3;

	private ClipboardWrapper clipboardManager;
	private DBAdapter database;
	private DBService db;
	private SipNotifications notifications;
	/**
	 * Cached answer of getHasActiveAccount. updateRegistration compares a fresh answer with it to
	 * decide whether to rebuild the header, and updateRegisterStatus sets it from the reported
	 * status.
	 */
	private boolean hasActiveAccount;

	final void updateRegisterStatus(int status) {
		// Ignores updates while the fragment is not added, e.g. when the receiver or observer
		// fires during teardown.
		if (!isAdded()) {
			return;
		}
		// Failed, connecting and no-connect show the bar with a slide-in animation; connected
		// hides it at once without the animation. CONNECTING leaves hasActiveAccount unchanged,
		// the other three overwrite it.
		switch (status) {
		case ACCOUNT_STATUS_CONNECT_FAILED:
			Logger.logInfo(THIS_FILE,
					"dev ------------updateRegisterStatus CONNECT_FAILED");
			imStatusBar.setText(mActivity
					.getString(R.string.sip_connect_failed));
			doImStatusBarVisiable();
			hasActiveAccount = false;
			break;
		case ACCOUNT_STATUS_CONNECTING:
			Logger.logInfo(THIS_FILE,
					"dev ------------updateRegisterStatus CONNECTING");
			imStatusBar.setText(mActivity.getString(R.string.sip_connecting));
			doImStatusBarVisiable();
			break;
		case ACCOUNT_STATUS_CONNECTED:
			Logger.logInfo(THIS_FILE,
					"dev ------------updateRegisterStatus CONNECTED");
			imStatusBar.setText(mActivity.getString(R.string.sip_connected));
			imStatusBarLayout.setVisibility(View.GONE);
			hasActiveAccount = true;
			break;
		case ACCOUNT_STATUS_NO_CONNECT:
			Logger.logInfo(THIS_FILE,
					"dev ------------updateRegisterStatus NO_CONNECT");
			imStatusBar.setText(mActivity.getString(R.string.sip_no_connect));
			doImStatusBarVisiable();
			hasActiveAccount = false;
			break;

		}
	}

	final void updateRegistration() {
		// Without a network it only shows the no-connect state. With a network it rebuilds the
		// address, header and consult data only when the active-account flag has flipped, so
		// repeated events with the same state do nothing.
		if (!MobileMedicalApplication
				.isNetworkAvailable(MobileMedicalApplication.getInstance())) {
			Logger.logInfo(THIS_FILE, "dev --------updateRegistration----no connect");
			updateRegisterStatus(ACCOUNT_STATUS_NO_CONNECT);
		} else {
			boolean hasActive = getHasActiveAccount();
			if (hasActiveAccount != hasActive) {
				hasActiveAccount = hasActive;
				setupFrom(from, fullFrom);
				updateHeader();
				initBJXHData();
			}
		}
	}

	/**
	 * Bound in onAttach and unbound in onDetach; service stays null until the binding completes,
	 * which is why every service call here checks it first.
	 */
	private ServiceConnection connection = new MessageNewServiceConnection(this);

	ISipService service;
	/**
	 * Request codes for the SIP address picker and the contact editor results.
	 */
	private static final int PICKUP_SIP_URI = 0;
	private static final int SAVE_CONTACT = 1;
	private static final int VOICE_EDITOR = 3;

	/**
	 * Request codes for picking images, videos, audio and other files.
	 */
	private static final int MENU_ADD_IMAGE = 2;
	private static final int MENU_ADD_VIDEO = 3;
	private static final int MENU_ADD_AUDIO = 4;
	private static final int MENU_ADD_OTHER = 7;

	public static final int SEND_TEXT_MESSAGE = 2000;
	/**
	 * Values for mToggleButtonStatu.
	 */
	private static final int TEXT_VALID_SEND = 1;
	private static final int TEXT_EMPTY = 2;

	private AccountChooserButtonAdd accountChooserButton;
	private LinearLayout textEditorModeView;
	private LinearLayout mAdditionalMenu;
	private View newpanel;
	private View sendpanel;
	private TextView nameView;
	private TextView deNumberView;

	private TextView backButton;
	/**
	 * Holds the shown remote name or contact. sendIMMessage, prepareSendFile and sendMessageNoUI
	 * read its trimmed text as the destination and do nothing when it is empty.
	 */
	EditText fullFromText;

	private TextView numAsNameView;
	private TextView documentButton;

	private AlertDialog mMenuDialog;
	/**
	 * picPath and videoPath remember where the camera was told to write, because the capture
	 * result may come back without a data Uri.
	 */
	private String picPath;
	private String videoPath;
	private TextView imStatusBar;
	LinearLayout imStatusBarLayout;

	private UserPreferencesSource loginPref;

	/**
	 * The dialog built last by setDialogStyle or setDialogStyleSingle; dismissDialog closes it.
	 */
	public AlertDialog dlg;
	/**
	 * Built once by playProgressDialog and then reused by every request that shows a spinner.
	 */
	private AlertDialog progressDialog;

	@Override
	public void onAttach(Activity activity) {
		// Keeps the activity given to the constructor rather than replacing it.
		if (mActivity == null)
			mActivity = activity;
		super.onAttach(activity);
		// Registered once per attach; notifyForDescendants is true so status changes under any
		// account sub-URI reach the observer, which posts to mHandler.
		if (statusObserver == null) {
			statusObserver = new MessageNewAccountObserver(this, mHandler);
			mActivity.getContentResolver().registerContentObserver(
					SipProfile.ACCOUNT_STATUS_URI, true, statusObserver);
		}
		// BIND_AUTO_CREATE starts the SIP service if needed. The binding completes later, so code
		// that runs soon after (see onViewCreated) retries when service is still null.
		mActivity.bindService(new Intent(mActivity, SipService.class),
				connection, Context.BIND_AUTO_CREATE);
		// A second receiver for the system phone and exit-chat actions; onDetach unregisters it,
		// unlike the refresh receiver, which onDestroy handles.
		IntentFilter intFilter = new IntentFilter();
		intFilter.addAction("com.broadcast.systemphone");
		intFilter.addAction("exit_chat_window_doctor");
		mActivity.registerReceiver(mBroadcastReceiver, intFilter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(THIS_FILE, "onActivityResult--requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",intent=" + data);
		// A doctor card was chosen. Unless the chat was opened with state 5 or 6, the server is
		// first told about the recommendation; the card itself is then sent as "text/card" in
		// every case.
		if (MENU_SEND_CARD == requestCode && resultCode == Activity.RESULT_OK) {
			DoctorBean doctorBean = (DoctorBean) data
					.getSerializableExtra("doctor_bean");
			if (doctorBean != null) {
				if (5 != comeInConsultType && 6 != comeInConsultType) {
					playProgressDialog(mActivity);
					RecommendDoctorRequest request = new RecommendDoctorRequest(
							recommendHandler, mActivity);
					request.setDoctorAndPatientIds(doctorBean.getId(), uid);
					request.execute();
				}
				String conentString = MessageUtils.setIMCardContent(doctorBean
						.getId(), "1", doctorBean.getDocName(), doctorBean
						.getDocTitle(), doctorBean.getDocRoomName(),
						doctorBean.getDocHospital(), doctorBean.getDocExports(),
						doctorBean.getHeadSculpture());

				// Integer.parseInt needs consultType to be a number; it is always one of "0" to
				// "7" here.
				sendIMMessage(conentString, "text/card", "", 0L, 0L,
						Integer.parseInt(consultType));
			}
		} else if (MENU_SEND_TEMPLETY == requestCode && resultCode == Activity.RESULT_OK) {
			// The template text goes into the input box because sendIMMessage takes plain text
			// from there.
			et_bottom_content.setText(data.getStringExtra("content"));
			sendIMMessage("", "text/plain", "", 0L, 0L, Integer.parseInt(consultType));
		} else if (1000 == requestCode
				&& resultCode == Activity.RESULT_OK) {
			// Result of gotoAddDoctorActivity: the returned "str" is sent as a plain text message.
			String conentString = data.getStringExtra("str");
			sendStringMessage(conentString);
		} else if (1005 == requestCode && resultCode == Activity.RESULT_OK) {
			int mPosition = data.getIntExtra("position", 0);
			// Photo source chooser: position 0 means the camera, which is used only when it can
			// actually be opened; any other position opens the gallery.
			if (mPosition == 0) {
				if (!judgeCameraPermission()) {
					playShortToast(mActivity.getString(R.string.camera_permission_error));
					return;
				}
				goToTakePicture();
			} else {
				goToPick(mActivity, "image/*", MENU_ADD_IMAGE);
			}
		} else if (1006 == requestCode && resultCode == Activity.RESULT_OK) {
			int mPosition = data.getIntExtra("position", 0);
			// Call mode chooser: position 0 means an audio call, any other position a video call.
			if (mPosition == 0) {
				makeCall();
			} else {
				makeVideoCall();
			}
		} else if (requestCode == PICKUP_SIP_URI) {
			// A picked number is turned into a SIP URI with the account's domain before it becomes
			// the remote address.
			if (resultCode == Activity.RESULT_OK) {
				String sipUri = data.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				SipProfile acc = accountChooserButton.getSelectedAccount();
				if (acc != null && acc.id != SipProfile.INVALID_ID) {
					sipUri = formatNumber(sipUri, acc);
				}

				setupFrom(sipUri, sipUri);

			}
			// The header and thread reload only once a remote address exists; this branch returns
			// early and skips the super call.
			if (!TextUtils.isEmpty(remoteFrom)) {
				updateHeader();
				loadMessageContent();
			}
			return;
		} else if (requestCode == SAVE_CONTACT) {
			if (resultCode == Activity.RESULT_OK) {
				String displayName = data.getStringExtra("name");
				// An empty name from the contact editor hides all three header name views.
				if (TextUtils.isEmpty(displayName)) {
					nameView.setVisibility(View.GONE);
					deNumberView.setVisibility(View.GONE);
					numAsNameView.setVisibility(View.GONE);
				} else {
					nameView.setVisibility(View.VISIBLE);
					deNumberView.setVisibility(View.GONE);
					numAsNameView.setVisibility(View.GONE);
					nameView.setText(displayName);
					deNumberView.setText(data.getStringExtra("tel_phone"));
				}
			}
			Log.d(THIS_FILE, "On activity result--SAVE_CONTACT--intent="
					+ data);
		} else if (requestCode == MENU_ADD_IMAGE
				|| requestCode == SECONDARY_MENU_TAKE_PIC) {
			if (resultCode == Activity.RESULT_OK) {
				String p;
				// A picker returns a content Uri that is turned into a file path; a camera capture
				// without a Uri falls back to picPath.
				if (data != null && data.getData() != null) {
					p = MessagePhotoUtils.queryPathFromMediaDB(mActivity,
							data.getData());
				} else {
					p = picPath;
				}
				// Only photos taken with the camera are announced to the media scanner, so they
				// show up in the gallery.
				if (requestCode == SECONDARY_MENU_TAKE_PIC) {
					MediaScannerConnection.scanFile(mActivity,
							new String[] { p },
							new String[] { "image/*" }, null);
				}
				prepareSendFile(p, "image/*", ""
						+ (t2 - t1) / 1000L,
						Integer.parseInt(consultType));
			}
		} else if (requestCode == MENU_ADD_VIDEO
				|| requestCode == SECONDARY_MENU_TAKE_VIDEO) {
			if (resultCode == Activity.RESULT_OK) {
				// A capture without a data Uri keeps the path given to the camera in
				// goToTakeVideo.
				String p = videoPath;
				if (data != null && data.getData() != null) {
					p = MessagePhotoUtils.queryPathFromMediaDB(mActivity,
							data.getData());

				}
				prepareSendFile(p, "video/*", ""
						+ (t2 - t1) / 1000L,
						Integer.parseInt(consultType));
			}
		} else if (requestCode == MENU_ADD_AUDIO
				|| requestCode == SECONDARY_MENU_RECORD_AUDIO) {
			Log.d(THIS_FILE, "On activity result--audio--intent=" + data
					+ ",requestCode=" + requestCode);
			if (resultCode == Activity.RESULT_OK) {
				// Audio is sent only when a data Uri came back; no fallback path is kept for it.
				if (data != null && data.getData() != null) {
					String p = MessagePhotoUtils.queryPathFromMediaDB(
							mActivity, data.getData());
					prepareSendFile(p, "audio/amr", "" + (t2 - t1) / 1000L,
							Integer.parseInt(consultType));
				}
			}
		} else if (requestCode == MENU_ADD_OTHER) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getData() != null) {
					String p = MessagePhotoUtils.queryPathFromMediaDB(
							mActivity, data.getData());
					String mt = MimeUtils.getMimeType(p);

					if (mt.startsWith("image")) {
						prepareSendFile(p, "image/*", ""
								+ (t2 - t1) / 1000L,
								Integer.parseInt(consultType));
					} else {
						prepareSendFile(p, "application/*", ""
								+ (t2 - t1) / 1000L,
								Integer.parseInt(consultType));
					}
				}
			}
		}
		// Reached by every branch except the PICKUP_SIP_URI branch and the failed camera check,
		// which return early.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void bindListener() {
		// Header and consult buttons go to this fragment's onClick; the bottom bar goes to
		// mOnClickListener; the record button and the input field get touch handlers.
		documentButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		accountChooserButton.setOnClickListener(this);

		tvDoctorCompleteFollowup.setOnClickListener(this);
		tvDoctorInitiateConsultation.setOnClickListener(this);
		tvDoctorInitiateReferral.setOnClickListener(this);
		tvDoctorInitiateGroupConsultation.setOnClickListener(this);

		fullFromText.setOnTouchListener(ontouchListener);
		llayout_recommend_inside.setOnClickListener(mOnClickListener);
		rlayout_bottom_down.setOnClickListener(mOnClickListener);
		btn_noty_finish.setOnClickListener(mOnClickListener);
		llayout_bottom_record.setOnClickListener(mOnClickListener);
		llayout_bottom_call.setOnClickListener(mOnClickListener);
		llayout_bottom_more.setOnClickListener(mOnClickListener);
		btn_bottom_send.setOnClickListener(mOnClickListener);
		v_op_record_btn.setOnTouchListener(ontouchListener);
		et_bottom_content.addTextChangedListener(textWatcher);

		et_bottom_content.setOnTouchListener(new InputAreaTouchListener(this));

		vKeyBordListenar
				.setOnKeyboardStateChangedListener(new KeyboardStateListener(this));
	}

	final void checkAccount() {
		// acc_id is stored wrapped in angle brackets, so the remote address is wrapped the same
		// way before comparing. Example: remoteFrom "sip:1001@d" matches acc_id "<sip:1001@d>",
		// which means the chat is with the signed-in account itself.
		SipProfile acc = getAccount();
		if (remoteFrom != null && acc != null
				&& ("<" + remoteFrom + ">").equals(acc.acc_id)
				&& !mActivity.isFinishing()) {
			// Runs on the UI thread, so this check can be started from a background thread such as
			// AccountCheckThread.
			mActivity.runOnUiThread(new NoChatSelfRunnable(this));
		}
	}

	private SipProfile getAccount() {
		List accounts;

		// The adapter is opened only for this read and closed right after; the first stored
		// account is treated as the current one, or null when none is stored.
		database.open();
		accounts = database.getListAccounts();
		database.close();
		if (accounts != null && accounts.size() > 0) {
			return (SipProfile) accounts.get(0);
		}
		return null;
	}

	/**
	 * 连接SIP线程
	 * @return boolean
	 */
	private boolean checkAccountStatus() {
		// Returns true only with a network and a first account whose id is valid, and updates the
		// status bar in each case; initBJXHData uses the result to decide whether to ask the
		// server.
		if (!MobileMedicalApplication
				.isNetworkAvailable(MobileMedicalApplication.getInstance())) {
			Logger.logInfo(THIS_FILE, "dev --------updateRegisterStatus----no connect");
			updateRegisterStatus(ACCOUNT_STATUS_NO_CONNECT);
			return false;
		} else {
			SipProfile acc = getAccount();
			if (acc != null && acc.id != SipProfile.INVALID_ID) {
				Logger.logInfo(THIS_FILE, "dev --------updateRegisterStatus----connect success");
				updateRegisterStatus(ACCOUNT_STATUS_CONNECTED);
				return true;
			} else {
				Logger.logInfo(THIS_FILE, "dev --------updateRegisterStatus----connect failed");
				updateRegisterStatus(ACCOUNT_STATUS_CONNECT_FAILED);
				return false;
			}
		}
	}

	private void chooseSipUri() {
		Intent it = new Intent(mActivity, PickupSipUri.class);
		startActivityForResult(it, PICKUP_SIP_URI);
	}

	private String formatNumber(String number, SipProfile acc) {
		// Removes spaces and tabs, then adds "sip:" and, when there is no "@", the account's
		// default domain. Example: "100 1" with domain "d" becomes "sip:1001@d"; "1001@e" becomes
		// "sip:1001@e".
		String to = number.replaceAll("[ \t]", "");
		if (Pattern.matches(".*@.*", to)) {
			return "sip:" + to;
		} else if (acc != null && !TextUtils.isEmpty(acc.getDefaultDomain())) {
			return "sip:" + to + "@" + acc.getDefaultDomain();
		} else {
			return "sip:" + to;
		}
	}

	public static Bundle getArguments(String sender, String fullSender) {
		// Both keys are left out when sender is null; onViewCreated reads them back as "sender"
		// and "full_sender".
		Bundle bundle = new Bundle();
		if (sender != null) {
			bundle.putString("sender", sender);
			bundle.putString("full_sender", fullSender);
		}
		return bundle;
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// Keeps the argument bundle itself; validFollowUp and doFinishFllowUpEvent later put their
		// extras into it, so those extras stay in the fragment's arguments.
		bundle = getArguments();
		receiverType = bundle.getInt("receiverType");
		comeInConsultType = bundle.getInt("bjxhState");
		Logger.logInfo(THIS_FILE, "dev=====get bundle= comeInConsultType="+ comeInConsultType);
		uid = bundle.getString("uid");
		imid = bundle.getString("imid");
		name = bundle.getString("name");

		// A local preferences object for the names; the field of the same name is set further
		// down.
		UserPreferencesSource loginPref = new UserPreferencesSource(mActivity);
		myName = loginPref.getName();
		myUserCode = loginPref.getUsercode();

		if (!TextUtils.isEmpty(uid)) {
			Logger.logInfo(THIS_FILE, "dev=====get bundle= uid="+ uid);
		}
		// Missing ids are filled in order: imid from uid, then uid from imid, then the name from
		// either, and finally the name falls back to imid, so name is only empty when imid is too.
		if (!TextUtils.isEmpty(uid) && TextUtils.isEmpty(imid)) {
			imid = MessageUtils.getContactImidByUid(mActivity, uid);
		}
		if (TextUtils.isEmpty(uid) && !TextUtils.isEmpty(imid)) {
			uid = MessageUtils.getContactUidByImid(mActivity, imid);
		}
		if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(imid)) {
			name = MessageUtils.getContactNameByImidOrUid(mActivity, imid,
					uid);
		}
		if (TextUtils.isEmpty(name)) {
			name = imid;
		}
		hasActiveAccount = getHasActiveAccount();
		Logger.logInfo(THIS_FILE,"dev====== uid="+ uid);
		Logger.logInfo(THIS_FILE,"dev====== imid="+ imid);
		Logger.logInfo(THIS_FILE,"dev====== name="+ name);
		Logger.logInfo(THIS_FILE,"dev====== hasActiveAccount="+ hasActiveAccount);

		// Total message count at creation. When it fits in one page (20 or fewer) pull-to-refresh
		// is marked as having nothing more to load.
		msgCount = getAllMsgCount();
		if (msgCount<=this.pageSize) {
			hasRefreshNoMoreMsg = true;
		}
		page = 1;
		Logger.logInfo(THIS_FILE, "dev====== getAllMsgCount="+ msgCount);
		notifications = new SipNotifications(mActivity);
		clipboardManager = ClipboardWrapper.getInstance(mActivity);
		db = new DBService(mActivity);
		// The input starts in the empty state.
		mToggleButtonStatu = TEXT_EMPTY;
		mInputMethodManager = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.loginPref = new UserPreferencesSource(mActivity);

		// Registered here and unregistered in onDestroy.
		registerRefreshReceiver();
	}

	private boolean getHasActiveAccount() {
		Cursor c;

		// Counts account rows with active=1; a null cursor counts as no active account.
		c = mActivity.getContentResolver().query(SipProfile.ACCOUNT_URI,
				ACC_PROJECTION, "active=?",
				new String[] { "1" }, null);
		if (c != null) {
			boolean hasActive = c.getCount() > 0;
			c.close();
			return hasActive;
		}

		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The row view's tag carries the message's MIME type, type and direction. Prompt messages
		// get no menu at all, call records get only delete, failed outgoing messages add resend,
		// and plain or advice text adds copy.
		MessageAdapter1.MessageListItemViews itemViews = (MessageAdapter1.MessageListItemViews) ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView
				.getTag();
		String mt = itemViews.mimetype;
		int type = itemViews.type;
		boolean isOut = itemViews.outGoingMsg;

		if (!"text/prompt".equals(mt)) {
			if (!"application/phone".equals(mt)) {
				if (isOut && type == SipMessage.MESSAGE_TYPE_FAILED) {
					menu.add(0, MENU_RESEND, 1, R.string.resend_message);
				}
				if ("text/plain".equals(mt)
						|| "text/advice".equals(mt)) {
					menu.add(0, MENU_COPY, 2, R.string.copy_message_text);
				}
			}
			menu.add(0, MENU_DELETE, 3, R.string.delete_message_text);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		Logger.logInfo(THIS_FILE, "dev===onContextItemSelected===info.position="
				+ info.position);
		Logger.logInfo(THIS_FILE, "dev=onContextItemSelected=mAdapter.getCount="
				+ mAdapter.getCount());
		// info.position is one higher than the adapter index, which onLoadFinished also assumes
		// when it calls setSelection(position + 1).
		Cursor c = (Cursor) mAdapter.getItem(info.position - 1);
		if (c != null) {
			SipMessage msg = new SipMessage(c);
			switch (item.getItemId()) {
			case MENU_COPY: {
				// Copies the body with the state marker removed by MessageUtils.escapeBjxhState.
				clipboardManager.setText(msg.getDisplayName(), MessageUtils.escapeBjxhState(msg.getBodyContent()));
				break;
			}
			case MENU_DELETE:
			case MENU_DELETE_VOICE: {
				// Deletes by message id and restarts loader 0, so the list is queried again.
				mActivity.getContentResolver().delete(SipMessage.MESSAGE_URI,
						"id=" + msg.getId(), null);
				getLoaderManager().restartLoader(0, getArguments(), this);
				break;
			}
			case MENU_FORWARD: {
				forwardMessage(msg);
				break;
			}
			case MENU_RESEND: {
				String mt = msg.getMimeType();
				// Text kinds are resent as message bodies; every other kind is treated as a file.
				// Nothing happens while the service is not bound.
				if (service != null) {
					if (mt.equals("text/plain")
							|| mt.equals("text/arimage")
							|| mt.equals("text/card")
							|| mt.equals("text/advice")
							|| mt.equals("text/prompt")) {
						resendImMessage(msg);
					} else {
						reprepareSendFile(msg);
					}
				}
				break;
			}
			}
		}
		return super.onContextItemSelected(item);
	}

	private void forwardMessage(SipMessage msg) {
		Intent it = new Intent(mActivity, PickupSipUri.class);
		Bundle bundle = new Bundle();
		bundle.putString("im_body", msg.getBody());
		bundle.putString("im_mimetype", msg.getMimeType());

		// File bodies are split on "@@@###": part 2 is the file name or path, part 1 the duration.
		// An incoming file is turned into a local path, while an outgoing body already holds the
		// sender's own path.
		if (!msg.getMimeType().equals("text/plain")) {
			String fileM = msg.getBody().split("@@@###")[2];
			String p;
			if (!msg.isOutgoing()) {

				p = MessagePhotoUtils.getMyFilePath(mActivity, fileM, msg.getMimeType());
			} else {
				p = fileM;
			}
			bundle.putString("im_path", p);

			bundle.putString("im_time", msg.getBody().split("@@@###")[1]);

		}

		it.putExtras(bundle);
		this.startActivity(it);
	}

	/**
	 * Context menu item ids checked in onContextItemSelected.
	 */
	public static final int MENU_COPY = 1;
	public static final int MENU_DELETE = 2;
	public static final int MENU_DELETE_VOICE = 3;
	public static final int MENU_FORWARD = 4;
	public static final int MENU_RESEND = 5;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The options menu and the context menu are enabled once the list exists.
		setHasOptionsMenu(true);
		mListView.setOnCreateContextMenuListener(this);

		if (mActivity == null)
			mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initHolder must run first, because the layout, header and listener setup below all use
		// the views it looks up.
		View v = inflater.inflate(R.layout.message_fragment, container, false);

		database = new DBAdapter(mActivity);

		initHolder(v);

		initLayoutParams();

		initHead(v);

		setMenuItemClickListener(v);

		bindListener();

		cameraButton.setOnClickListener(this);
		createVoiceRangeDialog();

		setConsultBtnLayoutParams();

		// The bottom input stays hidden until doAfterGetState learns the consult state.
		llayout_bottom.setVisibility(View.GONE);

		// On first launch the more panel opens once and the flag is saved, so later launches start
		// in the plain input state.
		if (!loginPref.isFirstLaunch()) {
			showMoreEvent();
			loginPref.setFirstLaunch(true);
		}

		return v;
	}

	private void initHolder(View v) {
		// Looks up every view used later and keeps them in fields, then loads the icon drawables.
		fullFromText = (EditText) v.findViewById(R.id.subject);
		fullFromText.setTextColor(Color.BLACK);
		recordTimeInfo = (TextView) v.findViewById(R.id.recordtimeinfo);

		accountChooserButton = (AccountChooserButtonAdd) v
				.findViewById(R.id.accountChooserButton);
		accountChooserButton.setShowExternals(false);
		imStatusBarLayout = (LinearLayout) v.findViewById(R.id.ll_acc_status);
		imStatusBar = (TextView) v.findViewById(R.id.tv_acc_status);
		newpanel = v.findViewById(R.id.newpanel);
		sendpanel = v.findViewById(R.id.sendpanel);
		backButton = (TextView) v.findViewById(R.id.back_button);
		nameView = (TextView) v.findViewById(R.id.name);
		deNumberView = (TextView) v.findViewById(R.id.de_number);
		numAsNameView = (TextView) v.findViewById(R.id.number_as_name);
		textEditorModeView = (LinearLayout) v
				.findViewById(R.id.button_with_counter);
		mAdditionalMenu = (LinearLayout) v.findViewById(R.id.additional_menu);
		documentButton = (TextView) v.findViewById(R.id.document_button);

		vKeyBordListenar = (KeyboardListenRelativeLayout) v
				.findViewById(R.id.vKeyBordListenar);

		layoutSubTitle = (LinearLayout) v.findViewById(R.id.layoutSubTitle);
		layoutSubTitleS = (LinearLayout) v.findViewById(R.id.layoutSubTitleS);

		tvDoctorCompleteFollowup = (TextView) v
				.findViewById(R.id.tvDoctorCompleteFollowup);

		tvDoctorInitiateConsultation = (TextView) v
				.findViewById(R.id.tvDoctorInitiateConsultation);

		tvDoctorInitiateReferral = (TextView) v
				.findViewById(R.id.tvDoctorInitiateReferral);

		tvDoctorInitiateGroupConsultation = (TextView) v
				.findViewById(R.id.tvDoctorInitiateGroupConsultation);

		llayout_recommend_outside = (LinearLayout) v
				.findViewById(R.id.llayout_recommend_outside);
		llayout_recommend_inside = (LinearLayout) v
				.findViewById(R.id.llayout_recommend_inside);

		tv_recommend_message = (TextView) v
				.findViewById(R.id.tv_recommend_message);

		llayout_bottom_all = (LinearLayout) v
				.findViewById(R.id.llayout_bottom_all);
		rlayout_noty = (RelativeLayout) v.findViewById(R.id.rlayout_noty);
		tv_noty = (TextView) v.findViewById(R.id.tv_noty);
		btn_noty_finish = (Button) v.findViewById(R.id.btn_noty_finish);

		llayout_bottom = (LinearLayout) v.findViewById(R.id.llayout_bottom);
		llayout_bottom_input = (LinearLayout) v
				.findViewById(R.id.llayout_bottom_input);
		llayout_bottom_record = (LinearLayout) v
				.findViewById(R.id.llayout_bottom_record);
		llayout_bottom_call = (LinearLayout) v
				.findViewById(R.id.llayout_bottom_call);
		llayout_bottom_more = (LinearLayout) v
				.findViewById(R.id.llayout_bottom_more);
		et_bottom_content = (EditText) v.findViewById(R.id.et_bottom_content);

		rlayout_bottom_down = (RelativeLayout) v
				.findViewById(R.id.rlayout_bottom_down);
		v_bottom_down = v.findViewById(R.id.v_bottom_down);
		v_bottom_record = v.findViewById(R.id.v_bottom_record);
		v_bottom_call = v.findViewById(R.id.v_bottom_call);
		v_bottom_more = v.findViewById(R.id.v_bottom_more);

		tv_bottom_record = (TextView) v.findViewById(R.id.tv_bottom_record);
		tv_bottom_call = (TextView) v.findViewById(R.id.tv_bottom_call);
		tv_bottom_more = (TextView) v.findViewById(R.id.tv_bottom_more);

		llayout_open_record = (LinearLayout) v
				.findViewById(R.id.llayout_open_record);
		tv_open_record = (TextView) v.findViewById(R.id.tv_open_record);
		tv_open_record_volume = (TextView) v
				.findViewById(R.id.tv_open_record_volume);

		v_op_record_btn = v.findViewById(R.id.v_op_record_btn);
		llayout_open_more = (LinearLayout) v
				.findViewById(R.id.llayout_open_more);
		btn_bottom_send = (Button) v.findViewById(R.id.btn_bottom_send);

		cameraButton = v.findViewById(R.id.extend_camera_button);

		doctorsessiontimeDrawable = getResources().getDrawable(
				R.drawable.btn_yuyue);
		doctorsessiontimeDrawable
				.setBounds(0, 0, doctorsessiontimeDrawable
						.getMinimumWidth(), doctorsessiontimeDrawable
						.getMinimumHeight());
		doctorsessionreplyDrawable = getResources().getDrawable(
				R.drawable.btn_bingqing);
		doctorsessionreplyDrawable.setBounds(0, 0, doctorsessionreplyDrawable
				.getMinimumWidth(), doctorsessionreplyDrawable
				.getMinimumHeight());
		doctorsessionoperateDrawable = getResources().getDrawable(
				R.drawable.btn_zhenduan);
		doctorsessionoperateDrawable.setBounds(0, 0,
				doctorsessionoperateDrawable.getMinimumWidth(),
				doctorsessionoperateDrawable.getMinimumHeight());
		doctorsessiontime_onDrawable = getResources().getDrawable(
				R.drawable.btn_yuyue_selected);
		doctorsessiontime_onDrawable.setBounds(0, 0,
				doctorsessiontime_onDrawable.getMinimumWidth(),
				doctorsessiontime_onDrawable.getMinimumHeight());
		doctorsessionreply_onDrawable = getResources().getDrawable(
				R.drawable.btn_bingqing_selected);
		doctorsessionreply_onDrawable.setBounds(0, 0,
				doctorsessionreply_onDrawable.getMinimumWidth(),
				doctorsessionreply_onDrawable.getMinimumHeight());
		doctorsessionoperate_onDrawable = getResources().getDrawable(
				R.drawable.btn_zhenduan_selected);
		doctorsessionoperate_onDrawable.setBounds(0, 0,
				doctorsessionoperate_onDrawable.getMinimumWidth(),
				doctorsessionoperate_onDrawable.getMinimumHeight());
	}

	private void initLayoutParams() {
		// All sizes are given in design pixels and scaled to the screen by ScreenUtils.
		ScreenUtils.setTextSize(tv_bottom_record, 25);
		ScreenUtils.setTextSize(tv_bottom_call, 25);
		ScreenUtils.setTextSize(tv_bottom_more, 25);

		ScreenUtils.setTextSize(tv_open_record_volume, 24);

		ScreenUtils.setTextSize(tv_noty, 30);
		ScreenUtils.setTextSize(btn_noty_finish, 30);

		LinearLayout.LayoutParams layoutParams_rlayout_noty = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleWidth(96));

		layoutParams_rlayout_noty.setMargins(ScreenUtils.scaleWidth(20),
				ScreenUtils.scaleWidth(15), ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(37));
		rlayout_noty.setLayoutParams(layoutParams_rlayout_noty);

		RelativeLayout.LayoutParams layoutParams_btn_noty_finish = new RelativeLayout.LayoutParams(
				ScreenUtils.scaleWidth(220), ScreenUtils.scaleWidth(70));
		layoutParams_btn_noty_finish.setMargins(0, ScreenUtils.scaleWidth(13),
				ScreenUtils.scaleWidth(30), 0);
		layoutParams_btn_noty_finish.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn_noty_finish.setLayoutParams(layoutParams_btn_noty_finish);

		LinearLayout.LayoutParams layoutParams_llayout_bottom = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(68), ScreenUtils.scaleWidth(68));
		layoutParams_llayout_bottom.setMargins(ScreenUtils.scaleWidth(20),
				ScreenUtils.scaleWidth(15), 0, 0);

		LinearLayout.LayoutParams layoutParams_v_bottom_down = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(68), ScreenUtils.scaleWidth(68));
		layoutParams_v_bottom_down.setMargins(ScreenUtils.scaleWidth(20),
				ScreenUtils.scaleWidth(15), ScreenUtils.scaleWidth(20), 0);
		v_bottom_record.setLayoutParams(layoutParams_v_bottom_down);

		LinearLayout.LayoutParams layoutParams_v_bottom_call = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(68), ScreenUtils.scaleWidth(68));
		layoutParams_v_bottom_call.setMargins(0, ScreenUtils.scaleWidth(15), 0, 0);
		v_bottom_call.setLayoutParams(layoutParams_v_bottom_call);

		LinearLayout.LayoutParams layoutParams_v_bottom_more = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(68), ScreenUtils.scaleWidth(68));
		layoutParams_v_bottom_more.setMargins(ScreenUtils.scaleWidth(20),
				ScreenUtils.scaleWidth(15), ScreenUtils.scaleWidth(20), 0);
		v_bottom_more.setLayoutParams(layoutParams_v_bottom_more);

		LinearLayout.LayoutParams layoutParams_btn_bottom_send = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(136), ScreenUtils.scaleWidth(68));
		layoutParams_btn_bottom_send.setMargins(ScreenUtils.scaleWidth(10),
				ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(30), 0);
		btn_bottom_send.setLayoutParams(layoutParams_btn_bottom_send);

		// Width 1 with weight 1 lets the input field take whatever width the buttons leave.
		LinearLayout.LayoutParams layoutParams_et_bottom_content = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(1), LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_et_bottom_content.setMargins(ScreenUtils.scaleWidth(0),
				ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(17));
		layoutParams_et_bottom_content.weight = 1;
		et_bottom_content.setLayoutParams(layoutParams_et_bottom_content);

		et_bottom_content.setPadding(ScreenUtils.scaleWidth(5), ScreenUtils.scaleWidth(5),
				ScreenUtils.scaleWidth(5), ScreenUtils.scaleWidth(5));

		LinearLayout.LayoutParams layoutParams_rlayout_bottom_down = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(1), ScreenUtils.scaleWidth(120));
		layoutParams_rlayout_bottom_down.weight = 1;
		rlayout_bottom_down.setLayoutParams(layoutParams_rlayout_bottom_down);

		RelativeLayout.LayoutParams layoutParams_v_bottom_down_RelativeLayout = new RelativeLayout.LayoutParams(
				ScreenUtils.scaleWidth(52), ScreenUtils.scaleWidth(18));
		layoutParams_v_bottom_down_RelativeLayout
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		v_bottom_down
				.setLayoutParams(layoutParams_v_bottom_down_RelativeLayout);

		LinearLayout.LayoutParams layoutParams_llayout_open_record = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleWidth(445));
		llayout_open_record.setLayoutParams(layoutParams_llayout_open_record);

		LinearLayout.LayoutParams layoutParams_v_op_record_btn = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(220), ScreenUtils.scaleWidth(220));
		layoutParams_v_op_record_btn.setMargins(0, ScreenUtils.scaleWidth(20), 0, 0);
		layoutParams_v_op_record_btn.gravity = Gravity.CENTER_HORIZONTAL;
		v_op_record_btn.setLayoutParams(layoutParams_v_op_record_btn);

		LinearLayout.LayoutParams layoutParams_tv_open_record = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleWidth(35));
		layoutParams_tv_open_record.setMargins(0, ScreenUtils.scaleWidth(85), 0, 0);
		layoutParams_tv_open_record.gravity = Gravity.CENTER_HORIZONTAL;
		tv_open_record.setLayoutParams(layoutParams_tv_open_record);
		ScreenUtils.setTextSize(tv_open_record, 24);

		LinearLayout.LayoutParams layoutParams_tv_open_record_volume = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(230), ScreenUtils.scaleWidth(35));
		layoutParams_tv_open_record_volume.setMargins(0, ScreenUtils.scaleWidth(85), 0,
				0);
		layoutParams_tv_open_record_volume.gravity = Gravity.CENTER_HORIZONTAL;
		tv_open_record_volume.setLayoutParams(layoutParams_tv_open_record_volume);
	}

	private void initHead(View v) {
		// The screen size is cached in the application statics the first time either value is
		// zero, before any scaled size below is computed.
		if (MobileMedicalApplication.screenWidth == 0
				|| MobileMedicalApplication.screenHeight == 0) {
			WindowManager wm = mActivity.getWindowManager();
			MobileMedicalApplication.screenDensity = getResources().getDisplayMetrics().density;
			MobileMedicalApplication.screenWidth = wm.getDefaultDisplay()
					.getWidth();
			MobileMedicalApplication.screenHeight = wm.getDefaultDisplay()
					.getHeight();
		}

		RelativeLayout relativeLayout_message_head = (RelativeLayout) v
				.findViewById(R.id.include_message_head);

		RelativeLayout.LayoutParams layoutParams_relativeLayout_message_head = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(94));
		relativeLayout_message_head
				.setLayoutParams(layoutParams_relativeLayout_message_head);

		RelativeLayout.LayoutParams layoutParams_backButton = new RelativeLayout.LayoutParams(
				ScreenUtils.scaleWidth(100), RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_backButton.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams_backButton.setMargins(ScreenUtils.scaleWidth(21), ScreenUtils
				.scaleHeight(32), 0, 0);
		backButton.setLayoutParams(layoutParams_backButton);

		ScreenUtils.setTextSize(backButton, 32);
		ScreenUtils.setTextSize(documentButton, 32);
		ScreenUtils.setTextSize(nameView, 40);
		ScreenUtils.setTextSize(deNumberView, 40);
		ScreenUtils.setTextSize(numAsNameView, 40);
		View viewHorizontalLine = v
				.findViewById(R.id.viewHorizontalLine);
		RelativeLayout.LayoutParams layoutParams_viewHorizontalLine = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		layoutParams_viewHorizontalLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewHorizontalLine.setLayoutParams(layoutParams_viewHorizontalLine);

		// Sizes the consult and recommend bars and their text.
		initTitleButtonLayoutParams();

		ScreenUtils.setTextSize(imStatusBar, 32);
		LinearLayout.LayoutParams layoutParams_imStatusBar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_imStatusBar.setMargins(ScreenUtils.scaleWidth(10),
				ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20));
		layoutParams_imStatusBar.gravity = Gravity.CENTER;
		imStatusBar.setLayoutParams(layoutParams_imStatusBar);

	}

	private void initTitleButtonLayoutParams() {
		RelativeLayout.LayoutParams layoutParams_titleTwoButton = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(100));
		layoutSubTitle.setLayoutParams(layoutParams_titleTwoButton);
		llayout_recommend_outside
				.setLayoutParams(layoutParams_titleTwoButton);

		LinearLayout.LayoutParams layoutParams_subTitleTwoButton = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_subTitleTwoButton.weight = 1;
		layoutParams_subTitleTwoButton.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(15), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(15));

		layoutSubTitleS.setLayoutParams(layoutParams_subTitleTwoButton);
		llayout_recommend_inside
				.setLayoutParams(layoutParams_subTitleTwoButton);

		ScreenUtils.setTextSize(tvDoctorCompleteFollowup, 28);
		ScreenUtils.setTextSize(tvDoctorInitiateReferral, 28);
		ScreenUtils.setTextSize(tvDoctorInitiateGroupConsultation, 28);
		ScreenUtils.setTextSize(tvDoctorInitiateConsultation, 28);

		ScreenUtils.setTextSize(tv_recommend_message, 32);

	}

	/**
	 * Created in onAttach and removed in onDetach, so it exists at most once per attach.
	 */
	private MessageNewAccountObserver statusObserver = null;
	private Long targetAccountId = null;

	/**
	 * Given to the account-status observer, which posts to it.
	 */
	Handler mHandler = new SendStringHandler(this);

	@Override
	public void onDestroy() {
		// Closes the spinner, lets the adapter release its resources, tells the service no chat is
		// being viewed, and drops the refresh receiver from onCreate.
		super.onDestroy();
		dismissProgressDialog();
		if (mAdapter != null) {
			mAdapter.onDestory();
		}
		if (service != null) {
			try {
				service.setViewingMessageImid(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		unRegisterBroadcastReceiver();
	}

	@Override
	public void onDetach() {
		// Undoes onAttach in reverse: observer, service binding, receiver. unbindService errors
		// are swallowed, for example when the binding never completed.
		if (statusObserver != null) {
			mActivity.getContentResolver().unregisterContentObserver(
					statusObserver);
			statusObserver = null;
		}
		try {
			mActivity.unbindService(connection);
		} catch (Exception e) {
			// just in case

		}
		service = null;
		if (mBroadcastReceiver != null)
			mActivity.unregisterReceiver(mBroadcastReceiver);
		super.onDetach();
	}

	public boolean canCall() {
		// Calls are allowed only for states "1" to "7" and only when the current state equals the
		// state the chat was opened with. Example: consultType "2" with comeInConsultType 2
		// returns true, with 5 returns false; consultType "0" always returns false.
		if ("1".equals(consultType) || "2".equals(consultType)
				|| "3".equals(consultType) || "4".equals(consultType)
				|| "5".equals(consultType) || "6".equals(consultType)
				|| "7".equals(consultType)) {
			return  consultType.equals(""+comeInConsultType);
		}
		return  false;
	}

	@Override
	public void onClick(View v) {
		// First dispatch on the view id for the header and more-panel buttons; the identity checks
		// below then handle the consult buttons, which have no case here.
		switch (v.getId()) {
		case R.id.back_button: {
			mActivity.finish();
			MediaPlayerUtils.getInstance(mActivity).stopPlayback();
			break;
		}
		case R.id.document_button: {
			Intent intent = new Intent(mActivity, HealthyRecordsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("patient_id", patient_id);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case R.id.extend_camera_button: {

			break;
		}
		case R.id.extend_image_button: {
			Intent intent = new Intent(mActivity, MySelectDialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", MySelectDialogActivity.TYPE_PHOTO_SOURCE);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1005);
			break;
		}

		case R.id.extend_phone_button: {
			makeCall();
			break;
		}
		case R.id.extend_video_button: {
			makeVideoCall();
			break;
		}
		case R.id.extend_svideo_button: {
			goToPick(mActivity, "video/*", MENU_ADD_VIDEO);
			break;
		}
		case R.id.extend_templety_button:
			Intent intent = new Intent(mActivity, ReplyTempletyActivity.class);
			startActivityForResult(intent, MENU_SEND_TEMPLETY);
			break;
		}

		if (v == tvDoctorCompleteFollowup) {
			doFinishFllowUpEvent();
		} else if (v == tvDoctorInitiateConsultation) {
			// The patient id comes from the bean of the current state; for any other state the
			// request runs without one.
			playProgressDialog(mActivity);
			FaceDiagnoseCanStartRequest request = new FaceDiagnoseCanStartRequest(validMZHandler, mActivity);
			if ("1".equals(consultType)) {
				request.handleResponse(consultFllowUpBean.getPatientId());
			} else if ("2".equals(consultType)) {
				request.handleResponse(consultZZBean.getPatientId());
			} else if ("3".equals(consultType)) {
				request.handleResponse(consultHZBean.getPatientId());
			}
			request.execute();
		} else if (v == tvDoctorInitiateReferral) {
			// Like group consultation: the server first judges whether this follow-up may start a
			// referral; ifCanZZhandler then opens the doctor picker in referral mode.
			playProgressDialog(mActivity);
			JudgeConsultStartRequest request = new JudgeConsultStartRequest(ifCanZZhandler, mActivity);
			request.setIds(consultFllowUpBean.getPatientId(), consultFllowUpBean.getId());
			request.execute();
		} else if (v == tvDoctorInitiateGroupConsultation) {
			playProgressDialog(mActivity);
			JudgeConsultStartRequest request = new JudgeConsultStartRequest(ifCanHZhandler, mActivity);
			request.setIds(consultFllowUpBean.getPatientId(), consultFllowUpBean.getId());
			request.execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onPause() {
		super.onPause();

		if (service != null) {
			try {
				service.setViewingMessageFrom(null);

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(imid)) {
			ContentValues values = new ContentValues();
			values.put("read", true);
			mActivity
					.getContentResolver()
					.update(SipMessage.MESSAGE_URI,
							values,
							"im_id=? and bjxh_state=? and read=0",
							new String[] { imid, "" + comeInConsultType });
		}
	}

	@Override
	public void onResume() {
		Log.d(THIS_FILE, "Resume compose message act");
		super.onResume();

		// The consult state is fetched again on every resume, so state changes made elsewhere show
		// up here.
		initBJXHData();

		if (service != null) {
			try {
				// Refreshes the camera flag, then registers this imid as viewed and clears
				// notifications, all only while the service is bound.
				judgeCameraPermission();
				if (imid != null) {
					service.setViewingMessageFrom(imid);
					service.setViewingMessageImid(imid);
				}
				// Remove and clear relative notifications
				service.clearAllNotification();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	public boolean isHaveCall() {

		if (service != null) {
			try {
				if (imid != null) {
					if (!TextUtils.isEmpty(service.getCalleeImid())){
						return true;
					}
				}
			} catch (Exception e) {

			}
		}
		return false;
	}

	public boolean isHaveVideoCall() {

		if (service != null) {
			try {
				if (imid != null) {
					SipCallSession mSession = service.getActiveCall();
					if (!TextUtils.isEmpty(service.getCalleeImid())) {
						if(!mSession.isIncoming() && service.getSelfPhoneKey() ==1){
							return true;
						}else if(mSession.isIncoming() && service.getRemotePhoneKey() ==1){
							return true;
						}
					}
				}
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public boolean isHaveOtherCall(boolean hasVideo,String remoteImid) {

		if (service != null) {
			try {
				if (remoteImid != null) {
					// Asks the service whether a call with another contact is running; remote
					// errors count as no.
					return service.isHaveOtherCall(hasVideo, remoteImid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void placeVideoCall() {
		Bundle opts = new Bundle();
		// The "opt_call_video" flag is the only difference between an audio and a video call.
		opts.putBoolean("opt_call_video", true);
		placeCallWithOption(opts);
	}

	private void placeCallWithOption(Bundle b) {

		// Checks in order: network (shows a dialog), service binding, then a valid account, which
		// otherwise triggers re-registration. Playback is stopped before dialing.
		if (!MobileMedicalApplication
				.isNetworkAvailable(MobileMedicalApplication.getInstance())) {
			String title = mActivity.getString(R.string.note);
			String text = mActivity.getString(R.string.sip_no_connect);
			String buttonText = mActivity.getString(R.string.Ensure);
			setDialogStyleSingle(mActivity, text, title, buttonText, null);
			return;
		}

		if (service == null)
			return;

		stopPlayAudio();

		SipProfile acc = accountChooserButton.getSelectedAccount();

		if (acc == null || acc.id == SipProfile.INVALID_ID) {
			reRegisterAccount();
			Logger.logError(THIS_FILE, "dev===== offline");
			return;
		}

		Long accountToUse = acc.id;

		if (!TextUtils.isEmpty(imid)) {
			String numberToCall = formatNumber(imid, acc);
			if (numberToCall == null)
				return;
			Logger.logInfo(THIS_FILE, "dev====msgfrag=========== imid=" + imid);
			Logger.logInfo(THIS_FILE, "dev====msgfrag==== accountToUse="+ accountToUse);

			// Non-negative ids are normal SIP accounts; any other negative id except -1 is handed
			// to a call handler plugin.
			if (accountToUse >= 0) {
				if (remoteFrom == null) {
					setupFrom(numberToCall, numberToCall);
					this.updateHeader();
				}
				try {
					// The call is tagged with uid, imid and the mapped consult state before it is
					// placed, so the service can link it to this chat.
					service.makeCallBjxhState(uid, imid,
							ContactsCursorAdapter.identity(Integer.parseInt(consultType)));

					service.makeCallWithOptions(imid, accountToUse.intValue(),
							consultType, b);

				} catch (RemoteException e) {
					Log.e(THIS_FILE, "Service can't be called to make the call");
				}
			} else if (accountToUse.longValue() != -1L) {
				CallHandlerPlugin ch = new CallHandlerPlugin(mActivity);
				ch.loadFrom(accountToUse, imid, new PluginLoadListener(this));
			}
		}
	}

	/**
	 * @param ch
	 */
	final void placePluginCall(CallHandlerPlugin ch) {
		// Tells the service to ignore the plugin's next outgoing number before firing the plugin's
		// pending intent; a cancelled intent is only logged.
		try {

			String n = ch.getNextExcludeTelNumber();
			if (service != null && n != null) {
				try {
					service.ignoreNextOutgoingCallFor(n);
				} catch (RemoteException e) {
					Log.e(THIS_FILE, "Impossible to ignore next outgoing call",
							e);
				}
			}
			ch.getIntent().send();
		} catch (PendingIntent.CanceledException e) {
			Log.e(THIS_FILE, "Pending intent cancelled", e);
		}
	}

	public void makeCall() {
		// Refused with a toast while another call is running; when canCall fails, nothing happens
		// and no message is shown.
		if (isHaveOtherCall(false,imid)) {
			playShortToast(mActivity.getString(R.string.error_msg_1003));
			return;
		}

		if (canCall()) {

			// When the app setting asks for it, a call notice is posted in the chat before
			// dialing.
			if (MobileMedicalApplication.isSendMsgForCall) {
				sendIMMessage("", "application/phone", "", 0L, 0L,
						Integer.parseInt(consultType));
			}
			Logger.logInfo(THIS_FILE, "dev====== makeAudioCall");
			placeCallWithOption(null);
		}
	}

	public void makeVideoCall() {

		if (isHaveOtherCall(true,imid)) {
			playShortToast(mActivity.getString(R.string.error_msg_1003));
			return;
		}

		// A video call also needs a camera that can be opened.
		if (!judgeCameraPermission()) {
			playShortToast(mActivity
					.getString(R.string.camera_permission_error));
			return;
		}

		if (canCall()) {
			if (MobileMedicalApplication.isSendMsgForCall) {
				sendIMMessage("", "application/videophone", "", 0L, 0L,
						Integer.parseInt(consultType));
			}
			Logger.logInfo(THIS_FILE, "dev====== makeVideoCall");
			placeVideoCall();
		}
	}

	final void startRecord(){
		// t1 marks the start; stopRecord compares it with t2 to drop clips shorter than a second.
		isStartRecord = true;
		MediaPlayerUtils.getInstance(mActivity).stopPlayback();// 先结束播放
		t1 = System.currentTimeMillis();
		AudioManager mAudioManager;
		showVolumeView();
		try {
			mAudioManager = (AudioManager) mActivity
					.getSystemService(Context.AUDIO_SERVICE);
			MediaRecordUtils.pauseBackgroundMusic(mAudioManager);
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
			// The file is named after the current time with ".3gp", but is recorded as MPEG-4 with
			// AAC at 44.1 kHz.
			String fileName = System.currentTimeMillis() + ".3gp";
			String myPath = MessagePhotoUtils.getMyFilePath(mActivity, fileName,
					"audio/3gp");
			mRecAudioFile = new File(myPath);
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setAudioSamplingRate(44100);
			mMediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mMediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();

			// Starts the 60-second countdown. A leftover timer and task are cancelled first so
			// only one ticks, once a second after a one-second delay.
			mRecordTimeLimit = RECORD_AUDIO_TIMELIMIT;
			if (mRecordTask != null) {
				mRecordTask.cancel();
			}
			if (mRecordTimer != null) {
				mRecordTimer.cancel();
			}

			// The volume thread reads the recorder and reports to voicehandler.
			voiceThread = new VoiceThread(mMediaRecorder,voicehandler);
			voiceThread.start();

			mRecordTimer = new Timer();
			mRecordTask = new RecordTimerTask(this);
			mRecordTimer.schedule(mRecordTask, 1000L, 1000L);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mActivity,
					mActivity.getString(R.string.recording_permission_error),
					Toast.LENGTH_SHORT).show();
			// Any failure to set up the recorder toasts and stops without the "too short" message.
			stopRecord(false);
		}
	}

	final void stopPlayAudio(){

		// Message 2 on mEventHandler stops voice playback.
		Message msg = Message.obtain();
		msg.what = 2;
		mEventHandler.sendMessage(msg);

	}

	final void stopRecord(){

		// Puts the record hint back, then stops as if the stop button had been pressed.
		if (tv_open_record_volume.getVisibility() == View.VISIBLE) {
			tv_open_record_volume.setVisibility(View.GONE);
			tv_open_record.setVisibility(View.VISIBLE);
		}
		tv_open_record_volume.setText("");
		stopRecord(true);
	}

	final void stopRecord(boolean isStopBtn){
		try {
			// Does nothing unless a recording is running.
			if (isStartRecord) {
				t2 = System.currentTimeMillis();
				hideVolumeView();
				if (tv_open_record_volume.getVisibility() == View.VISIBLE) {
					tv_open_record_volume.setVisibility(View.GONE);
					tv_open_record.setVisibility(View.VISIBLE);
				}

				if (mRecordTask != null) {
					mRecordTask.cancel();
					mRecordTask = null;
				}
				if (mRecordTimer != null) {
					mRecordTimer.cancel();
					mRecordTimer = null;
				}

				if (voiceThread != null) {
					voiceThread.pause();
				}

				// Clips under 1000 ms are thrown away at once; longer ones are finished 500 ms
				// later by StopRecordRunnable. Example: released after 800 ms with isStopBtn true
				// shows the "too short" toast; after 3000 ms the clip is finished.
				if (t2 - t1 < 1000L) {
					if (isStopBtn) {
						Toast.makeText(mActivity, mActivity.getString(R.string.recording_time_too_short),
								Toast.LENGTH_SHORT).show();
					}
					isStartRecord = false;
					if (mMediaRecorder != null) {
						// release runs even if stop throws, so the recorder is always freed on
						// this path.
						try {
							mMediaRecorder.stop();
						} finally {
							mMediaRecorder.release();
							mMediaRecorder = null;
						}
					}

				} else {
					mRecordHandler.postDelayed(new StopRecordRunnable(this, isStopBtn), 500L);
				}
			}
		} catch (Exception e) {

		}
	}

	private BroadcastReceiver mBroadcastReceiver = new SystemDialBroadcastReceiver(this);

	/**
	 * Recording state: t1 and t2 are the start and stop times in milliseconds, also used by
	 * onActivityResult for durations. isGoneing and needVisible track the status bar's slide-out
	 * animation.
	 */
	boolean isStartRecord = false;// 判断是否已开始录音
	private TextView recordTimeInfo;
	MediaRecorder mMediaRecorder;
	File mRecAudioFile;
	long t1;
	long t2;
	boolean isGoneing = false;
	boolean needVisible = false;
	Animation mVisiableAnimation = null;
	Animation mGoneAnimation = null;

	private void doImStatusBarGone() {
		// Starts the slide-out only when the bar is showing and not already sliding out.
		if (imStatusBarLayout.getVisibility() != View.GONE && !isGoneing) {
			mGoneAnimation = AnimationUtils.loadAnimation(mActivity,
					R.anim.translate_top_bar_gone);
			mGoneAnimation.setAnimationListener(new MessageNewAnimationListener(this));
			imStatusBarLayout.startAnimation(mGoneAnimation);
		}
	}

	final void doImStatusBarVisiable() {
		// Showing the status bar hides the consult and recommend bars. While a slide-out runs,
		// only needVisible is set, so the bar is not shown mid-animation.
		layoutSubTitle.setVisibility(View.GONE);
		llayout_recommend_outside.setVisibility(View.GONE);
		if (isGoneing) {
			if (!needVisible) {
				needVisible = true;
			}
		} else {
			if (imStatusBarLayout.getVisibility() != View.VISIBLE) {
				imStatusBarLayout.setVisibility(View.VISIBLE);
				mVisiableAnimation = AnimationUtils.loadAnimation(mActivity,
						R.anim.translate_top_bar);
				imStatusBarLayout.startAnimation(mVisiableAnimation);
				needVisible = false;
			}
		}
	}

	final void doSelectEvent(View v) {
		// Each bottom button toggles: a second tap on record or on more returns to the text input
		// with the keyboard.
		if (v == llayout_bottom_record) {
			if (rlayout_bottom_down.getVisibility() == View.VISIBLE) {
				// 显示输入
				showEditTextEvent();
			} else {
				showRecordEvent();
			}
		} else if (v == llayout_bottom_more) {

			if (llayout_open_more.getVisibility() == View.VISIBLE) {
				// 显示输入
				showEditTextEvent();
			} else {
				showMoreEvent();
			}
		}
	}

	private void setMenuItemClickListener(View v) {

		// Wires the more-panel buttons to this fragment's onClick.
		imageButton = v.findViewById(R.id.extend_image_button);
		imageButton.setOnClickListener(this);

		phoneButton = v.findViewById(R.id.extend_phone_button);
		phoneButton.setOnClickListener(this);

		otherButton = v.findViewById(R.id.extend_video_button);
		otherButton.setOnClickListener(this);

		svideoButton = v.findViewById(R.id.extend_svideo_button);
		svideoButton.setOnClickListener(this);

		extend_templety_button = v
				.findViewById(R.id.extend_templety_button);
		extend_templety_button.setOnClickListener(this);
	}

	/**
	 * Set to RECORD_AUDIO_TIMELIMIT when a recording starts.
	 */
	int mRecordTimeLimit;

	private void showVolumeView() {
		tv_open_record_volume.setVisibility(View.VISIBLE);
		tv_open_record.setVisibility(View.GONE);
		tv_open_record_volume.setText("0:00");
	}

	private void hideVolumeView() {
		tv_open_record_volume.setVisibility(View.GONE);
		tv_open_record.setVisibility(View.VISIBLE);
	}

	final void updateRecordTime(Message msg) {
		// arg1 is turned into the displayed value by subtracting it from 60, and the recording
		// stops once it reaches 0. Example: arg1 55 shows "0:05", arg1 45 shows "0:15".
		int currRecordTime = msg.arg1;
		if (currRecordTime >= 1) {
			if (tv_open_record_volume.getVisibility() == View.GONE) {
				tv_open_record_volume.setVisibility(View.VISIBLE);
				tv_open_record.setVisibility(View.GONE);
			}
			int time = RECORD_AUDIO_TIMELIMIT - currRecordTime;
			// Values below 10 get a leading zero, so 5 shows as "0:05".
			if (time < 10) {
				tv_open_record_volume.setText("0:0" + time);
			} else {
				tv_open_record_volume.setText("0:" + time);
			}
		}
		if (currRecordTime <= 0) {
			stopRecord();
		}
	}

	/**
	 * Longest recording in seconds.
	 */
	public static final int RECORD_AUDIO_TIMELIMIT = 60;
	private Timer mRecordTimer;
	private TimerTask mRecordTask;
	public static final int MSG_RECORD_TIMER_EVENT = 100;
	VoiceThread voiceThread;
	/**
	 * Receives volume reports from VoiceThread; onViewCreated also uses it to post delayed
	 * retries.
	 */
	private Handler voicehandler = new RecordVolumeHandler(this);

	private ImageView amplitudeView;
	private Dialog voiceDialog;

	private void createVoiceRangeDialog() {
		// Built only once; it cannot be cancelled by the user.
		if (voiceDialog == null) {
			amplitudeView = (ImageView) mActivity.getLayoutInflater()
					.inflate(R.layout.compose_vocie_amplitude_view, null);
			voiceDialog = new AlertDialog.Builder(mActivity).setView(
					amplitudeView).setCancelable(false).create();
		}
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// The list is a TopAutoListView; mEventHandler goes to both the list and the adapter, so
		// playback events from either arrive in one place.
		mListView = (TopAutoListView) getListView();

		mListView.setDivider(null);

		mAdapter = new MessageAdapter1(mActivity, null,
				MessageUtils.getFullSelf(mActivity), receiverType);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setHandler(mEventHandler);
		mListView.setOnRefreshListener(new MessageRefreshListener(this));

		MessageAdapter1.setEventHandler(mEventHandler);

		mAdapter.setMakeCallListener(this);

		// The address comes from the arguments on a fresh start and from onSaveInstanceState after
		// recreation.
		if (savedInstanceState == null) {
			from = getArguments().getString("sender");
			fullFrom = getArguments().getString("full_sender");
		} else {
			from = savedInstanceState
					.getString("sender");
			fullFrom = savedInstanceState
					.getString("full_sender");
		}

		forwardMessage = getArguments().getString("im_body");
		pushMessageBean = (PushMessageBean) getArguments().getSerializable(
				"pushMessageBean");
		// A forwarded message: the address is the picked phone number plus the active account's
		// domain.
		if (!TextUtils.isEmpty(forwardMessage)) {

			from = getArguments().getString(Intent.EXTRA_PHONE_NUMBER);

			String domain = getdomain();
			if (!TextUtils.isEmpty(domain)) {

				from = "sip:" + from + "@"
						+ domain.replace("sip:", "");
				fullFrom = "<" + from + ">";
			}
			if (getArguments().getString("im_mimetype").equals(
					"text/plain")) {
				// The service may not be bound yet, so sending is retried once after 100 ms.
				if (service == null) {
					voicehandler.postDelayed(new ForwardMessageRunnable(this), 100L);
				} else {
					forwardMessage();
				}
			} else {
				if (service == null) {
					voicehandler.postDelayed(new SendPendingFileRunnable(this), 100L);
				} else {
					prepareSendFile(getArguments().getString(
							"im_path"), getArguments()
							.getString("im_mimetype"), getArguments()
							.getString("im_time"), Integer.parseInt(consultType));
				}
			}
		}

		// With an imid, the address built from it replaces any earlier one. Example: imid "1001"
		// and domain "sip:d" give "sip:1001@d" and full address "<sip:1001@d>".
		if (!TextUtils.isEmpty(imid)) {
			String domain = getdomain();
			if (!TextUtils.isEmpty(domain)) {
				from = "sip:" + imid + "@"
						+ domain.replace("sip:", "");
				fullFrom = "<" + from + ">";
			}
		}

		// Without a full address the bare one is used for both.
		if (fullFrom == null)
			fullFrom = from;
		setupFrom(from, fullFrom);
		// No address at all keeps the send panel with just the name shown.
		if (remoteFrom == null) {
			newpanel.setVisibility(View.GONE);
			sendpanel.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(name)) {
				nameView.setText(name);
				nameView.setVisibility(View.VISIBLE);
			}
		} else {
			updateHeader();
		}

		getArguments().getString("bottomMenu");
		initAvatar();

		// Checks on another thread whether the chat is with the signed-in account itself (see
		// checkAccount).
		new AccountCheckThread(this).start();
		hideKeyBord();
	}

	public void initAvatar() {
		Cursor contactCursor = null;
		// The contact row found by imid supplies the name, patient_id and avatar URL. When there
		// is no row, the server is asked about this imid instead.
		if (mActivity != null)
			contactCursor = mActivity.getContentResolver().query(
					SipMessage.BJXH_CONTACT_URI, null,
					"im_id=?" , new String[]{imid}, null);
		String contactAvatarUrl = "";
		if (contactCursor != null && contactCursor.getCount() > 0) {
			contactCursor.moveToFirst();
			name = contactCursor.getString(contactCursor
					.getColumnIndex("name"));
			patient_id = contactCursor.getString(contactCursor
					.getColumnIndex("customer_id"));
			contactAvatarUrl = contactCursor.getString(contactCursor
					.getColumnIndex("img"));
			contactCursor.getInt(contactCursor
					.getColumnIndex("type"));
		} else {
			List<String> phoneList =  new ArrayList<String>();
			phoneList.add(imid);
			setImPhoneList(phoneList);
		}
		if (contactCursor != null)
			contactCursor.close();

		// 设置头像
		if(!TextUtils.isEmpty(contactAvatarUrl))
			mAdapter.setOpAvatarUrl(contactAvatarUrl);

		mAdapter.setOpUid(uid);

		// 设置自己头像
		String selfAvatar ="";
		String avatarUid = "";
		// The own avatar uses getAvatar and getUid from the login preferences.
		if (loginPref != null) {
			selfAvatar = loginPref.getAvatar();
			avatarUid = loginPref.getUid();
		}
		mAdapter.setSelfAvatarUrl(selfAvatar);
		mAdapter.setSelfUid(avatarUid);

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// remoteFrom is saved both bare and wrapped in angle brackets, matching what onViewCreated
		// reads back.
		outState.putString("sender", remoteFrom);
		outState.putString("full_sender", "<" + remoteFrom + ">");
	}

	void sendStringMessage(String conentString) {
		SmileyParser parser = SmileyParser.getInstance(mActivity);
		// The text goes through the input box, because sendIMMessage reads the message from there.
		et_bottom_content.setText(parser.addSmileySpans(conentString));
		sendIMMessage("", "text/plain", "", 0L, 0L,
				Integer.parseInt(consultType));
	}

	public void setComingBjxhState(int consultState) {
		// Changing the state reloads the thread, because the loader and the read-marking filter by
		// it.
		comeInConsultType = consultState;
		loadMessageContent();
	}

	public String getUid() {
		return uid;
	}

	public void setOnQuitListener(OnQuitListener listener) {
		this.quitListener = listener;
	}

	private void loadMessageContent() {
		// Restarts loader 0, which leads to onLoadFinished and a fresh page query.
		getLoaderManager().restartLoader(0, getArguments(), this);
		if (!TextUtils.isEmpty(imid)) {
			ContentValues values = new ContentValues();
			values.put("read", true);
			mActivity
					.getContentResolver()
					.update(SipMessage.MESSAGE_URI,
							values,
							"im_id=? and bjxh_state=? and read=0",
							new String[] { imid, "" + comeInConsultType });

			// Own messages of this chat still at type 6 are set to MESSAGE_TYPE_FAILED, so they
			// show as failed and offer resend in the context menu.
			ContentValues values1 = new ContentValues();
			values1.put("type", SipMessage.MESSAGE_TYPE_FAILED);
			mActivity
					.getContentResolver()
					.update(SipMessage.MESSAGE_URI,
							values1,
							"im_id =? and bjxh_state=? and sender = 'SELF' and type = 6",
							new String[] { imid, "" + comeInConsultType });
		}
	}

	/**
	 * Columns read from the accounts table by getHasActiveAccount.
	 */
	private static final String[] ACC_PROJECTION = new String[] { "id", "acc_id",
			"reg_uri", "proxy",
			"default_uri_scheme", "display_name",
			"wizard" };

	TopAutoListView mListView;
	/**
	 * Paging state: pageSize is 20 rows, msgCount is the total at creation, page is the number of
	 * pages shown, lastOffset is the start of the previous page, isRefreshMsg marks a
	 * pull-to-refresh in progress and hasRefreshNoMoreMsg stops further loading.
	 */
	private int pageSize = 20;
	private int msgCount;
	private int lastOffset = 0;
	private int page;
	boolean isRefreshMsg = false;
	private boolean hasRefreshNoMoreMsg = false;

	private String forwardMessage;

	interface OnQuitListener {
		void onQuit();
	}

	private OnQuitListener quitListener;
	private MessageAdapter1 mAdapter;

	/**
	 * The other side's SIP URI without angle brackets; only setupFrom assigns it.
	 */
	String remoteFrom;
	private String from = null;
	private String fullFrom = null;
	private InputMethodManager mInputMethodManager;
	private PushMessageBean pushMessageBean;
	Bundle bundle;

	/**
	 * Handles playback events from the list and the adapter; message 2 is sent by stopPlayAudio.
	 */
	Handler mEventHandler = new VoicePlaybackHandler(this);

	Dialog dialog = null;

	/**
	 * 初始化数据
	 */
	final void initBJXHData() {
		// No request without a registered account and a uid.
		if (!checkAccountStatus()||TextUtils.isEmpty(uid)) {
			return;
		}
		numAsNameView.setVisibility(View.GONE);

		playProgressDialog(mActivity);
		// The state answer goes to getConsultHandler, which leads on to doAfterGetState.
		DiagnoseRequest diagnoseRequest = new DiagnoseRequest(getConsultHandler, mActivity);
		diagnoseRequest.handleResponse(uid);
		diagnoseRequest.execute();
	}

	final void doAfterGetState(String consultState) {
		// State "0" hides the bottom input; any other state shows it.
		if ("0".equals(consultState)) {
			if (llayout_bottom.getVisibility() == View.VISIBLE) {
				llayout_bottom.setVisibility(View.INVISIBLE);
			}

			llayout_bottom_all.setVisibility(View.GONE);
		} else {
			llayout_bottom.setVisibility(View.VISIBLE);
			llayout_bottom_all.setVisibility(View.VISIBLE);
		}

		try {
			JSONObject consultJson = new JSONObject(consultStr);
			// consultStr is parsed according to consultType. State "0" reads patName from the
			// first array element when consultTypeTemp is "1", otherwise "name" from the object;
			// states "1" to "3" map the first array element to their bean; state "4" reads "name".
			if ("0".equals(consultType)) {
				try {
					if ("1".equals(consultTypeTemp)) {
						consultName = consultJson.getJSONArray("message")
								.getJSONObject(0).optString("patName");
					} else {
						consultName = consultJson.getJSONObject("message")
								.optString("name");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("1".equals(consultType)) {// 随访
				// A missing or empty "message" array throws here and is caught by the outer
				// JSONException handler, which leaves the bean as it was.
				JSONObject json = (JSONObject) consultJson.getJSONArray(
						"message").get(0);
				try {
					consultFllowUpBean = JsonBeanMapper
							.jsonToObject(json, ConsultFllowUpBean.class);
					consultName = consultFllowUpBean.getPatName();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("2".equals(consultType)) {// 转诊
				JSONObject json = (JSONObject) consultJson.getJSONArray(
						"message").get(0);
				try {
					consultZZBean = JsonBeanMapper.jsonToObject(
							json, ConsultZZBean.class);
					consultName = consultZZBean.getPatName();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("3".equals(consultType)) {// 会诊
				JSONObject json = (JSONObject) consultJson.getJSONArray(
						"message").get(0);
				try {
					consultHZBean = JsonBeanMapper.jsonToObject(
							json, ConsultHZBean.class);
					consultName = consultHZBean.getPatName();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("4".equals(consultType)) {
				try {
					consultName = (String) consultJson.getJSONObject("message").get(
							"name");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The shown name falls back from the consult name to the contact name and finally to the
		// no_data text.
		if (!TextUtils.isEmpty(consultName)) {
			numAsNameView.setText(consultName);
		} else {
			if (TextUtils.isEmpty(name)) {
				numAsNameView.setText(R.string.no_data);
			} else {
				numAsNameView.setText(name);
			}
		}

		if (!TextUtils.isEmpty(name))
			nameView.setText(name);

		numAsNameView.setVisibility(View.GONE);

		getArguments().getString("bottomMenu");
		// The health record button is hidden only for state "4".
		if (!"4".equals(consultState))
			documentButton.setVisibility(View.VISIBLE);
		else
			documentButton.setVisibility(View.GONE);
	}

	/**
	 * 隐藏键盘
	 */
	final void hideKeyBord(){
		// Closes the keyboard using the input field's window token.
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_bottom_content.getWindowToken(), 0);
	}

	final void showUpPoint() {
		// Closes both panels, hides the input field, and shows the toggle with its up arrow.
		rlayout_noty.setVisibility(View.GONE);
		llayout_open_more.setVisibility(View.GONE);
		v_bottom_more.setBackgroundResource(R.drawable.compose_add_selector);
		tv_bottom_more.setText(mActivity
				.getString(R.string.message_bottom_more));

		llayout_open_record.setVisibility(View.GONE);
		v_bottom_record
				.setBackgroundResource(R.drawable.compose_keybord_btn_selector);
		tv_bottom_record.setText(mActivity
				.getString(R.string.message_bottom_keybord));

		v_bottom_down.setBackgroundResource(R.drawable.compose_up_btn_selector);
		rlayout_bottom_down.setVisibility(View.VISIBLE);
		et_bottom_content.setVisibility(View.GONE);
		llayout_bottom_input.setVisibility(View.VISIBLE);

		hideKeyBord();
	}

	final void showEditTextEvent() {
		// Closes both panels, shows the input field with focus and opens the keyboard.
		rlayout_noty.setVisibility(View.GONE);
		llayout_open_more.setVisibility(View.GONE);
		v_bottom_more.setBackgroundResource(R.drawable.compose_add_selector);
		tv_bottom_more.setText(mActivity
				.getString(R.string.message_bottom_more));

		llayout_open_record.setVisibility(View.GONE);
		v_bottom_record
				.setBackgroundResource(R.drawable.compose_voice_btn_selector);
		tv_bottom_record.setText(mActivity
				.getString(R.string.message_bottom_record));

		rlayout_bottom_down.setVisibility(View.GONE);
		et_bottom_content.setVisibility(View.VISIBLE);
		llayout_bottom_input.setVisibility(View.VISIBLE);
		et_bottom_content.requestFocus();

		showKeyBord();
	}

	final void showEditTextWithOutKeybordEvent() {
		// The notice bar comes back only for states "1" to "3"; the panels close and the keyboard
		// stays hidden.
		if(!"4".equals(consultType) && !"5".equals(consultType) && !"6".equals(consultType)
				&& !"7".equals(consultType) && !"0".equals(consultType)){
			rlayout_noty.setVisibility(View.VISIBLE);
		}
		llayout_open_more.setVisibility(View.GONE);
		v_bottom_more.setBackgroundResource(R.drawable.compose_add_selector);
		tv_bottom_more.setText(mActivity
				.getString(R.string.message_bottom_more));

		llayout_open_record.setVisibility(View.GONE);
		v_bottom_record
				.setBackgroundResource(R.drawable.compose_voice_btn_selector);
		tv_bottom_record.setText(mActivity
				.getString(R.string.message_bottom_record));

		rlayout_bottom_down.setVisibility(View.GONE);
		et_bottom_content.setVisibility(View.VISIBLE);
		llayout_bottom_input.setVisibility(View.VISIBLE);
		hideKeyBord();
	}

	final void showMoreEvent() {
		// Opens the more panel and switches its button to the keyboard icon.
		rlayout_noty.setVisibility(View.GONE);
		llayout_open_more.setVisibility(View.VISIBLE);
		v_bottom_more
				.setBackgroundResource(R.drawable.compose_keybord_btn_selector);
		tv_bottom_more.setText(mActivity
				.getString(R.string.message_bottom_keybord));

		llayout_open_record.setVisibility(View.GONE);
		v_bottom_record
				.setBackgroundResource(R.drawable.compose_voice_btn_selector);
		tv_bottom_record.setText(mActivity
				.getString(R.string.message_bottom_record));

		rlayout_bottom_down.setVisibility(View.GONE);
		et_bottom_content.setVisibility(View.VISIBLE);
		llayout_bottom_input.setVisibility(View.VISIBLE);
		hideKeyBord();

	}

	final void showRecordEvent() {
		// Opens the record panel, hides the input field and shows the toggle with its down arrow.
		rlayout_noty.setVisibility(View.GONE);
		llayout_open_more.setVisibility(View.GONE);
		v_bottom_more.setBackgroundResource(R.drawable.compose_add_selector);
		tv_bottom_more.setText(mActivity
				.getString(R.string.message_bottom_more));

		llayout_open_record.setVisibility(View.VISIBLE);
		v_bottom_record
				.setBackgroundResource(R.drawable.compose_keybord_btn_selector);
		tv_bottom_record.setText(mActivity
				.getString(R.string.message_bottom_keybord));

		v_bottom_down.setBackgroundResource(R.drawable.compose_down_btn_selector);
		rlayout_bottom_down.setVisibility(View.VISIBLE);
		et_bottom_content.setVisibility(View.GONE);
		llayout_bottom_input.setVisibility(View.VISIBLE);
		hideKeyBord();

	}

	private void showTempleteEvent() {
		// Same layout as the no-keyboard input state, but without bringing back the notice bar.
		rlayout_noty.setVisibility(View.GONE);
		llayout_open_more.setVisibility(View.GONE);
		v_bottom_more.setBackgroundResource(R.drawable.compose_add_selector);
		tv_bottom_more.setText(mActivity
				.getString(R.string.message_bottom_more));

		llayout_open_record.setVisibility(View.GONE);
		v_bottom_record
				.setBackgroundResource(R.drawable.compose_voice_btn_selector);
		tv_bottom_record.setText(mActivity
				.getString(R.string.message_bottom_record));

		rlayout_bottom_down.setVisibility(View.GONE);
		et_bottom_content.setVisibility(View.VISIBLE);
		llayout_bottom_input.setVisibility(View.VISIBLE);
		hideKeyBord();
	}

	private void showKeyBord() {
		InputMethodManager inputMethodManager = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the keyboard's state, so it opens the keyboard only when it is
		// hidden.
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	private void resendImMessage(SipMessage msg) {
		// State "0" has no chat, so a toast is shown and nothing is resent.
		if (consultType.equals("0")) { // if no im_id, no IM
			playShortToast(mActivity
					.getString(R.string.message_no_chat_after_consulte));
			return;
		}
		// State 7 is sent as 5.
		int type = Integer.parseInt(consultType);
		if (type == 7) {
			type = 5;
		}

		if (service != null) {
			// Makes the list scroll to the bottom when the resent row changes.
			mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			mListView.setTranscriptMode(true);

			SipProfile acc = accountChooserButton.getSelectedAccount();

			if (acc == null || acc.id == SipProfile.INVALID_ID) {
				reRegisterAccount();
				Logger.logError(THIS_FILE, "dev===== offline");
				return;
			}
			try {
				if (!TextUtils.isEmpty(msg.getBody())) {
					// The message's own id is passed so the service works on the existing row
					// rather than adding a new one.
					service.sendMessage(msg.getBody(), remoteFrom, (int) acc.id, msg
							.getMimeType(), msg.getId(), type);
				}
			} catch (RemoteException e) {
				Log.e(THIS_FILE, "Not able to send message");
			}
		}
	}

	/**
	 * 重发文件
	 *
	 * @param msg
	 */
	void reprepareSendFile(SipMessage msg) {
		if (consultType.equals("0")) { // if no im_id, no IM
			playShortToast(mActivity
					.getString(R.string.message_no_chat_after_consulte));
			return;
		}
		int type = Integer.parseInt(consultType);
		if (type == 7) {
			type = 5;
		}

		if (service != null) {
			mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			mListView.setTranscriptMode(true);
			SipProfile acc = accountChooserButton.getSelectedAccount();

			if (acc == null || acc.id == SipProfile.INVALID_ID) {
				reRegisterAccount();
				Logger.logError(THIS_FILE, "dev===== offline");
				return;
			}
			try {
				String accId = (String) acc.getDbContentValues().get("acc_id");
				// acc_id is stored wrapped in angle brackets; removing the first and last
				// character gives the bare URI, e.g. "<sip:1001@d>" becomes "sip:1001@d".
				accId = accId.substring(1, accId.length() - 1);
				SipContentBean contentBean = MessageUtils.getIMContent(msg
						.getBody());
				if (contentBean != null) {
					service.sendFileMessage(contentBean.getContent(), msg
							.getMimeType(), accId, remoteFrom, contentBean
							.getTimes(), (int) acc.id, msg.getId(), type);
				}
			} catch (RemoteException e) {
				Log.e(THIS_FILE, "Not able to send message");
			}
		}
	}

	/**
	 * 发送图片和语音等文件
	 */
	void prepareSendFile(String localFile, String mimeType, String longTimes, int consultState) {
		// A null path or a file that doesn't exist is dropped silently.
		if (localFile == null) {
			return;
		}
		// State 7 is sent as 5.
		if (consultState == 7) {
			consultState = 5;
		}
		File file = new File(localFile);
		if (!file.exists()) {
			return;
		}
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mListView.setTranscriptMode(true);
		// Files larger than 10485760 bytes (10 MiB) are refused with a toast; a 12 MB video stops
		// here.
		if (file.length() > 10485760L) {
			Toast.makeText(mActivity, R.string.file_send_max_length, Toast.LENGTH_SHORT).show();
			return;
		}
		if (service == null) {
			return;
		}
		// The destination comes from the header text, not from remoteFrom.
		String to = fullFromText.getText().toString().trim();
		if (TextUtils.isEmpty(to)) {
			return;
		}
		SipProfile acc = accountChooserButton.getSelectedAccount();
		if (acc != null && acc.id != SipProfile.INVALID_ID) {
			doImStatusBarGone();
			try {
				String formatted = formatNumber(to, acc);
				if (remoteFrom == null) {
					setupFrom(formatted, formatted);
					updateHeader();
				}
				String accId = (String) acc.getDbContentValues().get("acc_id");
				accId = accId.substring(1, accId.length() - 1);
				service.sendFileMessage(localFile, mimeType, accId, remoteFrom, longTimes, (int) acc.id, -1, consultState);
			} catch (RemoteException e) {
				Log.e(THIS_FILE, "Not able to send message");
			}
		} else {
			// Without a registered account the file is stored through OfflineMessageSaver on its
			// own thread, and re-registration is started.
			reRegisterAccount();
			// The sender imid falls back from the account's acc_id to the login preference and
			// finally to SipService.activityAccountImid.
			String senderImid = acc != null ? MessageUtils.getImidFromSipContact((String) acc
					.getDbContentValues().get("acc_id")) : null;
			if (TextUtils.isEmpty(senderImid))
				senderImid = loginPref.getImid();
			String selfImid = TextUtils.isEmpty(senderImid) ? SipService.activityAccountImid
					: senderImid;
			String content = MessageUtils.setIMContent("", myName, selfImid, imid, mimeType, localFile, "", consultType, "", "",
					longTimes, false);
			new Thread(new OfflineMessageSaver(this, content, mimeType, localFile, consultState)).start();
		}
	}

	/**
	 * 执行发送消息的操作
	 */
	void sendIMMessage(String modelMessage, String type, String pic,
			long filetag, long times, int consultState) {
		// The state is mapped through ContactsCursorAdapter.identity, and 7 is then sent as 5.
		int type_msg = ContactsCursorAdapter.identity(consultState);
		if (type_msg == 7) {
			type_msg = 5;
		}
		if (service != null) {
			mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			mListView.setTranscriptMode(true);
			// The text comes from the input box, or the pic argument for "text/arimage", the
			// template when isFromTemplete is set, or modelMessage for "text/card"; later rules
			// win.
			String sendMessage = et_bottom_content.getText().toString();
			if ("text/arimage".equals(type)) {
				sendMessage = pic;
			}
			if (isFromTemplete) {
				sendMessage = strTemplete;
			}

			if ("text/card".equals(type)) {
				sendMessage = modelMessage;
			}

			// Emoji are filtered out before the body is built.
			sendMessage = EmojiUtils.filterEmoji(sendMessage);

			String to = fullFromText.getText().toString().trim();
			if (TextUtils.isEmpty(to)) {
				return;
			}
			SipProfile acc = accountChooserButton.getSelectedAccount();
			String senderImid = acc != null ? MessageUtils.getImidFromSipContact((String) acc
					.getDbContentValues().get("acc_id")) : null;
			if (TextUtils.isEmpty(senderImid))
				senderImid = loginPref.getImid();
			String selfImid = TextUtils.isEmpty(senderImid) ? SipService.activityAccountImid : senderImid;
			String body = MessageUtils.setIMContent("", myName, selfImid,
					imid, type, sendMessage, "",
					consultType, "", "", "" + times, false);

			// Call notices carry only the type and the consult state, without names or text.
			if (type.equals("application/phone") || type.equals("application/videophone")) {
				body = MessageUtils.setIMContent("", "", "", "",
						type, "", "",
						consultType, "", "", "", false);
			}

			if (acc != null && acc.id != SipProfile.INVALID_ID) {
				doImStatusBarGone();
				try {

					// Normalize remote uri
					to = formatNumber(to, acc);
					if (remoteFrom == null) {
						setupFrom(to, to);
						updateHeader();
					}

					// After a successful hand-off only plain text typed by the user clears the
					// input; template sends leave it alone.
					if (!TextUtils.isEmpty(body)) {
						Logger.logInfo(THIS_FILE, "dev======messageFrag ============");
						Logger.logInfo(THIS_FILE, "dev======messageFrag ===sipContent=" + body);
						Logger.logInfo(THIS_FILE, "dev======messageFrag ===remoteFrom=" + remoteFrom);
						Logger.logInfo(THIS_FILE, "dev======messageFrag ===acc.id=" + acc.id);
						Logger.logInfo(THIS_FILE, "dev======messageFrag ===type=" + type);
						Logger.logInfo(THIS_FILE, "dev======messageFrag ===dbId=" + filetag);
						Logger.logInfo(THIS_FILE, "dev======messageFrag ===bjxhState=" + type_msg);
						service.sendMessage(body, remoteFrom, (int) acc.id, type, filetag, type_msg);
						if ("text/plain".equals(type)
								&& !isFromTemplete) {
							et_bottom_content.getText().clear();
						}
					}
				} catch (RemoteException e) {
					Log.e(THIS_FILE, "Not able to send message");
				}
			} else {
				// Call notices are not stored while offline.
				if (type.equals("application/phone") || type.equals("application/videophone")) {
					return;
				}
				try {
					reRegisterAccount();
					// Normalize remote uri
					to = formatNumber(to, acc);
					if (remoteFrom == null) {
						setupFrom(to, to);
						this.updateHeader();
					}
					// Offline text is stored as a failed outgoing message from "SELF", marked read
					// and tagged with the state and imid, so it appears in the thread and can be
					// resent.
					if (!TextUtils.isEmpty(sendMessage)) {
						SipMessage msg = new SipMessage(
								"SELF",
								SipUri.getCanonicalSipContact(remoteFrom),
								SipUri.getCanonicalSipContact(remoteFrom),
								body,
								type,
								System.currentTimeMillis(),
								SipMessage.MESSAGE_TYPE_FAILED,
								"<" + remoteFrom + ">");
						msg.setRead(true);
						msg.setBjxhState(type_msg);

						msg.setContactImid(imid);
						mActivity.getContentResolver().insert(SipMessage.MESSAGE_URI,
								msg.getContentValues());
						if ("text/plain".equals(type)
								&& !isFromTemplete) {
							et_bottom_content.getText().clear();
						}
						Logger.logError(THIS_FILE, "dev===== offline");

					}

				} catch (Exception e) {
					Log.e(THIS_FILE, "Not able to send message");
				}
			}
		}
		// Resets the template flag; the early return when the destination is empty skips this.
		isFromTemplete = false;
	}

	void sendMessageNoUI(String content){
		String to = this.fullFromText.getText().toString().trim();
		if (!TextUtils.isEmpty(to)) {
			SipProfile acc = this.accountChooserButton.getSelectedAccount();
			if ((acc != null) && (acc.id != SipProfile.INVALID_ID)){
				try {
					to = formatNumber(to, acc);
					this.service.sendMessageNoUI(content, to, (int)acc.id, "noui/*");
				} catch (RemoteException e) {

				}
			}
		}
	}

	/**
	 * 确定是否需要重连账号
	 */
	private void reRegisterAccount() {

		// Without a network it only shows the no-connect state; otherwise it shows connecting and
		// asks the service to add all accounts again.
		if (!MobileMedicalApplication
				.isNetworkAvailable(MobileMedicalApplication.getInstance())) {
			updateRegisterStatus(ACCOUNT_STATUS_NO_CONNECT);
		} else {
			if (service != null) {
				try {
					Logger.logInfo(THIS_FILE,"dev --------reRegisterAccount----");
					updateRegisterStatus(ACCOUNT_STATUS_CONNECTING);
					service.reAddAllAccounts();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 确认记录总条数
	 *
	 * @return 条数
	 */
	public int getAllMsgCount() {
		Cursor c;
		int count = 0;

		// The provider is queried with the literal selection "allMsgCount" and the imid and state
		// as arguments; the first column of the first row is the total, or 0 when no row comes
		// back.
		c = mActivity.getContentResolver().query(SipMessage.THREAD_URI, null,
				"allMsgCount", new String[] { imid, "" + comeInConsultType },
				null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			count = c.getInt(0);
		}
		if (c != null)
			c.close();
		return count;
	}

	public MessageAdapter1.MessageListItemViews getMessageListItemViews(int id) {
		MessageAdapter1.MessageListItemViews holder = null;

		// Only row views currently on screen are searched, so a message scrolled out of view
		// returns null.
		int cnt = mListView.getChildCount();
		int i;

		for (i = 0; i < cnt; i++) {
			View view = mListView.getChildAt(i);
			if (view != null) {
				holder = (MessageAdapter1.MessageListItemViews) view.getTag();
				if (holder != null) {
					if (holder.id == id) {
						return holder;
					}
				}
			}
		}

		return null;
	}

	public String getImid() {
		return imid;
	}

	public String getRemoteFrom() {
		return remoteFrom;
	}

	/**
	 * 设置IMID LIST
	 * @param list
	 */
	public void setImPhoneList(List list) {
		if (mActivity != null) {
			// The answer stores the partner among the contacts; PartnerLookupCallback then gives
			// the chat his uid.
			ImUserListRequest request = new ImUserListRequest(
					new Handler(new PartnerLookupCallback(this)), mActivity, Integer.parseInt(consultType));
			request.setImIds(list);
			request.execute();
		}
	}

	private void updateHeader() {
		// Shows the send panel and derives the number by removing "sip:" and everything from "@"
		// on; e.g. "sip:1001@d" gives "1001". Without an "@" the whole string is kept.
		newpanel.setVisibility(View.GONE);
		sendpanel.setVisibility(View.VISIBLE);

		String from;

		if (remoteFrom.contains("")) {
			String s = remoteFrom.replace("sip:", "");
			int index = s.indexOf("@");

			if (index <= 0) {
				from = s.substring(0);
			} else {
				from = s.substring(0, index);
			}
		} else {
			from = remoteFrom;
		}

		// An empty name is looked up in the local contacts by that number.
		if(TextUtils.isEmpty(name)) {
			name = db.getContactByTel(from).getDisplayName();
		}
		if (TextUtils.isEmpty(name)) {
			nameView.setVisibility(View.GONE);
			deNumberView.setVisibility(View.GONE);
			numAsNameView.setVisibility(View.GONE);
		} else {
			nameView.setVisibility(View.VISIBLE);
			deNumberView.setVisibility(View.GONE);
			numAsNameView.setVisibility(View.GONE);
			nameView.setText(name);
			deNumberView.setText(from);
		}

	}

	private void setupFrom(String from, String fullFrom) {
		// A null address changes nothing.
		if (from != null) {
			Logger.logInfo(THIS_FILE, "dev====== setupFrom from=" + from);
			Logger.logInfo(THIS_FILE, "dev====== setupFrom fullFrom=" + fullFrom);
			if (remoteFrom != from) {
				remoteFrom = from;
				// The header shows the matching contact's name when the contact exists, otherwise
				// the simple form of the address.
				CallerInfo callerInfo = CallerInfo.getCallerInfoFromSipUri(mActivity, fullFrom);
				if (callerInfo != null && callerInfo.contactExists) {
					fullFromText.setText(callerInfo.name);
				} else {
					fullFromText.setText(SipUri.getDisplayedSimpleContact(fullFrom));
				}
				loadMessageContent();
				// The service learns which chat is shown, once the service is bound and an imid is
				// known.
				if (service != null && imid != null) {
					try {
						service.setViewingMessageFrom(imid);
						service.setViewingMessageImid(imid);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	final void validFollowUp(String number) {
		Logger.logInfo("validFollowUp", number);
		JSONObject json;
		try {
			json = new JSONObject(number);
			// Types "11" and "21" only show a toast; any other type opens CompleteConsultActivity,
			// where "12" and "22" send rType "4" and every other type sends the current
			// consultType.
			String type_followLight = json.optString("type");
			if ("11".equals(type_followLight)) {
				playShortToast("转诊正在继续");
			} else if ("21".equals(type_followLight)) {
				playShortToast("会诊正在继续");
			} else {
				Intent intent = new Intent(mActivity,
						CompleteConsultActivity.class);
				bundle.putSerializable("consultFllowUpBean",
						consultFllowUpBean);
				if ("12".equals(type_followLight)
						|| "22".equals(type_followLight)) {
					bundle.putString("rType", "4");
				} else {
					bundle.putString("rType", consultType);
				}
				bundle.putString("consultType", consultType);
				bundle.putString("validData", number);
				bundle.putString("imid", imid);
				intent.putExtras(bundle);
				mActivity.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断摄像头权限
	 * @return boolean
	 */
	private boolean judgeCameraPermission(){
		boolean hasCameraPermission = true;
		// While a video call runs, the camera is not opened and true is returned.
		if(!isHaveVideoCall()){
			try {
				// Opening and releasing the camera tests whether it can be used; any exception
				// counts as no permission.
				Camera camera = Camera.open();
				camera.getParameters();
				if(camera != null){
					camera.release();
				}else{
					hasCameraPermission = false;
				}
			} catch (Exception e) {
				hasCameraPermission = false;
			}
			// The result is saved as the "use_video" preference and passed to the service.
			SipConfigManager.setPreferenceBooleanValue(mActivity, "use_video", hasCameraPermission);
			try {
				if(service != null) {
					service.judgeCameraPermission(hasCameraPermission);
				}
			} catch (RemoteException e) {

			}
		}
		return hasCameraPermission;
	}

	private String getdomain() {
		Cursor c = null;
		String domain = "";
		try {
			// Column 6 of the first active account row is taken as the domain; the result is an
			// empty string when no account is active or the query fails.
			c = mActivity.getContentResolver()
					.query(SipProfile.ACCOUNT_URI, null,
							"active=?",
							new String[] { "1" }, null);
			if (c != null) {
				if (c.getCount() > 0 && c.moveToFirst()) { // at least one
															// account is active
					domain = c.getString(6);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		return domain;
	}

	/**
	 * 执行诊后操作
	 */
	final void doFinishFllowUpEvent() {

		// Refused with a toast while a call with this same contact is running.
		if (service != null && imid != null) {
			try {
				String plcid = service.getCalleeImid();
				if (!TextUtils.isEmpty(plcid)) {
					if (plcid.equals(imid)) {
						playShortToast(mActivity.getString(R.string.error_msg_1003));
						return;
					}
				}
			} catch (Exception e) {

			}
		}
		Intent intent = new Intent(mActivity, CompleteConsultActivity.class);
		// 随访
		if ("1".equals(consultType)) {
			// State "1" checks with the server first, and the answer goes to validFollowUpHandler;
			// states "2" and "3" open CompleteConsultActivity directly.
			playProgressDialog(mActivity);
			FollowUpValidRequest request = new FollowUpValidRequest(
					validFollowUpHandler, mActivity);
			request.setParams(consultFllowUpBean.getId(),
					consultFllowUpBean.getPatientId());
			request.execute();
			bundle.putSerializable("consultFllowUpBean", consultFllowUpBean);
			bundle.putString("imid", imid);
		}

		// 转诊
		else if ("2".equals(consultType)) {
			bundle.putSerializable("consultZZBean", consultZZBean);
			bundle.putString("consultType", consultType);
			bundle.putString("rType", consultType);
			bundle.putString("imid", imid);
			intent.putExtras(bundle);
			mActivity.startActivity(intent);
		}

		// 会诊
		else if ("3".equals(consultType)) {
			bundle.putSerializable("consultHZBean", consultHZBean);
			bundle.putString("rType", consultType);
			bundle.putString("consultType", consultType);
			bundle.putString("imid", imid);
			intent.putExtras(bundle);
			mActivity.startActivity(intent);
		}
	}

	Handler validFollowUpHandler = new FollowUpMessageHandler(this);

	final void updateAdapterConsultType(String consultType) {
		// 更新Adapter中的状态
		if (mAdapter != null) {
			// Nothing happens before the adapter is built in onViewCreated.
			mAdapter.setConsultType(consultType);
		}
	}

	private void setConsultBtnLayoutParams() {
	}

	/**
	 * 转发消息
	 */
	final void forwardMessage() {

		SmileyParser parser = SmileyParser.getInstance(mActivity);
		// Sends the forwarded text through the input box, then clears forwardMessage so a later
		// call cannot send it twice.
		et_bottom_content.setText(parser.addSmileySpans(forwardMessage));
		sendIMMessage("", "text/plain", "", 0L, 0L,
				Integer.parseInt(consultType));
		forwardMessage = null;
	}

	/**
	 * 获取图片
	 *
	 * @param context
	 * @param type
	 * @param value
	 */
	private void goToPick(Context context, String type, int value) {
		Intent innerIntent = null;

		// Images and videos use ACTION_PICK, other types ACTION_GET_CONTENT, and both go through a
		// chooser; with no matching app a toast is shown.
		if ("image/*".equals(type)
				|| "video/*".equals(type)) {
			innerIntent = new Intent();
			innerIntent.setAction(Intent.ACTION_PICK);
		} else {
			innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		}

		innerIntent.setType(type);

		Intent wrapperIntent = Intent.createChooser(innerIntent,
				context.getString(R.string.please_select));

		try {
			startActivityForResult(wrapperIntent, value);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, context.getString(R.string.not_found),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void goToTakePicture() {
		String name = MessagePhotoUtils
				.generateFileName("image/*");
		// picPath is kept because onActivityResult falls back to it when the camera returns no
		// Uri.
		picPath = MessagePhotoUtils.getMyTempFilePath(mActivity, name,
				"image/*");
		Log.i(THIS_FILE, "goToTakePicture()---picPath=" + picPath);
		startActivityForResult(MessagePhotoUtils.getTakePhotoIntent(picPath),
				SECONDARY_MENU_TAKE_PIC);
	}

	private void goToTakeVideo() {
		String name = MessagePhotoUtils
				.generateFileName("video/*");
		videoPath = MessagePhotoUtils.getMyTempFilePath(mActivity, name,
				"video/*");
		startActivityForResult(MessagePhotoUtils
				.getTakeVideoIntent(videoPath), SECONDARY_MENU_TAKE_VIDEO);
	}

	private void goToRecordAudio() {
		// Its result is handled by the MENU_ADD_AUDIO branch of onActivityResult.
		startActivityForResult(MessagePhotoUtils.getRecordAudioIntent(),
				MENU_ADD_AUDIO);
	}

	private void gotoAddDoctorActivity(String searchBy) {
		Intent intent = new Intent(mActivity, AddDoctorActivity.class);
		intent.putExtra("from", "dyfz");
		intent.putExtra("patientId", uid);
		intent.putExtra("searchBy", searchBy);
		// The result arrives as request code 1000 and is sent as text.
		startActivityForResult(intent, 1000);
	}

	private List<Map<String, String>> getListResource(JSONArray array) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			// Each element becomes a map of id, type, content and doctorId; content that is null
			// or the text "null" becomes empty. A parse error stops the loop and returns the
			// entries read so far.
			for (int i = 0; i < array.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject = array.getJSONObject(i);
				String id = jsonObject.optString("id");
				String type = jsonObject.optString("type");
				String content = jsonObject.optString("content");
				String doctorId = jsonObject.optString("doctorId");
				if (content == null || "null".equals(content)) {
					content = "";
				}
				map.put("id", id);
				map.put("type", type);
				map.put("content", content);
				map.put("doctorId", doctorId);
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private DisplayImageOptions getDoctorOptions() {
		// The default doctor image is shown while loading, for empty URIs and on failure; images
		// are cached in memory and on disk as RGB_565.
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_doctor)
				.showImageOnLoading(R.drawable.icon_default_doctor).showImageOnFail(R.drawable.icon_default_doctor)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
	}

	private DisplayImageOptions getPatientOptions() {
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_patient)
				.showImageOnLoading(R.drawable.icon_default_patient).showImageOnFail(R.drawable.icon_default_patient)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
	}

	/**
	 * Shows one number per row for systemPhoneDialog and reuses row views passed back by the list.
	 */
	private class PhoneAdapter extends BaseAdapter {
		private Context context;
		private List<String> manyPhones;

		public PhoneAdapter(Context context, List<String> manyPhones) {
			this.context = context;
			this.manyPhones = manyPhones;
		}

		@Override
		public int getCount() {
			return manyPhones.size();
		}

		@Override
		public Object getItem(int position) {
			return manyPhones.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.simple_list_item_1,
						null);
			}

			TextView textView = (TextView) convertView
					.findViewById(R.id.text1);

			// the numbers the service broadcast, one a row
			String number = manyPhones.get(position);

			textView.setText(number);

			return convertView;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selects the thread by state and imid, with imid given twice, in ascending date order;
		// onLoadFinished treats the result as a change signal and queries the shown page itself.
		Uri.Builder uriBuilder = SipMessage.THREAD_URI.buildUpon();
		return new CursorLoader(mActivity, uriBuilder.build(),
				null,
				DBProvider.MESSAGES_THREAD_SELECTION_BY_STATE,
				new String[] {"" + comeInConsultType, imid, imid },
				"date ASC"
		);
	}

	/**
	 * Pages the thread by hand: the loader cursor is only a change trigger,
	 * the shown rows are re-queried with limit/offset for the current page.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mListView.setPageSize(pageSize);
		Logger.logInfo(THIS_FILE, "dev==1===onLoadFinished======loader.getId()=" + loader.getId());
		// Example with 45 messages at creation and 45 now: the first load uses limit 20 and offset
		// 25, so the newest 20 rows show; each pull moves back one page, to limit 40 offset 5,
		// then limit 60 offset 0, and the next pull finds nothing more.
		int allMsgCount = getAllMsgCount();
		// One page or less disables pull-to-refresh for good.
		if (msgCount <= pageSize || allMsgCount <= pageSize) {
			hasRefreshNoMoreMsg = true;
			mListView.setOnRefreshListener(null);
		}
		// Messages that arrived since creation make the limit larger, so the window still ends at
		// the newest row; one new message gives limit 21 with offset 25.
		int newMsgCount = allMsgCount - msgCount;
		// A normal reload starts with no previous offset; a pull moves on to the next older page
		// unless loading has already stopped.
		if (!isRefreshMsg) {
			lastOffset = 0;
		} else {
			if (hasRefreshNoMoreMsg) {
				Logger.logInfo(THIS_FILE, "dev======refresh1======no more");
				isRefreshMsg = false;
				return;
			}
			page++;
		}
		Logger.logInfo(THIS_FILE, "dev==1===onLoadFinished======page=" + page);
		Logger.logInfo(THIS_FILE, "dev==1===onLoadFinished======msgCount=" + msgCount);
		Logger.logInfo(THIS_FILE, "dev==1===onLoadFinished======newAllCount=" + allMsgCount);
		Logger.logInfo(THIS_FILE, "dev==2===onLoadFinished======lastOffset=" + lastOffset);
		int limit = page * pageSize + newMsgCount;
		int offset;
		// Offset counts from the oldest message: with 45 messages and page 2 it is 45 - 40 = 5.
		// When the page reaches past the oldest row, the offset is 0.
		if (msgCount >= page * pageSize) {
			offset = msgCount - page * pageSize;
			mListView.setResultSize(pageSize);
		} else if (msgCount < page * pageSize && msgCount > (page - 1) * pageSize) {
			mListView.setResultSize(0);
			offset = 0;
		} else {
			// The page lies wholly past the oldest message: loading stops and a pulled page number
			// goes back by one.
			if (msgCount != 0 || allMsgCount <= 0) {
				mListView.setResultSize(0);
				Logger.logInfo(THIS_FILE, "dev======refresh2======no more");
				lastOffset = 0;
				hasRefreshNoMoreMsg = true;
				if (isRefreshMsg) {
					page--;
				}
				isRefreshMsg = false;
				return;
			}
			mListView.setResultSize(0);
			lastOffset = 0;
			hasRefreshNoMoreMsg = true;
			offset = 0;
		}
		// position is where the previously first row now sits, at most pageSize, so the list can
		// keep the user's place after a pull.
		int position;
		if (lastOffset > pageSize) {
			position = pageSize;
		} else if (lastOffset > 0 && lastOffset < pageSize) {
			position = lastOffset;
		} else if (lastOffset == 0) {
			position = 0;
		} else {
			position = lastOffset;
		}
		// Saves where this page starts, for the next pull: 25 after the first page of 45 messages,
		// 5 after the second.
		if (msgCount >= page * pageSize) {
			lastOffset = msgCount - page * pageSize;
		} else if (msgCount < page * pageSize && msgCount > (page - 1) * pageSize) {
			lastOffset = msgCount - (page - 1) * pageSize;
		} else {
			if (msgCount != 0 || allMsgCount <= 0) {
				Logger.logInfo(THIS_FILE, "dev======refresh3======no more");
				lastOffset = 0;
				return;
			}
			lastOffset = 0;
		}
		Logger.logInfo(THIS_FILE, "dev==2===onLoadFinished======position=" + position);
		Logger.logInfo(THIS_FILE, "dev==2===onLoadFinished======limit=" + limit);
		Logger.logInfo(THIS_FILE, "dev==2===onLoadFinished======offset=" + offset);
		// Queries the page itself with "limit … offset …" appended to the sort order.
		Cursor pageCursor = mActivity.getContentResolver()
				.query(SipMessage.THREAD_URI, null, DBProvider.MESSAGES_THREAD_SELECTION_BY_STATE,
						new String[] {"" + comeInConsultType, imid, imid }, "date ASC limit " + limit + " offset " + offset);
		Logger.logInfo(THIS_FILE, "dev===========cursor.count=" + pageCursor.getCount());
		// swapCursor returns the previous cursor without closing it, so it is closed here.
		Cursor oldCursor = mAdapter.swapCursor(pageCursor);
		if (oldCursor != null) {
			oldCursor.close();
		}
		mAdapter.notifyDataSetChanged();
		if (isRefreshMsg) {
			// After a pull the list jumps to the row the user saw before; the + 1 skips the list's
			// header row.
			mListView.setSelection(position + 1);
		}
		mListView.finishLoading();
		isRefreshMsg = false;
		Logger.logInfo(THIS_FILE, "dev=====onLoadFinished====*******=");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The adapter drops its cursor when the loader resets.
		mAdapter.swapCursor(null);
	}

	public void dismissDialog() {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	public void dismissProgressDialog() {
		// Only dismisses a dialog that is currently showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void playProgressDialog(Context context) {
		// The dialog is built on first use and shown only when not already showing.
		if (context != null) {
			if (progressDialog == null) {
				progressDialog = getCommonLoadingDialog(context);
				progressDialog.setMessage("正在加载数据...");
				progressDialog.setCancelable(true);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	private AlertDialog getCommonLoadingDialog(Context context) {
		// show() runs before setContentView because an AlertDialog sets up its window content when
		// first shown; set earlier, the custom view would be replaced.
		AlertDialog loadingDialog = new AlertDialog.Builder(context).create();
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		ImageView loadingView = new ImageView(context);
		loadingView.setImageResource(R.anim.loading);
		Window window = loadingDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(loadingView);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.scaleHeight(184),
				ScreenUtils.scaleHeight(184));
		params.gravity = Gravity.CENTER;
		loadingView.setLayoutParams(params);
		((AnimationDrawable) loadingView.getDrawable()).start();
		return loadingDialog;
	}

	public void playShortToast(String text) {
		// Skips the toast without an activity or with empty text.
		if (mActivity != null && !TextUtils.isEmpty(text)) {
			Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
		}
	}

	public AlertDialog setDialogStyle(Context context, String content, String title, String cancelText,
			View.OnClickListener cancelListener, String submitText, View.OnClickListener submitListener) {
		// Two-button dialog; with no cancel listener, cancel closes it through
		// DialogCloseClickListener.
		dlg = new AlertDialog.Builder(context).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.friendremind_aboutleavemesss);
		Button cancelButton = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_cancel);
		cancelButton.setText(cancelText);
		if (cancelListener != null) {
			cancelButton.setOnClickListener(cancelListener);
		} else {
			cancelButton.setOnClickListener(new DialogCloseClickListener(this));
		}
		Button submitButton = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_submit);
		submitButton.setText(submitText);
		submitButton.setOnClickListener(submitListener);
		TextView titleView = (TextView) window.findViewById(R.id.tv_friendremind_about_leavemesss);
		titleView.setText(title);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(108));
		titleView.setGravity(Gravity.CENTER);
		titleView.setLayoutParams(titleParams);
		titleView.getPaint().setFakeBoldText(true);
		ScreenUtils.setTextSize(titleView, 36);
		TextView contentView = (TextView) window.findViewById(R.id.tv_friendremind_content);
		contentView.setText(content);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentParams.setMargins(ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(0),
				ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(70));
		ScreenUtils.setTextSize(contentView, 32);
		contentView.setGravity(Gravity.CENTER);
		contentView.setLayoutParams(contentParams);
		submitButton.getLayoutParams().height = ScreenUtils.scaleHeight(98);
		ScreenUtils.setTextSize(submitButton, 34);
		ScreenUtils.setTextSize(cancelButton, 34);
		cancelButton.getLayoutParams().height = ScreenUtils.scaleHeight(98);
		return dlg;
	}

	public AlertDialog setDialogStyleSingle(Context context, String content, String title, String submitText,
			View.OnClickListener submitListener) {
		// One-button dialog: the cancel button and divider are hidden, and with no listener,
		// submit dismisses it.
		dlg = new AlertDialog.Builder(context).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.friendremind_aboutleavemesss);
		Button cancelButton = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_cancel);
		cancelButton.setVisibility(View.GONE);
		window.findViewById(R.id.b_friendremind_aboutleavem_line).setVisibility(View.GONE);
		Button submitButton = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_submit);
		submitButton.setText(submitText);
		if (submitListener != null) {
			submitButton.setOnClickListener(submitListener);
		} else {
			submitButton.setOnClickListener(new DialogDismissClickListener(this));
		}
		TextView titleView = (TextView) window.findViewById(R.id.tv_friendremind_about_leavemesss);
		titleView.setText(title);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(108));
		titleView.setGravity(Gravity.CENTER);
		titleView.setLayoutParams(titleParams);
		titleView.getPaint().setFakeBoldText(true);
		ScreenUtils.setTextSize(titleView, 36);
		TextView contentView = (TextView) window.findViewById(R.id.tv_friendremind_content);
		contentView.setText(content);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentParams.setMargins(ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(0),
				ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(70));
		ScreenUtils.setTextSize(contentView, 32);
		contentView.setGravity(Gravity.CENTER);
		contentView.setLayoutParams(contentParams);
		submitButton.getLayoutParams().height = ScreenUtils.scaleHeight(98);
		ScreenUtils.setTextSize(submitButton, 34);
		ScreenUtils.setTextSize(cancelButton, 34);
		cancelButton.getLayoutParams().height = ScreenUtils.scaleHeight(98);
		return dlg;
	}

	/**
	 * 通话方式选择菜单
	 */
	@Override
	public void showCallSelect() {
		// The chosen call mode returns as request code 1006.
		Intent intent = new Intent(mActivity, MySelectDialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", MySelectDialogActivity.TYPE_CALL_MODE);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1006);
	}

	protected void systemPhoneDialog(Context context,
									 ArrayList<String> manyPhone) {
		Dialog dialog;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.system_phone_dialog,
				(ViewGroup) mActivity.findViewById(R.id.layout_system_phone));
		ListView listView = (ListView) layout
				.findViewById(R.id.system_phone_list);
		Button button = (Button) layout
				.findViewById(R.id.system_phone_button_cancel);
		PhoneAdapter adapter = new PhoneAdapter(context, manyPhone);
		listView.setAdapter(adapter);

		// keep the list short enough to fit on screen
		if (manyPhone.size() > 3) {
			ViewGroup.LayoutParams lp = listView.getLayoutParams();
			lp.height = 240;
			listView.setLayoutParams(lp);
		}

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.translucent_background));
		dialog.show();
		// Cancel dismisses the dialog; tapping a number hands the list and the dialog to
		// CallNumberItemClickListener.
		button.setOnClickListener(new DismissDialogClickListener(this, dialog));
		listView.setOnItemClickListener(new CallNumberItemClickListener(this, manyPhone, dialog));
	}

}
