/*
 * Shows one SIP call as a full-screen card: answer and reject while ringing, speaker, mute,
 * hang-up and an action menu once in call, a title slot that alternates between status text and a
 * timer, the caller's name and avatar, and remote and self video surfaces. The owner pushes each
 * call snapshot into setCallState, which caches flags, runs updateRemoteName, updateCallStateBar,
 * updateElapsedTimer and updateCallView in that order, then attaches and sizes video. User actions
 * leave as integer codes through dispatchTriggerEvent to the listener set by setOnTriggerListener.
 * Speaker, mute and last-call-id flags are static, so every card instance shares them.
 */
package com.altara.phone.ui.incall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuPresenter;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.api.SipCallSession;
import com.altara.phone.api.SipConfigManager;
import com.altara.phone.api.SipMessage;
import com.altara.phone.api.SipProfile;
import com.altara.phone.api.SipUri;
import com.altara.phone.db.DBService;
import com.altara.phone.service.SipService;
import com.altara.phone.utils.ContactEntity;
import com.altara.phone.utils.ErrorCode;
import com.altara.phone.utils.ExtraPlugins;
import com.altara.phone.utils.Log;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.altara.phone.utils.messages.MessageUtils;
import com.altara.phone.utils.video.VideoUtilsWrapper;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.Map;

import org.webrtc.videoengine.ViERenderer;

@SuppressLint("NewApi")
public class InCallNewCard extends FrameLayout implements View.OnClickListener, MenuBuilder.Callback {
	/**
	 * Latest snapshot passed to setCallState, and null between calls. The click and menu handlers
	 * read it without a null check, so they need a snapshot to have been set first.
	 */
	private SipCallSession callInfo;

	/**
	 * Read once from the use_video preference in the constructor. When it is false, setCallState
	 * skips all video attachment and sizing, and onDisplayVideo always receives false.
	 */
	private boolean canVideo = false;
	private IOnCallActionTrigger onTriggerListener;
	private Chronometer elapsedTime;
	private ViewGroup endCallBar;
	private ImageView cameraSwitcher;
	private FrameLayout renderVideoBar, selfVideoBar;
	private TextView callStatusText, rejectTxt, answerTxt, speakerTxt, muteTxt;
	private RelativeLayout mainCallLayout;
	private Button answerBtn, rejectBtn, hangUpBtn, btnBack;
	private ImageView muteButton, speakerButton;
	private LinearLayout layoutAvatar, callConnectedContainer,
			receiveCallLayout;
	LinearLayout inCallLayout;

	private MenuBuilder btnMenuBuilder;
	private Bitmap blurbmp;
	/**
	 * These snapshot fields are refreshed on every non-null setCallState and reset to these
	 * defaults when the snapshot is null.
	 */
	private int cachedInvState = SipCallSession.InvState.INVALID;
	private int cachedMediaState = SipCallSession.MediaState.ERROR;

	private boolean cachedCanRecord = false;
	private boolean cachedIsRecording = false;
	private boolean cachedIsHold = false;
	private boolean cachedVideo = false;	
	private boolean hasVideo = false;
	private boolean dialpadOn = false;
	private SurfaceView renderView;
	/**
	 * Static so it survives across card instances. setCallState compares each call id with it to
	 * detect a new call and reset the shared speaker and mute flags.
	 */
	private static int lastCallId = SipCallSession.INVALID_CALL_ID;
	/**
	 * Set when the user taps the speaker button. While it is true, initSpeaker keeps the user's
	 * choice instead of the default derived from the phone keys.
	 */
	private static boolean hasSpeakerChanged = false;
	/**
	 * Shared toggle state, static so a recreated card shows the same toggles. It is cleared on
	 * disconnect, on hang-up and when a new call id arrives.
	 */
	private static boolean speakerOn = false;
	private static boolean muteOn = false;
	/**
	 * Cleared when a call reaches CONFIRMED, and set again on DISCONNECTED and on a new call id.
	 */
	public static boolean showErrorMsg = true;
	/**
	 * Set once the user taps answer. It stops updateCallStateBar and the CALLING/EARLY branch of
	 * updateCallView from bringing the ringing controls back while the call is still being
	 * confirmed.
	 */
	private boolean mAnswer = false;

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the card. It runs the two-minute timeout.
	 */
	final Handler mHandler = new Handler();
	static final int LOAD_CALLER_INFO = 0;

	private boolean isControl = false;
	/**
	 * Updated by updateCallStateBar while the call is unconfirmed. setCallState runs that method
	 * before updateCallView, whose CALLING/EARLY branch reads this flag.
	 */
	private boolean isIncoming = false;
	TextView contactName;
	ImageView contactAvatar;
	/**
	 * Kept per instance, unlike lastCallId. updateCallView does its work only when the call state
	 * differs from this value.
	 */
	private int lastCallState = SipCallSession.InvState.INVALID;

	/**
	 * Guards updateMenuView so the menu is inflated, and its view added to inCallLayout, only
	 * once.
	 */
	private boolean added = false;
	private DBService db;
	static final Handler userHandler = new UserHandler();
	/**
	 * Supplies the received video size used to size the remote render view once a video call is
	 * confirmed. It may be null, in which case no resizing happens.
	 */
	private OnCallActionListener videoPointSizeListener = null;
	/**
	 * Dispatches event 1, the same code the hang-up button sends for a call that has not ended.
	 * dispatchTriggerEvent drops events when no listener is set, so a timeout that fires before
	 * setOnTriggerListener does nothing.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// 两分钟内未接通则挂断
			dispatchTriggerEvent(1);
		}
	};

	private Vibrator vibrator;
	private PreferencesProviderWrapper prefs;
	/**
	 * mImid is parsed from the remote SIP contact. mUid comes from the contact row's customer_id
	 * column and is passed to the avatar URL builder.
	 */
	private String mImid;
	private String mUid;
	
	/**
	 * Dynamic plugins looked up in the constructor for the HANDLE_CALL_PLUGIN action.
	 */
	private Map incallPlugins;
	
	/**
	 * Filled in place by getContactByNumber, so every lookup returns this same object.
	 */
	private ContactEntity contactEntity;

	/**
	 * Inflates the card layout directly into this FrameLayout, which lets initControllerView find
	 * its children with findViewById. canVideo is read before any setCallState can run, because
	 * the video branches there depend on it.
	 */
	public InCallNewCard(Context context, AttributeSet attrs,
			OnCallActionListener mListener) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.in_call_card3, this, true);
		db = new DBService(context);
		contactEntity = new ContactEntity();
		Log.i("zww InCallNewCard", "---inCallCard");
		prefs = new PreferencesProviderWrapper(context);
		canVideo = prefs.getPreferenceBooleanValue("use_video");

		initControllerView();
		incallPlugins = ExtraPlugins.getDynActivityPlugins(context,
				"com.altara.phone.doctor.sipcall.action.HANDLE_CALL_PLUGIN");
		// Stored after view setup; only setCallState reads it.
		videoPointSizeListener = mListener;
	}
	/**
	 * Formats a duration in seconds as MM:SS below one hour and as HH:MM:SS from one hour up,
	 * padding each part to two digits. For 125 s: hours 0, minutes 125/60 = 2, seconds 125%60 = 5,
	 * giving "02:05". For 3725 s: hours 1, minutes (3725%3600)/60 = 2, seconds 5, giving
	 * "01:02:05". Hours above 99 print in full, so 360000 s gives "100:00:00".
	 */
	public static String FormatMiss(long senconds) {
		String szHour = "";
		String szMinute = "";
		String szSecond = "";
		if (senconds / 3600 > 9) {
			szHour = senconds / 3600 + "";
		}
		else {
			szHour = "0" + senconds / 3600;
		}
		if ((senconds % 3600) / 60 > 9) {
			szMinute = (senconds % 3600) / 60 + "";
		}
		else {
			szMinute = "0" + (senconds % 3600) / 60;
		}
		if ((senconds % 3600) % 60 > 9) {
			szSecond = (senconds % 3600) % 60 + "";
		}
		else {
			szSecond = "0" + (senconds % 3600) % 60;
		}
		if (senconds < 3600) {
			return szMinute + ":" + szSecond;
		}

		return szHour + ":" + szMinute + ":" + szSecond;

	}

	/**
	 * Forwards an event code together with the current snapshot. Without a listener the event is
	 * silently dropped.
	 */
	final void dispatchTriggerEvent(int eventType) {
		if (onTriggerListener != null) {
			Log.i("zww InCallNewCard", "---dispatchTriggerEvent");
			onTriggerListener.onTrigger(eventType, callInfo);
		}
	}
	/**
	 * Fills the shared contactEntity from the database for the given number and returns it, or
	 * returns null if the lookup throws. Because the same object is filled each time, a caller
	 * holding an earlier result sees it change on the next call.
	 */
	private ContactEntity getContactByNumber(String number){
		ContactEntity entity = null;
		try {
			db.getContactEntityByTeland_log(contactEntity, number);
			entity = contactEntity;
		} catch (Exception e) {
			// ignore
		}
		return entity;
	}
	/**
	 * Builds a new options object on every call. The doctor icon stands in while loading, for an
	 * empty URI and on failure. RGB_565 stores two bytes per pixel instead of four, and EXACTLY
	 * decodes the image scaled down to the target view size.
	 */
	private DisplayImageOptions getDoctorOptions(){
		DisplayImageOptions doctorOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon_default_doctor)
		.showImageOnLoading(R.drawable.icon_default_doctor)
		.showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
		 .build();
		return doctorOptions;
	}
	/**
	 * Uses the same settings as getDoctorOptions but with the patient icon; showImgView picks this
	 * one for type 0.
	 */
	private DisplayImageOptions getPatientOptions(){
		DisplayImageOptions patientOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon_default_patient)
		.showImageOnLoading(R.drawable.icon_default_patient)
		.showImageOnFail(R.drawable.icon_default_patient).cacheInMemory(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
		.build();
		return patientOptions;
	}

	/**
	 * Every view must be looked up here before initLayoutParams and initSpeaker, which use them.
	 * The two-minute timeout is posted from the constructor, so the countdown starts when the card
	 * is built. It is removed when the call is confirmed or disconnected, or when the card is destroyed.
	 */
	private void initControllerView() {
		btnBack = (Button) findViewById(R.id.layout_audio_call_back);
		elapsedTime = (Chronometer) findViewById(R.id.call_time);
		callStatusText = (TextView) findViewById(R.id.tv_audio_call_title);
		layoutAvatar = (LinearLayout) findViewById(R.id.layout_audio_call_icon);
		contactAvatar = (ImageView) findViewById(R.id.iv_audio_call_avatar);
		contactName = (TextView) findViewById(R.id.contact_name_display_name);
		speakerButton = (ImageView) findViewById(R.id.iv_audio_in_calling_speaker);
		muteButton = (ImageView) findViewById(R.id.iv_audio_in_calling_mute);

		answerBtn = (Button) findViewById(R.id.btn_audio_in_call_answer);
		rejectBtn = (Button) findViewById(R.id.btn_audio_in_call_reject);
		rejectTxt = (TextView) findViewById(R.id.tv_audio_in_call_reject);
		answerTxt = (TextView) findViewById(R.id.tv_audio_in_call_answer);
		speakerTxt = (TextView) findViewById(R.id.tv_audio_in_calling_speaker);
		muteTxt = (TextView) findViewById(R.id.tv_audio_in_calling_mute);
		// All five controls route to onClick, which switches on the view id.
		speakerButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		rejectBtn.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		hangUpBtn = (Button) findViewById(R.id.btn_audio_in_calling_hang_up);
		hangUpBtn.setOnClickListener(this);
		mHandler.postDelayed(runnable, 120000);

		mainCallLayout = (RelativeLayout) findViewById(R.id.layout_audio_call);

		renderVideoBar = (FrameLayout) findViewById(R.id.render_video_bar);
		// Taps on the remote video area go to a RenderBarClickListener that holds this card.
		renderVideoBar.setOnClickListener(new RenderBarClickListener(this));

		selfVideoBar = (FrameLayout) findViewById(R.id.self_video_bar);

		cameraSwitcher = (ImageView) findViewById(R.id.iv_camera_switch);

		receiveCallLayout = (LinearLayout) findViewById(R.id.layout_audio_in_call_control);
		 inCallLayout = (LinearLayout) findViewById
		 (R.id.layout_audio_in_calling_control);

		// The MenuBuilder reports item selections back through onMenuItemSelected because this
		// card is its callback. updateMenuView must run after inCallLayout is looked up, since it
		// adds the menu view there.
		btnMenuBuilder = new MenuBuilder(getContext());
		btnMenuBuilder.setCallback(this);
		initLayoutParams();
		updateMenuView();
		// Vibrator used for the short pulse on connect and on disconnect.
		vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		Log.i("zww InCallNewCard", "---initControllerView");
		initSpeaker();
	}

	/**
	 * After the call connects, the self preview shrinks to a 192x256 box (720-design pixels) at the
	 * right, 100 above the in-call controls. Its child is stretched to fill that box.
	 */
	private void setInCalledVideoParams() {
		int remoteWidth, remoteHeight;
		RelativeLayout.LayoutParams remoteView = new RelativeLayout.LayoutParams(
				ScreenUtils.dp(192), ScreenUtils.dp(256));
		remoteView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		remoteView.addRule(RelativeLayout.ABOVE, inCallLayout.getId());
		remoteView.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(0),
				ScreenUtils.dp(20), ScreenUtils.dp(100));
		selfVideoBar.setLayoutParams(remoteView);

		// The child is the preview surface. Stretching it to the box replaces the oversized
		// cover-fit size that setInCallingVideoParams gives it.
		if (selfVideoBar != null && null != selfVideoBar.getChildAt(0)) {
			ViewGroup.LayoutParams layoutParams = selfVideoBar
					.getChildAt(0).getLayoutParams();
			 remoteWidth = ViewGroup.LayoutParams.MATCH_PARENT;
			 remoteHeight = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.width = remoteWidth;
			layoutParams.height = remoteHeight;
		}
	}

	/**
	 * Before the call connects, the self preview fills the card. Its child is enlarged so the
	 * capture's aspect ratio covers the whole screen: each side is the larger of the screen side
	 * and the size the ratio implies, computed with integer division. For a 1080x1920 screen and a
	 * 640x480 capture, width = max(1080, 1920*640/480 = 2560) = 2560 and height = max(1920,
	 * 1080*480/640 = 810) = 1920. The preview is therefore 2560x1920 and overflows sideways.
	 */
	private void setInCallingVideoParams() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		selfVideoBar.setLayoutParams(lp);
		if (selfVideoBar != null && null != selfVideoBar.getChildAt(0)) {
			// The capture size comes from the video_capture_size preference and is parsed by
			// VideoCaptureCapability.
			String size = SipConfigManager.getPreferenceStringValue(getContext(), "video_capture_size", "");

			VideoUtilsWrapper.VideoCaptureCapability param = new VideoUtilsWrapper.VideoCaptureCapability(size);
			int wSize = Math.max(MobileMedicalApplication.screenWidth, MobileMedicalApplication.screenHeight * param.width / param.height);
			int hSize = Math.max(MobileMedicalApplication.screenHeight, MobileMedicalApplication.screenWidth * param.height / param.width);
			ViewGroup.LayoutParams layoutParams = selfVideoBar.getChildAt(0).getLayoutParams();
			layoutParams.width = wSize;
			layoutParams.height = hSize;			
		}
	}

	/**
	 * Animates only when the visibility actually changes, so repeated state updates don't replay
	 * the slide. The new visibility is applied right after the animation starts.
	 */
	final void setVisibility(View v, int visibility, int animId) {
		if (v.getVisibility() != visibility) {
			Animation animation = AnimationUtils.loadAnimation(v.getContext(),
					animId);
			v.startAnimation(animation);
			v.setVisibility(visibility);
		}
	}

	/**
	 * Fades over 1000 ms. It returns early only when the view is already VISIBLE and should show,
	 * or already GONE and should hide, so an INVISIBLE view is animated either way.
	 */
	private void setVisibleWithFade(View v, boolean visible) {
		if (v.getVisibility() == View.VISIBLE && visible
				|| v.getVisibility() == View.GONE && !visible) {
			return;
		}
		Animation anim = AnimationUtils.loadAnimation(getContext(),
				visible ? android.R.anim.fade_in : android.R.anim.fade_out);
		anim.setDuration(1000);
		v.startAnimation(anim);
		v.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	/**
	 * Builds the avatar URL through the application from the stored url, mUid and type, then loads
	 * it into contactAvatar. If the result is empty or the text "null", nothing is loaded and the
	 * default icon set by updateRemoteName stays.
	 */
	private void showImgView(String url,int type){
		url = MobileMedicalApplication.getInstance().getAvatarUrl(url,mUid,type);
		if(!TextUtils.isEmpty(url) && !url.equals("null")){
			ImageLoader.getInstance().displayImage(url,
					contactAvatar,
					type==0?getPatientOptions():getDoctorOptions());
		}
	}
	/**
	 * Chooses the status text and which control row is shown. An ended call shows disconnected, or
	 * error_msg_603 when the last status is ERR_PEER_DECLINE on an outgoing call. A held call
	 * shows on_hold. An unconfirmed incoming call shows the video or audio prompt and sets the
	 * matching answer button image. An unconfirmed outgoing call shows calling, and anything else
	 * shows confirmed.
	 */
	private void updateCallStateBar() {
		int stringId = -1;
		if (callInfo.isAfterEnded()) {
			if (callInfo.getLastStatusCode() == ErrorCode.ERR_PEER_DECLINE && !isIncoming) {
				stringId = R.string.error_msg_603;
			} else {
				stringId = R.string.call_state_disconnected;
			}

			selfVideoBar.setVisibility(View.GONE);
			cameraSwitcher.setVisibility(View.GONE);
		} else {
			if (callInfo.isLocalHeld() || callInfo.isRemoteHeld()) {
				stringId = R.string.on_hold;
			} else if (callInfo.isBeforeConfirmed()) {
				if (callInfo.isIncoming()) {
					Logger.logInfo(THIS_FILE,
							"zw updateCallStateBar inComingCall===== SipService.RemotePhoneKey="
									+ SipService.RemotePhoneKey);
					Logger.logInfo(THIS_FILE, "zw updateCallStateBar canVideo="
							+ canVideo);
					Logger.logInfo(THIS_FILE, "zw updateCallStateBar cachedVideo="
							+ cachedVideo);
					// The incoming prompt is the video one when SipService.RemotePhoneKey is 1, or
					// when video is enabled and the call's media has video.
					if (SipService.RemotePhoneKey == 1 || canVideo && cachedVideo) {
						stringId = R.string.call_state_incoming_video;
						answerBtn
								.setBackgroundResource(R.drawable.call_answer_video_new_view);
					} else {
						stringId = R.string.call_state_incoming_audio;
						answerBtn
								.setBackgroundResource(R.drawable.call_answer_new_view);
					}
					isIncoming = true;
				} else {
					isIncoming = false;
					stringId = R.string.call_state_calling;
				}
			} else {
				stringId = R.string.call_state_confirmed;
			}
		}

		// 接受界面
		if (callInfo.isBeforeConfirmed() && callInfo.isIncoming() && !mAnswer) {
			setVisibility(receiveCallLayout, View.VISIBLE, R.anim.bottom_in);
			setVisibility(inCallLayout, View.GONE, R.anim.bottom_out);
			setInCallingVideoParams();
			selfVideoBar.setVisibility(View.GONE);
			cameraSwitcher.setVisibility(View.GONE);
		}
		else if (callInfo.isAfterEnded()&& !mAnswer) {
			setInCallingVideoParams();
			
			selfVideoBar.setVisibility(View.GONE);
			cameraSwitcher.setVisibility(View.GONE);
		} else {
			// In every other case, any state except DISCONNECTED shows the in-call row. CONFIRMED
			// shrinks the self preview into its corner box, and every other state keeps it at
			// full-card size.
			if (callInfo.getCallState() != SipCallSession.InvState.DISCONNECTED) {
				setVisibility(receiveCallLayout, View.GONE, R.anim.bottom_out);
				setVisibility(inCallLayout, View.VISIBLE, R.anim.bottom_in);
			}
			if (callInfo.getCallState() == SipCallSession.InvState.CONFIRMED) {
				setInCalledVideoParams();
			}else {
				setInCallingVideoParams();
			}
		}

		// callStatusText and elapsedTime share one centered slot in the title bar, since
		// initLayoutParams gives them the same LayoutParams, so showing the status hides the
		// timer. Once the call is confirmed the text is hidden, and updateElapsedTimer, which runs
		// next, decides whether the timer shows.
		if (stringId != -1) {
			callStatusText.setText(stringId);
		}

		// 通话中不显示状态标志
		if (stringId != -1 && stringId != R.string.call_state_confirmed) {
			callStatusText.setVisibility(View.VISIBLE);
			elapsedTime.setVisibility(View.GONE);
		} else {
			callStatusText.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs only when the call state differs from the last one this card saw, so the background,
	 * control rows and vibration happen once per transition. Each transition first re-sends
	 * speaker event 9 or 10 from the shared speakerOn flag and redraws the speaker button, so the
	 * audio route and the button agree after the change.
	 */
	private void updateCallView() {
		// Configure view based on call state
		int currentCallState = callInfo.getCallState();
		if (currentCallState != lastCallState) {
			lastCallState = currentCallState;
			if (speakerOn) {
				dispatchTriggerEvent(9);
			} else {
				dispatchTriggerEvent(10);
			}
			
			speakerButton.setImageResource(speakerOn ? R.drawable.btn_speaker_on
					: R.drawable.btn_speaker_off);
			speakerTxt.setTextColor(speakerOn ? getResources().getColor(
					R.color.green_02) : getResources().getColor(R.color.white));

			switch (currentCallState) {
			case SipCallSession.InvState.CONFIRMED: {
				Log.i("zww InCallNewCard", "-----CONFIRMED ");
				if (callInfo.isIncoming()) {
				}
				mainCallLayout.setBackgroundResource(R.drawable.bg_called);
				setVisibility(inCallLayout, View.VISIBLE, R.anim.bottom_in);
				setVisibility(receiveCallLayout, View.GONE, R.anim.bottom_out);
				isControl = true;
				showErrorMsg = false;

				// 通话开始时震动
				long[] vibrateParam = { 10, 20 };
				// The pattern waits 10 ms and then vibrates for 20 ms; repeat index -1 plays it
				// once.
				vibrator.vibrate(vibrateParam, -1);

				break;

			}
			case SipCallSession.InvState.CALLING:
			case SipCallSession.InvState.EARLY: {
				// Unless the user already answered, an outgoing call placed here
				// (SipService.ISMAKECALL set and not incoming) shows the in-call row. Anything
				// else shows the answer/reject row.
				if (!mAnswer) {
					if (SipService.ISMAKECALL && !isIncoming) {
						Log.i("zww InCallNewCard", "-----EARLY1 ");
						setVisibility(inCallLayout, View.VISIBLE, R.anim.bottom_in);
						setVisibility(receiveCallLayout, View.GONE, R.anim.bottom_out);

					} else {
						Log.i("zww InCallNewCard", "-----EARLY2 ");
						setVisibility(inCallLayout, View.GONE, R.anim.bottom_out);
						setVisibility(receiveCallLayout, View.VISIBLE, R.anim.bottom_in);
					}
				}
				mainCallLayout.setBackgroundResource(R.drawable.bg_calling);
				break;
			}
			case SipCallSession.InvState.CONNECTING: {
				Log.i("zww InCallNewCard", "-----CONNECTING ");
				mainCallLayout.setBackgroundResource(R.drawable.bg_calling);
				break;
			}
			case SipCallSession.InvState.DISCONNECTED: {
				Log.i("zww InCallNewCard", "-----DISCONNECTED ");
				mainCallLayout.setBackgroundResource(R.drawable.bg_calling);
				// All three blocks slide out, and the shared flags below are cleared so a later
				// card starts from defaults.
				setVisibility(layoutAvatar, View.GONE, R.anim.top_out);
				setVisibility(inCallLayout, View.GONE, R.anim.bottom_out);
				setVisibility(receiveCallLayout, View.GONE, R.anim.bottom_out);
				// 关闭MIC静音按钮
				muteOn = false;
				// 关闭扬声器按钮
				speakerOn = false;
				// 关闭扬声器标识重置，非手动点击按钮时默认打开全局配置为true,手动点击按钮以手动为准
				hasSpeakerChanged = false;
				showErrorMsg = true;

				// Removing the timeout here keeps it from dispatching event 1 for a call that has
				// already ended.
				mHandler.removeCallbacks(runnable);
				// 通话结束时震动
				long[] vibrateParam = { 10, 20 };
				vibrator.vibrate(vibrateParam, -1);
				break;
			}
			case SipCallSession.InvState.NULL: {
				mainCallLayout.setBackgroundResource(R.drawable.bg_calling);
				break;
			}
			case SipCallSession.InvState.INCOMING: {
				break;
			}
			default: {
				Log.i("zww InCallNewCard", "-----default ");
				break;
			}
			}
		}
	}

	/**
	 * Drives the Chronometer. CONFIRMED removes the timeout, sets the base to the call's connect
	 * start and runs the timer unless the call is held locally. NULL, DISCONNECTED and a null
	 * snapshot stop and hide the timer, and other states leave it as it is.
	 */
	private void updateElapsedTimer() {
		if (callInfo == null) {
			elapsedTime.stop();
			elapsedTime.setVisibility(View.GONE);
		} else {
			switch (callInfo.getCallState()) {
			case SipCallSession.InvState.CONFIRMED:
				mHandler.removeCallbacks(runnable);
				// Chronometer counts from its base in the SystemClock.elapsedRealtime timebase, so
				// getConnectStart must use that timebase for the shown duration to be right. Since
				// the base is always the connect moment, the timer resumes from total call time
				// after a hold ends.
				elapsedTime.setBase(callInfo.getConnectStart());
				Log.v("zww InCallNewCard", "we start the timer now ");

				if (callInfo.isLocalHeld()) {
					elapsedTime.stop();
					elapsedTime.setVisibility(View.GONE);
				} else {
					elapsedTime.start();
					elapsedTime.setVisibility(View.VISIBLE);
				}
				break;

			case SipCallSession.InvState.NULL:
			case SipCallSession.InvState.DISCONNECTED:
				elapsedTime.stop();
				elapsedTime.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Inflates the in_call_card menu into btnMenuBuilder once and places the ActionMenuPresenter's
	 * view inside inCallLayout. Its items then appear in the in-call row and route to
	 * onMenuItemSelected.
	 */
	private void updateMenuView() {
		int width = getWidth();
		if (width <= 0) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			width = dm.widthPixels;
		}
		width = width - 100;

		if (!added) {
			new MenuInflater(getContext()).inflate(R.menu.in_call_card, btnMenuBuilder);
			ActionMenuPresenter menuPresenter = new ActionMenuPresenter(getContext());
			btnMenuBuilder.addMenuPresenter(menuPresenter);
			inCallLayout.addView(menuPresenter.getMenuView(this));
			added = true;
		}

	}

	/**
	 * Resolves the caller's name and avatar only when the remote contact changes, compared
	 * case-insensitively with cachedRemoteUri. The IM id parsed from the contact is shown first
	 * and then replaced by the name from the first matching contact row. That row also supplies
	 * the avatar path, the uid used for the avatar URL and the type: 0 picks patient icons,
	 * anything else picks doctor icons, and 1 is used when no row matches. A RemoteNameLoader
	 * holding this card is then started.
	 */
	private void updateRemoteName() {
		String remoteUri = callInfo.getRemoteContact();
		String imageinfo = null;
		if (remoteUri != null && !remoteUri.equalsIgnoreCase(cachedRemoteUri)) {
			cachedRemoteUri = remoteUri;
			SipUri.ParsedSipContactInfos uriInfos = SipUri
					.parseSipContact(cachedRemoteUri);
			mImid = MessageUtils.getImidFromSipContact(cachedRemoteUri);
			StringBuffer sb = new StringBuffer();
			contactName.setText(mImid);
			if (callInfo.getAccId() != -1L) {
				SipProfile acc = SipProfile.getProfileFromDbId(getContext(),
						callInfo.getAccId(), new String[] {
								"id",
								"display_name" });
				if (acc != null && acc.display_name != null) {
				}
			}
				sb.append(uriInfos.userName.replaceAll("", ""));

			// Looks up the contact by im_id through the content resolver. The cursor is closed
			// whether or not a row was found.
			Cursor cursor = getContext().getContentResolver().query(
					SipMessage.BJXH_CONTACT_URI, null, "im_id=?",
					new String[] { mImid }, null);
			String name = "";
			int type = 1;
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				name = cursor.getString(cursor.getColumnIndex("name"));
				imageinfo = cursor.getString(cursor.getColumnIndex("img"));
				type = cursor.getInt(cursor.getColumnIndex("type"));
				mUid = cursor.getString(cursor.getColumnIndex("customer_id"));
			}
			if (cursor != null) {
				cursor.close();
			}
			// The fallback text is used only when a row exists and its name column is null.
			if (name != null) {
				contactName.setText(name);

			} else {
				contactName.setText(R.string.yibao_user);
			}
			if(type == 0){
				contactAvatar.setImageResource(R.drawable.icon_default_patient);
			}else {
				contactAvatar.setImageResource(R.drawable.icon_default_doctor);
			}
			showImgView(imageinfo,type);

			new RemoteNameLoader(this).start();
		}

		if (cachedInvState == callInfo.getCallState()
				&& cachedMediaState == callInfo.getMediaStatus()) {

		}
	}

	/**
	 * Returns the DATA column of the first row MediaStore returns for the uri. It returns null
	 * when the query gives no cursor, finds no rows or throws. The catch closes the cursor and
	 * clears the reference so finally does not close it a second time; after a successful read,
	 * finally closes it.
	 */
	protected String getPath(Uri uri) {
		String[] projection = { 
				MediaStore.Images.Media.DATA 
		};  
		Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);  
		if(cursor!=null) {  
			try {  		 
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
				if (cursor.moveToFirst()) {  		 
				return cursor.getString(column_index);  		 
				}  
			} catch (Exception e) {  
				if (cursor != null) cursor.close();  
				cursor = null;
				e.printStackTrace();  
			}  
			finally{
				if (cursor != null) cursor.close();  
			}
		}
		return null;
	}

	/**
	 * Sizes and places every block in code with ScreenUtils helpers, so these values override the
	 * XML sizes of the same views. Some LayoutParams objects are shared: the status text and timer
	 * share one, the answer and reject buttons share one, and the speaker and mute buttons share
	 * one. Editing a shared object for one view changes the other as well.
	 */
	public void initLayoutParams() {
		// 标题栏
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_audio_call_title);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(95));
		titleLayout.setLayoutParams(layoutParams);
		// 返回
		layoutParams = new RelativeLayout.LayoutParams(
				ScreenUtils.dp(135),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(ScreenUtils.dp(21), ScreenUtils.dp(32), 0, 0);
		btnBack.setLayoutParams(layoutParams);
		ScreenUtils.adjustTextSize(btnBack, 32);

		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 状态
		callStatusText.setLayoutParams(layoutParams);
		callStatusText.setGravity(Gravity.CENTER);// 居中显示
		ScreenUtils.adjustTextSize(callStatusText, 34);
		// 计时器
		elapsedTime.setLayoutParams(layoutParams);
		elapsedTime.setGravity(Gravity.CENTER);// 居中显示
		ScreenUtils.adjustTextSize(elapsedTime, 34);
		// 摄像头
		layoutParams = new RelativeLayout.LayoutParams(
				ScreenUtils.dp(74),
				ScreenUtils.dp(65));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(0, 0, ScreenUtils.dp(20), 0);
		cameraSwitcher.setLayoutParams(layoutParams);

		// 头像
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(170),
				ScreenUtils.dp(0), 0);
		layoutAvatar.setLayoutParams(layoutParams);
		layoutAvatar.setOrientation(LinearLayout.VERTICAL);
		// The avatar block slides in from the top only if it isn't already visible.
		setVisibility(layoutAvatar, View.VISIBLE,
				R.anim.top_in);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				ScreenUtils.dp(200),
				ScreenUtils.dp(200));
		linearParams.gravity = Gravity.CENTER_HORIZONTAL;// 居中显示
		linearParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(60),
				ScreenUtils.dp(0), ScreenUtils.dp(0));
		contactAvatar.setLayoutParams(linearParams);
		linearParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearParams.gravity = Gravity.CENTER_HORIZONTAL;// 居中显示
		linearParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(20),
				ScreenUtils.dp(0), ScreenUtils.dp(0));
		contactName.setLayoutParams(linearParams);
		ScreenUtils.adjustTextSize(contactName, 40);
		// 接听拒绝布局
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(0),
				ScreenUtils.dp(0), ScreenUtils.dp(0));
		receiveCallLayout.setLayoutParams(layoutParams);
		receiveCallLayout.setOrientation(LinearLayout.HORIZONTAL);

		// 接听拒绝按键子布局
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_audio_in_call_reject);
		linearParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both button columns use weight 1, so answer and reject split the row evenly.
		linearParams.weight = 1;
		linearParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(0),
				ScreenUtils.dp(0), ScreenUtils.dp(50));
		linearLayout.setLayoutParams(linearParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout = (LinearLayout) findViewById(R.id.layout_audio_in_call_answer);
		linearParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearParams.weight = 1;
		linearParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(0),
				ScreenUtils.dp(0), ScreenUtils.dp(50));
		linearLayout.setLayoutParams(linearParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// 接听挂断
		linearParams = new LinearLayout.LayoutParams(
				ScreenUtils.dp(250),
				ScreenUtils.dp(90));
		linearParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(0),
				ScreenUtils.dp(0), ScreenUtils.dp(20));
		linearParams.gravity = Gravity.CENTER_HORIZONTAL;// 居中显示
		rejectBtn.setLayoutParams(linearParams);
		answerBtn.setLayoutParams(linearParams);

		ScreenUtils.adjustTextSize(rejectTxt, 30);
		ScreenUtils.adjustTextSize(answerTxt, 30);

		// 通话时按键布局
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(0),
				ScreenUtils.dp(0), ScreenUtils.dp(0));
		inCallLayout.setLayoutParams(layoutParams);
		inCallLayout.setOrientation(LinearLayout.HORIZONTAL);

		// 扬声器静音子布局
		linearLayout = (LinearLayout) findViewById(R.id.layout_audio_in_calling_speaker);
		linearParams = new LinearLayout.LayoutParams(ScreenUtils.dp(225),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(0),
				ScreenUtils.dp(0), ScreenUtils.dp(50));
		linearParams.gravity = Gravity.CENTER_HORIZONTAL;// 居中显示
		linearLayout.setLayoutParams(linearParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout = (LinearLayout) findViewById(R.id.layout_audio_in_calling_mute);
		linearParams = new LinearLayout.LayoutParams(ScreenUtils.dp(225),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(0),
				ScreenUtils.dp(0), ScreenUtils.dp(50));
		linearParams.gravity = Gravity.CENTER_HORIZONTAL;// 居中显示
		linearLayout.setLayoutParams(linearParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// 扬声器静音
		linearParams = new LinearLayout.LayoutParams(
				ScreenUtils.dp(80),
				ScreenUtils.dp(80));
		linearParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(0),
				ScreenUtils.dp(0), ScreenUtils.dp(20));
		linearParams.gravity = Gravity.CENTER_HORIZONTAL;// 居中显示
		speakerButton.setLayoutParams(linearParams);
		muteButton.setLayoutParams(linearParams);

		ScreenUtils.adjustTextSize(speakerTxt, 30);
		ScreenUtils.adjustTextSize(muteTxt, 30);

		// 挂断
		linearLayout = (LinearLayout) findViewById(R.id.layout_audio_in_calling_hang_up);
		linearParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(0),
				ScreenUtils.dp(0), ScreenUtils.dp(50));
		linearParams.gravity = Gravity.CENTER_HORIZONTAL;// 居中显示
		linearLayout.setLayoutParams(linearParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearParams = new LinearLayout.LayoutParams(
				ScreenUtils.dp(250),
				ScreenUtils.dp(90));
		linearParams.setMargins(ScreenUtils.dp(0), ScreenUtils.dp(5),
				ScreenUtils.dp(0), ScreenUtils.dp(20));
		linearParams.gravity = Gravity.CENTER_HORIZONTAL;// 居中显示
		hangUpBtn.setLayoutParams(linearParams);
	}
	
	/**
	 * Unless the user toggled the speaker, the speaker default is on when SipService.SelfPhoneKey
	 * or SipService.RemotePhoneKey is 1, and off otherwise. This method only switches the speaker
	 * and mute buttons to their on look; for flags that are off it leaves the current images. It
	 * sends no event; updateCallView sends the speaker event on the next state change.
	 */
	public void initSpeaker(){
		// 初始化扬声器，非手动点击按钮时默认打开全局配置
		if(!hasSpeakerChanged){
			if (SipService.SelfPhoneKey == 1 || SipService.RemotePhoneKey == 1) {
				speakerOn = true;
			} else {
				speakerOn = false;
			}
		}
		if (speakerOn) {
			speakerButton.setImageResource(R.drawable.btn_speaker_on);
			speakerTxt.setTextColor(getResources().getColor(
					R.color.green_02));	
		}
		if(muteOn){
			muteButton.setImageResource(R.drawable.btn_mute_on);
			muteTxt.setTextColor(getResources().getColor(
					R.color.green_02));
		}
	}

	/**
	 * Maps button ids to event codes. Back calls onBackClick, answer sends 2 and reject sends 4.
	 * Speaker sends 9 or 10 and mute sends 5 or 6, chosen by the flag before it is toggled.
	 * Hang-up sends 4 or 1 depending on the call phase.
	 */
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		// 返回
		case R.id.layout_audio_call_back:
			onTriggerListener.onBackClick();
			break;

		// 接听
		case R.id.btn_audio_in_call_answer:
			// Answering swaps the rows at once, without waiting for the state update. Event 10 is
			// also sent when the speaker is off and the media has no video.
			dispatchTriggerEvent(2);
			inCallLayout.setVisibility(View.VISIBLE);
			receiveCallLayout.setVisibility(View.GONE);
			mAnswer = true;
			if (!speakerOn && !cachedVideo) {
				dispatchTriggerEvent(10);
			}
			Log.i("zww InCallNewCard", "---call_answer");
			break;
		// 拒绝
		case R.id.btn_audio_in_call_reject:
			dispatchTriggerEvent(4);
			Log.i("zww InCallNewCard", "---call_reject");
			break;
		// 扬声器
		case R.id.iv_audio_in_calling_speaker:

			// Marking the change keeps initSpeaker from replacing the user's choice with the
			// phone-key default.
			hasSpeakerChanged = true;
			if (!speakerOn) {
				dispatchTriggerEvent(9);
				speakerButton.setImageResource(R.drawable.btn_speaker_on);
				speakerTxt.setTextColor(getResources().getColor(
						R.color.green_02));
				speakerOn = true;
			} else {
				dispatchTriggerEvent(10);
				speakerButton.setImageResource(R.drawable.btn_speaker_off);
				speakerTxt.setTextColor(getResources().getColor(R.color.white));
				speakerOn = false;
			}
			Log.i("zww InCallNewCard", "---call_speaker");
			break;
		// 静音
		case R.id.iv_audio_in_calling_mute:
			if(!muteOn){
				dispatchTriggerEvent(5);
                muteButton.setImageResource(R.drawable.btn_mute_on);
                muteTxt.setTextColor(getResources().getColor(R.color.green_02));
                muteOn = true;
			}else{
				dispatchTriggerEvent(6);
                muteButton.setImageResource(R.drawable.btn_mute_off);
                muteTxt.setTextColor(getResources().getColor(R.color.white));
                muteOn = false;
			}
			break;
		case R.id.btn_audio_in_calling_hang_up:
			// 来电状态挂断按钮时拒绝
			if (callInfo.isBeforeConfirmed() && callInfo.isIncoming()) {
				dispatchTriggerEvent(4);
				Log.i("zww InCallNewCard", "---endButton1");
			} else if (!callInfo.isAfterEnded()) {
				dispatchTriggerEvent(1);
				Log.i("zww InCallNewCard", "---endButton2");
			}
			// 关闭静音图标标志
			muteOn = false;
			// 关闭扬声器按钮
			speakerOn = false;
			// 关闭扬声器标识重置，非手动点击按钮时默认打开全局配置为true,手动点击按钮以手动为准
			hasSpeakerChanged = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Removes the pending timeout so it cannot fire after the card is gone, and recycles blurbmp
	 * if one is held.
	 */
	public void onDestory() {

		mHandler.removeCallbacks(runnable);
		if (blurbmp != null)
			blurbmp.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Translates menu item ids into event codes and returns true for handled items. Toggle items
	 * pick their code from the current snapshot: record sends 18 while recording and 17 otherwise,
	 * video sends 21 when the media has video and 20 otherwise, and ZRTP sends 23 when the SAS is
	 * verified and 22 otherwise.
	 */
	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		boolean respond = false;

		int vid = item.getItemId();

		if (vid == R.id.takeCallButton) {
			dispatchTriggerEvent(2);
			respond = true;
		} else if (vid == R.id.terminateCallButton) {
			dispatchTriggerEvent(1);
			respond = true;
		} else if (vid == R.id.dontTakeCallButton) {
			dispatchTriggerEvent(3);
			respond = true;
		} else if (vid == R.id.declineCallButton) {
			dispatchTriggerEvent(4);
			respond = true;
		} else if (vid == R.id.detailedDisplayCallButton) {
			dispatchTriggerEvent(11);
			respond = true;
		} else if (vid == R.id.holdCallButton) {
			dispatchTriggerEvent(12);
			respond = true;
		} else if (vid == R.id.recordCallButton) {
			dispatchTriggerEvent(callInfo.isRecording() ? 18 : 17);
			respond = true;
		} else if (vid == R.id.dtmfCallButton) {
			dispatchTriggerEvent(19);
			respond = true;
		} else if (vid == R.id.videoCallButton) {
			dispatchTriggerEvent(callInfo.mediaHasVideo() ? 21 : 20);
			respond = true;
		} else if (vid == R.id.xferCallButton) {
			dispatchTriggerEvent(15);
			respond = true;
		} else if (vid == R.id.transferCallButton) {
			dispatchTriggerEvent(16);
			respond = true;
		} else if (vid == R.id.zrtpAcceptance) {
			dispatchTriggerEvent(callInfo.isZrtpSASVerified() ? 23 : 22);
			respond = true;
		}
		return respond;
	}

	@Override
	public void onMenuModeChange(MenuBuilder menu) {
	}

	/**
	 * Acts only when a remote render view exists. It stops that surface from being drawn above the
	 * window, so the in-call row, slid back in here, shows over the video.
	 */
	public void setButtonShow() {
		if (renderView != null) {
			renderView.setZOrderOnTop(false);
			setVisibility(inCallLayout, View.VISIBLE, R.anim.bottom_in);

		}
	}

	/**
	 * Main entry for call updates, synchronized so two snapshots cannot interleave their updates
	 * to cached state. A null snapshot only stops the timer and resets the caches. A snapshot with
	 * a new call id resets the shared toggles and re-applies the speaker default before the
	 * updates run.
	 */
	public synchronized void setCallState(SipCallSession aCall) {

		callInfo = aCall;

		if (callInfo == null) {

			updateElapsedTimer();
			cachedInvState = SipCallSession.InvState.INVALID;
			cachedMediaState = SipCallSession.MediaState.ERROR;
			cachedCanRecord = false;
			cachedIsRecording = false;
			cachedIsHold = false;
			cachedVideo = false;

			Log.i("zww InCallNewCard", "---setCallState");
		} else {
			// 挂断一个通话又播出第二个通话时，改变背景颜色
			if (lastCallId != callInfo.getCallId()) {
				mainCallLayout.setBackgroundResource(R.drawable.bg_calling);
				muteOn = false;
				speakerOn = false;
				hasSpeakerChanged = false;
				showErrorMsg = true;
				lastCallId = callInfo.getCallId();
				initSpeaker();
			}

			// The caches are taken before the update methods run, because updateCallStateBar reads
			// cachedVideo and onClick reads it later.
			cachedInvState = callInfo.getCallState();
			cachedMediaState = callInfo.getMediaStatus();
			cachedCanRecord = callInfo.canRecord();
			cachedIsRecording = callInfo.isRecording();
			cachedIsHold = callInfo.isLocalHeld();
			cachedVideo = callInfo.mediaHasVideo();
			Log.d(THIS_FILE, "setCallState : " + callInfo.getCallState());
			Logger.logDebug(THIS_FILE, "setCallState ====canVideo= " + canVideo);
			Logger.logDebug(THIS_FILE, "setCallState ====cachedVideo="
					+ cachedVideo);
			// Order matters: updateCallStateBar sets isIncoming before updateCallView reads it,
			// and it hides the status text before updateElapsedTimer shows the timer.
			updateRemoteName();
			updateCallStateBar();
			updateElapsedTimer();
			updateCallView();
			if (canVideo) {
				// Video is attached only for a call id of 0 or more whose media has video. The
				// renderer is created once and added at child index 0 of renderVideoBar, so the
				// bar's other children stay above it.
				if (callInfo.getCallId() >= 0 && cachedVideo) {
					if (renderView == null) {
						renderView = ViERenderer.CreateRenderer(getContext(), true);
						renderView.setId(388207649);
						contactAvatar.setVisibility(View.GONE);
						
						FrameLayout.LayoutParams frameLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
						renderView.setLayoutParams(frameLP);
						renderVideoBar.setVisibility(View.VISIBLE);
						renderVideoBar.addView(renderView, 0);
						contactName.setText("与"+contactName.getText()+"视频通话中");
						contactName.setVisibility(View.GONE);
						Log.d(THIS_FILE, "Render window added");
						// Binds the new surface to this call as its remote video window.
						SipService.setVideoWindow(callInfo.getCallId(),
								renderView, false);
					}
					hasVideo = true;
					selfVideoBar.setVisibility(View.VISIBLE);
					cameraSwitcher.setVisibility(View.VISIBLE);
					callStatusText.setVisibility(View.GONE);
				} else {
					// Without video, the remote surface is hidden but kept, so it is reused if
					// video comes back. The self preview stays visible only when
					// SipService.SelfPhoneKey is 1.
					if (renderView != null) {
						renderView.setVisibility(View.GONE);
					}

					if (SipService.SelfPhoneKey == 1) {
						selfVideoBar.setVisibility(View.VISIBLE);
						cameraSwitcher.setVisibility(View.VISIBLE);
					} else {
						selfVideoBar.setVisibility(View.GONE);
						cameraSwitcher.setVisibility(View.GONE);
					}

					hasVideo = false;
				}
			}
			
			// These are the same three conditions as above, so renderView exists by now. The
			// surface is enlarged to cover the screen at the received aspect ratio, and zero sizes
			// are skipped. For a 1080x1920 screen and 480x640 video, width = max(1080,
			// 1920*480/640 = 1440) = 1440 and height = max(1920, 1080*640/480 = 1440) = 1920. The
			// local renderer's surface is then fixed to the received width and height.
			if (canVideo && callInfo.getCallId() >= 0 && cachedVideo && 
					cachedInvState == SipCallSession.InvState.CONFIRMED) {// 接收视频通话中
				if (videoPointSizeListener != null) {
					 int []videoSize = videoPointSizeListener.getRxVideoPhoneSize(callInfo.getCallId());
					if (videoSize[0] > 0 && videoSize[1] > 0) {
						ViewGroup.LayoutParams layoutParams = renderView.getLayoutParams();
						int wSize = Math.max(MobileMedicalApplication.screenWidth, MobileMedicalApplication.screenHeight * videoSize[0] / videoSize[1]);
						int hSize = Math.max(MobileMedicalApplication.screenHeight, MobileMedicalApplication.screenWidth * videoSize[1] / videoSize[0]);
						layoutParams.width = wSize;
						layoutParams.height = hSize;
						renderView.setLayoutParams(layoutParams);
						ViERenderer.GetLocalRenderer().setFixedSize(videoSize[0], videoSize[1]);
					}
				}
				
			}
			
			// hasVideo changes only when canVideo is true, so the listener is told video is shown
			// only for video-enabled calls that have video media.
			if (onTriggerListener != null) {
				onTriggerListener.onDisplayVideo(hasVideo && canVideo);
			}
		}
	}

	public synchronized void setNetworkStatus(String status) {
		if (status != null && "".equals(status)) {
		}
	}

	public void setOnTriggerListener(IOnCallActionTrigger l) {
		onTriggerListener = l;
	}

	/**
	 * Detaches the render surface from the call's video window, but only when both a snapshot and
	 * a renderer exist; the surface itself stays in renderVideoBar.
	 */
	public void terminate() {
		// Make sure window is correctly removed

		if (callInfo != null && renderView != null) {
			SipService.setVideoWindow(callInfo.getCallId(), null, false);
		}
	}

	private static final String THIS_FILE = "zww InCallNewCard";
	/**
	 * Starts empty and holds the last remote contact that was resolved, so updateRemoteName
	 * queries the contact table only when the contact changes.
	 */
	String cachedRemoteUri ="";

}
