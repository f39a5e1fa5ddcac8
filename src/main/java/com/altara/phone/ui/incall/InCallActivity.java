/*
 * Drives the full-screen SIP call screen: it binds to SipService, keeps a snapshot of calls and of
 * the followed call, and redraws through UiRefreshRunnable each time that snapshot or the
 * configuration changes. Button, key, proximity and broadcast events all end up in onTrigger or in
 * direct service calls, which are skipped while the service is unbound. Alongside the call it
 * manages a screen wake lock, a separate video wake lock, the keyguard, the proximity screen
 * locker, the local camera preview and a floating in-call window shown while the screen is paused.
 * Leaving goes through delayedQuit, which hangs up a call the service no longer lists and finishes
 * the activity from a timer.
 */
package com.altara.phone.ui.incall;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.altara.phone.api.ISipService;
import com.altara.phone.api.MediaState;
import com.altara.phone.api.SipCallSession;
import com.altara.phone.api.SipConfigManager;
import com.altara.phone.api.SipProfile;
import com.altara.phone.service.SipService;
import com.altara.phone.ui.PickupSipUri;
import com.altara.phone.ui.incall.CallProximityManager.ProximityDirector;
import com.altara.phone.ui.incall.DtmfDialogFragment.OnDtmfListener;
import com.altara.phone.utils.DialingFeedback;
import com.altara.phone.utils.ErrorCode;
import com.altara.phone.utils.Log;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.altara.phone.utils.Theme;
import com.altara.phone.utils.keyguard.KeyguardWrapper;
import com.altara.phone.utils.video.VideoUtilsWrapper.VideoCaptureCapability;
import com.altara.phone.widgets.IOnLeftRightChoice;
import com.altara.phone.widgets.ScreenLocker;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.videoengine.ViERenderer;

// InCall界面
public class InCallActivity extends SherlockFragmentActivity implements OnClickListener,
        ProximityDirector, OnDtmfListener, IOnCallActionTrigger, OnCallActionListener,
        IOnLeftRightChoice {

	private static final String THIS_FILE = "zww doctor InCallActivity";
	/**
	 * Extra key that onTrigger action 15 uses to pass the call id to PickupSipUri, and that
	 * onActivityResult reads back from the transfer result.
	 */
	private static final String CALL_ID = "call_id";
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
	 * new-call pick from a transfer pick.
	 */
	private static final int PICKUP_SIP_URI_NEW_CALL = 1;
	private static final int PICKUP_SIP_URI_XFER = 0;

	/**
	 * Loaded from the auto_detect_speaker preference in onCreate and cleared for good once the
	 * user picks the speaker by hand (actions 9 and 10), after which proximity changes stop
	 * toggling the speaker.
	 */
	private boolean useAutoDetectSpeaker = false;

	/**
	 * Single dialog shared by setDialogStyle and setDialogStyleSingle; while it is showing, both
	 * return null instead of building another. It is closed by dismissDialog, including on every
	 * new intent.
	 */
	AlertDialog dlg;

	private AlertDialog progressDialog;

	private CSInCallBroadcastReceiver mBroadcastReceiver;

	private AudioManager mAudioManager;

	/**
	 * Delay in milliseconds before QuitTimerTask runs when delayedQuit is called with sync set to
	 * true.
	 */
	private static final int QUIT_DELAY = 500;
	/**
	 * Created in onCreate and cancelled and set to null in onDestroy; when it is null, delayedQuit
	 * calls finish directly instead of scheduling.
	 */
	private Timer quitTimer;

	private DialingFeedback dialFeedback;
	CallProximityManager proximityManager;

	private PowerManager powerManager;
	/**
	 * Both wake locks are non-reference-counted, so one release drops them however many times
	 * acquire ran; wakeLock is acquired in delayedQuit and released in onDestroy.
	 */
	WakeLock wakeLock;
	WakeLock videoWakeLock;
	private KeyguardWrapper keyguardManager;

	/**
	 * Guards openCamera and closeCamera so SipService is asked to open or close the camera only on
	 * a real state change, never twice in a row.
	 */
	private boolean isCameraOpen = false;

	// Action const
	static final int UPDATE_NETWORK_FLOW = 2;
	private static final int UPDATE_NETWORK_STATUS = 3;
	private static final int UPDATE_CALL_SESSION_STATUS = 4;

	/**
	 * Set once delayedQuit starts; onPause then skips showing the floating window and onDestroy
	 * removes it.
	 */
	private boolean delayedQuit = false;

	// Service
	ISipService service;
	/**
	 * Null until the first media state arrives; shouldActivateProximity and
	 * onProximityTrackingChanged treat null as unknown rather than as speaker off.
	 */
	MediaState lastMediaState;

	//mutex of callsInfo	
	Object callMutex = new Object();
	/**
	 * Seeded in onCreate with the one session from the intent so the grid and proximity logic have
	 * data before the service binds; updateUIFromCall later replaces it with the service's full
	 * list.
	 */
	SipCallSession[] callsInfo = null;

	AlertDialog infoDialog;
	Timer tTimer = null;
	/**
	 * The info dialog's refresh task; at most one is scheduled at a time because action 11 cancels
	 * the old task before scheduling a new one.
	 */
	TimerTask ttask = null;

	/**
	 * Id of the call this screen follows, taken from the intent in onCreate and onNewIntent;
	 * updateUIFromCall and switchCamera use it.
	 */
	private int callId = SipCallSession.INVALID_CALL_ID;

	/**
	 * Milliseconds used as both the first delay and the period of the info dialog refresh.
	 */
	private static final int UPDATE_PERIOD_DELAY = 1000;

	ActiveCallsAdapter activeCallsAdapter;
	private InCallInfoGrid activeCallsGrid;

	/**
	 * Holds the call most recently hung up or declined through onTrigger.
	 */
	SipCallSession forceCallSession;

	/**
	 * Built once by attachVideoPreview and set back to null by detachVideoPreview, so the next
	 * attach creates a new renderer.
	 */
	SurfaceView cameraPreview;
	ImageView cameraSwitcher;
	ViewGroup selfVideoBar;

	final void attachVideoPreview(View view) {
		// Does the layout work only when the use_video preference is set and no preview exists
		// yet, so repeated calls never add a second renderer to the bar.
		if (prefsWrapper.getPreferenceBooleanValue("use_video")) {
			if (cameraPreview == null) {
				Log.d(THIS_FILE, "Create Local Renderer");

				selfVideoBar = (FrameLayout) view.findViewById(R.id.self_video_bar);
				cameraSwitcher = (ImageView) view.findViewById(R.id.iv_camera_switch);
				cameraSwitcher.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						switchCamera();
					}
				});

				cameraPreview = ViERenderer.CreateLocalRenderer(InCallActivity.this);

				// make the preview follow the standard layout
				{
					// The self-view bar is one sixth of the screen height with a 3:4
					// width-to-height ratio, e.g. a 1920 px tall screen gives 320 px high and
					// 600*320/800 = 240 px wide.
					int self_video_bar_height = MobileMedicalApplication.screenHeight / 6;
					int self_video_bar_width = 600 * self_video_bar_height / 800;

					// The video_capture_size preference is parsed into the capture width and
					// height that set the preview's aspect ratio below.
					String stringValue = SipConfigManager.getPreferenceStringValue(
							InCallActivity.this, "video_capture_size", "");
					VideoCaptureCapability capCap = new VideoCaptureCapability(stringValue);

					// Sizes the preview to cover the whole screen at the capture aspect ratio. For
					// example, a 1080x1920 screen with 640x480 capture gives width max(1080,
					// 1920*640/480 = 2560) = 2560 and height max(1920, 1080*480/640 = 810) = 1920,
					// centred by the gravity. This is integer arithmetic, so a capture width or
					// height of zero throws ArithmeticException.
					int params_width = Math.max(MobileMedicalApplication.screenWidth,
							MobileMedicalApplication.screenHeight * capCap.width / capCap.height);
					int params_height = Math.max(MobileMedicalApplication.screenHeight,
							MobileMedicalApplication.screenWidth * capCap.height / capCap.width);

					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							params_width, params_height, Gravity.CENTER);
					layoutParams.setMargins(ScreenUtils.scaledWidth(2), ScreenUtils.scaledWidth(2),
							ScreenUtils.scaledWidth(2), ScreenUtils.scaledWidth(2));

					cameraPreview.setVisibility(View.VISIBLE);
					selfVideoBar.addView(cameraPreview, layoutParams);

					LinearLayout bottomLayout = (LinearLayout) view
							.findViewById(R.id.layout_audio_in_calling_control);
					// The cast needs the bar's parent to be a RelativeLayout; the rules pin the
					// bar to the right edge, above the bottom control strip.
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) selfVideoBar.getLayoutParams();
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lp.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
					lp.height = self_video_bar_height;
					lp.width = self_video_bar_width;
					lp.setMargins(ScreenUtils.scaledWidth(0), ScreenUtils.scaledWidth(0),
							ScreenUtils.scaledWidth(20), ScreenUtils.scaledWidth(100));
					// Overrides the bottom margin just set by setMargins; with a 1080 px wide
					// screen and a 320 px bar, it is 1080*180/144 - 320 = 1350 - 320 = 1030 px.
					lp.bottomMargin = MobileMedicalApplication.screenWidth * 180 / 144 - self_video_bar_height;
					selfVideoBar.setLayoutParams(lp);
					selfVideoBar.setVisibility(View.VISIBLE);

					cameraSwitcher.setVisibility(View.VISIBLE);
				}
			} else {
				Log.d(THIS_FILE, "NO NEED TO Create Local Renderer");
			}
			
			// The video wake lock is created only once and is non-reference-counted, matching the
			// screen wake lock made in onCreate.
			if (videoWakeLock == null	) {
				videoWakeLock = powerManager.newWakeLock(
						PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "com.altara.phone.doctor.videoCall");
				videoWakeLock.setReferenceCounted(false);
			}
		}
		
		if ( videoWakeLock != null && videoWakeLock.isHeld()) {
			videoWakeLock.release();
		}
	}

	final void closeCamera() {
		if (isCameraOpen) {
			SipService.closeCamera();
			isCameraOpen = false;
		}
	}

	final synchronized void delayedQuit(boolean sync) {
		// Synchronized on the activity so two overlapping quit requests run one at a time;
		// delayedQuit is set first so onPause and onDestroy know the screen is leaving on purpose.
		boolean sessionFound = false;
		delayedQuit = true;

		// Keep the screen awake while quitting
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}

		proximityManager.release(0);

		activeCallsGrid.setVisibility(View.VISIBLE);

		// Hang up the current call if the service no longer lists it
		if (service != null) {
			try {
				// Checks whether the service still lists the followed call; if not, it is hung up
				// with code 0 and a toast tells the user, so no call is left open behind a closed
				// screen.
				SipCallSession[] callsList = service.getCalls();
				for (SipCallSession call : callsList) {
					if (callSession != null && callSession.getCallId() == call.getCallId()) {
						sessionFound = true;
					}
				}
				
				if (!sessionFound && callSession != null) {
					service.hangup(callSession.getCallId(), 0);
					Toast.makeText(this, R.string.manualhangup_prompt, Toast.LENGTH_SHORT).show();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// Create a timer to quit without being zombie instance
		if (quitTimer != null) {
			// With sync set, the quit runs QUIT_DELAY (500 ms) later; otherwise it is queued at
			// once on the timer thread.
			if (sync) {
				quitTimer.schedule(new QuitTimerTask(this), QUIT_DELAY);
			} else {
				quitTimer.schedule(new QuitTimerTask(this), 0);
			}
		} else {
			// Reached after onDestroy has cancelled and cleared quitTimer, so the activity
			// finishes straight away.
			finish();
		}
	}

	private void detachVideoPreview() {
		// Takes the renderer out of the bar and drops the video wake lock; clearing cameraPreview
		// lets a later attachVideoPreview build a new one.
		if (selfVideoBar != null && cameraPreview != null) {
			selfVideoBar.removeView(cameraPreview);
		}
		if ( videoWakeLock != null && videoWakeLock.isHeld()) {
			videoWakeLock.release();
		}
		if (cameraPreview != null) {
			cameraPreview = null;
		}
	}

	private SipCallSession getActiveCallInfo() {
		// Folds callsInfo through getPrioritaryCall and returns the winner, or null when callsInfo
		// is null or holds only null entries.
		SipCallSession currentCallInfo = null;
		if (callsInfo != null) {
			for (SipCallSession callInfo : callsInfo) {					
					currentCallInfo = getPrioritaryCall(callInfo, currentCallInfo);
			}
		}
		return currentCallInfo;
	}

	private AlertDialog getCommonLoadingDialog() {
		// The dialog is shown before its window content is set, because AlertDialog installs its
		// own content when it is first shown and would overwrite an earlier setContentView.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		ImageView loadingImageView = new ImageView(this);
		loadingImageView.setImageResource(R.anim.loading);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(loadingImageView);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ScreenUtils.scaledHeight(184), ScreenUtils.scaledHeight(184));
		layoutParams.gravity = Gravity.CENTER;
		loadingImageView.setLayoutParams(layoutParams);

		// The cast needs R.anim.loading to be a frame animation; without start() only its first
		// frame is shown.
		AnimationDrawable anim = (AnimationDrawable) loadingImageView.getDrawable();
		anim.start();

		return dialog;
	}

	// Accessors
	final SipCallSession getPrioritaryCall(SipCallSession call, SipCallSession currentCall) {
		// Picks the more relevant of two calls: any call beats null, a call that has not ended
		// beats an ended one, an unheld call beats a locally held one, and between two equal calls
		// the earlier start wins, with a tie going to the new call. For example, a held call
		// started at 100 loses to an unheld one started at 200, while a newly passed ended call
		// never replaces a current one.
		if (call != null) {
			if (currentCall == null) {
				currentCall = call;
			} else if (!call.isAfterEnded()) {
				/* If new call is not after ended, significance depends on old one */
				if (currentCall.isAfterEnded()) {
					/* which we choose against ended one */
					currentCall = call;
				} else if (!call.isLocalHeld()) {
					/* which we choose against held one */
					if (currentCall.isLocalHeld()) {
						currentCall = call;
					} else {
						/* In this case we really have to make a choice, take the older one */
						if (call.getCallStart() <= currentCall.getCallStart()) {
							currentCall = call;
						}
					}
				}
			}
		}
		return currentCall;
	}

	private void initHead() {
		// video相关
		if (MobileMedicalApplication.screenWidth == 0 || MobileMedicalApplication.screenHeight == 0) {
			WindowManager windowManager = getWindowManager();
			MobileMedicalApplication.screenDensity = getResources().getDisplayMetrics().density;
			MobileMedicalApplication.screenWidth = windowManager.getDefaultDisplay().getWidth();
			MobileMedicalApplication.screenHeight = windowManager.getDefaultDisplay().getHeight();
		}
	}

	final void openCamera() {
		if (!isCameraOpen) {
			SipService.openCamera();
			isCameraOpen = true;
		}
	}

	private void registerCsCallBroadcast() {
		// call监听
		{
			mBroadcastReceiver = new CSInCallBroadcastReceiver();
			// The receiver gets the session known at registration time, so callSession must
			// already be read from the intent.
			mBroadcastReceiver.setCurrentSipCallSession(callSession);
			mBroadcastReceiver.setOnTriggerListener(this);
			IntentFilter intentFilter;
			intentFilter = new IntentFilter();
			intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			intentFilter.addAction(Intent.ACTION_SHUTDOWN);
			intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
			intentFilter.addAction("zenvator_outside_login_receiver_doctor");
			intentFilter.setPriority(Integer.MAX_VALUE);
			registerReceiver(mBroadcastReceiver, intentFilter);

			// service listener for call
			// Register for some other events from service
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("com.altara.phone.doctor.service.CALL_CHANGED");
			intentfilter.addAction("com.altara.phone.doctor.service.MEDIA_CHANGED");
			intentfilter.addAction("com.altara.phone.doctor.service.SHOW_SAS");

			registerReceiver(callStateReceiver, intentfilter);
		}

	}

	private void showDialpad(int callId) {
		// The DTMF dialog reports each key back through OnDtmf with the call id it was created
		// for.
		FragmentManager fm = getSupportFragmentManager();
		DtmfDialogFragment dialog = DtmfDialogFragment.newInstance(callId);
		dialog.show(fm, "dialog");
	}

	final void switchCamera() {
		// Passes the followed callId, so switching acts on the call from the latest intent.
		SipService.switchCamera(callId);
	}

	private void unregisterCsCallBroadcast() {
		// call
		{
			if (mBroadcastReceiver != null) {
				unregisterReceiver(mBroadcastReceiver);
				mBroadcastReceiver = null;
			}

			if (callStateReceiver != null) {
				unregisterReceiver(callStateReceiver);
			}

		}
	}

	final void updateUIFromCall() {
		// Reloads the call list and the followed session together under callMutex, so a refresh
		// never mixes an old list with a new session, and then posts the redraw to the UI thread.
		// A RemoteException leaves the previous snapshot in place.
		if (service != null) {
			try {
				synchronized (callMutex) {
					callsInfo = service.getCalls();
					callSession = service.getCallInfo(callId);

					if (callSession != null) {
						Logger.logInfo(THIS_FILE, "==zw==updateUIFromCall()");
						Logger.logInfo(THIS_FILE, "==zw==getCallId()=" + callSession.getCallId());
						Logger.logInfo(THIS_FILE, "==zw==getCallState()=" + callSession.getCallState());
						Logger.logInfo(THIS_FILE, "==zw==getLastStatusCode()=" + callSession.getLastStatusCode());
					}
					runOnUiThread(new UiRefreshRunnable(this));
				}
			} catch (RemoteException e) {
			}
		}
	}

	/*
	 * UI part
	 */

	// Send DTMF
	@Override
	public void OnDtmf(int callId, int dtmf, int dtmfToneOnReceiverSpeaker) {

		// Any key press restarts the proximity timer; the feedback tone plays only after sendDtmf
		// returns without a RemoteException.
		proximityManager.restartTimer();

		if (service != null && callId != SipCallSession.INVALID_CALL_ID) {
			try {
				service.sendDtmf(callId, dtmf);
				dialFeedback.giveFeedback(dtmfToneOnReceiverSpeaker);
			} catch (RemoteException e) {
			}
		}

	}

	public void dismissDialog() {

		if (null != dlg && dlg.isShowing()) {

			dlg.dismiss();

		}

	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Returns null when the service is unbound or the remote call fails, so callers must handle
	 * null as no size known.
	 */
	@Override
	public int[] getRxVideoPhoneSize(int callId) {
		if (service != null) {
			try {
				return service.getRxVideoPhoneSize(callId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return null;		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches return early without calling super when the service is unbound, which
		// drops the pick. A transfer uses the call id stored under CALL_ID; a new call uses the
		// account id from the long "id" extra, cast to int, and the bjxhState string.
		switch (requestCode) {
		case PICKUP_SIP_URI_XFER:
			if (resultCode == RESULT_OK) {
				if (service == null) {
					return;
				}

				String target = data.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				int accountId = data.getIntExtra(CALL_ID, SipCallSession.INVALID_CALL_ID);
				if (accountId != SipCallSession.INVALID_CALL_ID) {
					try {
						service.xfer(accountId, target);
					} catch (RemoteException e) {
					}
				}
			}
			break;
		case PICKUP_SIP_URI_NEW_CALL:
			if (resultCode == RESULT_OK) {
				if (service == null) {
					return;
				}

				String target = data.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				long accountId = data.getLongExtra("id", SipProfile.INVALID_ID);
				String state = data.getStringExtra("bjxhState");
				if (accountId != SipProfile.INVALID_ID) {
					try {
						service.makeCall(target, (int) accountId, state);
					} catch (RemoteException e) {
					}
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onBackClick() {
		closeCamera();
		finish();
	}

	@Override
	public void onClick(View v) {
		// The back control sends the task to the background rather than finishing, so the call
		// continues behind the floating window shown in onPause.
		switch (v.getId()) {
		case R.id.main_back:
			onMoveToBack();
			break;

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Hides a visible preview before the redraw, which is left to decide whether to show it
		// again under the new configuration.
		if ( cameraPreview != null && cameraPreview.getVisibility() == View.VISIBLE) {
			cameraPreview.setVisibility(View.GONE);
		}
		runOnUiThread(new UiRefreshRunnable(this));
	}

	/**
	 * Latest known session for callId, replaced in onCreate, onNewIntent and updateUIFromCall; it
	 * may be null after a refresh.
	 */
	SipCallSession callSession = null;

	private PreferencesProviderWrapper prefsWrapper;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Logger.logInfo(THIS_FILE, "==zw==Create in call");

		setContentView(R.layout.in_call_main);

		// The intent must carry a "call_info" session; without it the next line throws
		// NullPointerException before anything else is set up.
		callSession = getIntent().getParcelableExtra("call_info");
		callId = callSession.getCallId();

		Logger.logInfo(THIS_FILE, "==zw==callSession.getCallId()=" + callSession.getCallId());

		synchronized (callMutex) {
		callsInfo = new SipCallSession[] {
				callSession
		};
		}

		// Bind to service
		bindService(new Intent(this, SipService.class), connection, Context.BIND_AUTO_CREATE);

		// Must follow reading callSession, because the call broadcast receiver is given that
		// session.
		registerCsCallBroadcast();

		prefsWrapper = new PreferencesProviderWrapper(this);

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);// 电源服务
		// ON_AFTER_RELEASE keeps the screen on a little longer after this lock is released in
		// onDestroy.
		wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"com.altara.phone.doctor.onIncomingCall");
		wakeLock.setReferenceCounted(false);

		// Must run before any video layout, which reads the screen metrics it fills.
		initHead();

		this.takeKeyEvents(true);

		activeCallsGrid = (InCallInfoGrid) findViewById(R.id.activeCallsGrid);
		if (activeCallsAdapter == null) {
			activeCallsAdapter = new ActiveCallsAdapter(this, true);
		}
		activeCallsGrid.setAdapter(activeCallsAdapter);

		// Finishes when the adapter's card map reports a positive index for this call id, which
		// leaves that call to the screen already showing it.
		if (activeCallsAdapter.cardsById.indexOfKey(callSession.getCallId()) > 0) {
			finish();
		}

		ScreenLocker screenLocker = (ScreenLocker) findViewById(R.id.lockerOverlay);
		// This activity is the proximity director, so the manager calls back into
		// shouldActivateProximity and onProximityTrackingChanged.
		proximityManager = new CallProximityManager(this, this, screenLocker);

		keyguardManager = KeyguardWrapper.getKeyguardManager(this);

		// Dial feedback
		dialFeedback = new DialingFeedback(this, true);

		if (prefsWrapper.getPreferenceBooleanValue("prevent_screen_rotation")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (quitTimer == null) {
			quitTimer = new Timer("Quit-timer");
		}

		useAutoDetectSpeaker = prefsWrapper.getPreferenceBooleanValue("auto_detect_speaker");
		applyTheme();

		// Tracking starts only after useAutoDetectSpeaker is loaded, because the proximity
		// callbacks read it.
		proximityManager.startTracking();

		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	protected void onDestroy() {

		if (delayedQuit) {
			InCallFloat.getInstance().removeInCallFloat();
		}

		unregisterCsCallBroadcast();

		if (infoDialog != null) {
			infoDialog.dismiss();
		}

		if (tTimer != null) {
			tTimer.cancel();
			tTimer = null;
		}

		if (quitTimer != null) {
			quitTimer.cancel();
			quitTimer.purge();
			quitTimer = null;
		}

		if (activeCallsAdapter != null) {
			InCallNewCard currentCard = activeCallsAdapter.getCurrentCard();
			if (currentCard != null) {
				currentCard.onDestory();
			}
		}

		try {
			// unbindService throws when no binding is registered, which is ignored; clearing
			// service afterwards makes every later service branch skip its remote call.
			unbindService(connection);
		} catch (Exception e) {
			// Just ignore that
		}
		service = null;

		// Ensure call back is stopped
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

		// Ensure all is cleaned
		proximityManager.stopTracking();
		proximityManager.release(0);

		if (activeCallsGrid != null) {
			activeCallsGrid.terminate();
		}

		// Video is detached last, after the proximity and grid teardown, and super.onDestroy
		// follows everything else.
		detachVideoPreview();

		super.onDestroy();
	}

	@Override
	public void onDisplayVideo(boolean forceDisplay) {
		// Posts to the UI thread so it can be called from threads other than the UI thread, such
		// as timer or binder callbacks.
		runOnUiThread(new DisplayVideoRunnable(this, forceDisplay));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Call, end-call and search keys are swallowed. Volume keys go to the service's call-aware
		// volume change when a call is active or the service is not connected yet; in that
		// unconnected case service is null, so the key is swallowed without any change.
		boolean used = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_ENDCALL:
		case KeyEvent.KEYCODE_SEARCH:
			used = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			int direction = AudioManager.ADJUST_RAISE;
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				direction = AudioManager.ADJUST_LOWER;
			}
			SipCallSession call = getActiveCallInfo();
			if (call != null || !serviceConnected) {
				if (service != null) {
					try {
						service.adjustVolume(call, direction, AudioManager.FLAG_SHOW_UI);
					} catch (RemoteException e) {
						Log.e(THIS_FILE, "Can't adjust volume", e);
					}
				}
				used = true;
			}
			break;
		}
		if (!used) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// This is a trick to not stop call while user try to toggle volume
		// during call
		Log.d(THIS_FILE, "Key up : " + keyCode);
		// Volume key-up is consumed to match onKeyDown, so the system never handles half of a
		// volume press.
		boolean used = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_SEARCH:
			// We would like to catch these events but haven't be able to do so
			used = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			used = true;
			break;
		}

		if (!used) {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	public void onLeftRightChoice(int type) {
		// Type 0 only wakes the screen and restarts the proximity timer; type 1 goes through
		// onTrigger, whose null check covers the case of no active call. Any other type is
		// ignored.
		switch (type) {
		case 0:
			proximityManager.release(0);
			proximityManager.restartTimer();
			break;
		case 1:
			// Action 1 hangs up the active call
			onTrigger(1, getActiveCallInfo());
			proximityManager.release(0);
			break;
		}
	}

	@Override
	public void onMoveToBack() {
		// Passing true moves the task back even when this activity is not its root.
		moveTaskToBack(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes getIntent return the new intent; the followed call switches to the new
		// session, with the same "call_info" requirement as onCreate.
		setIntent(intent);
		callSession = getIntent().getParcelableExtra("call_info");
		callId = callSession.getCallId();

		Logger.logInfo(THIS_FILE, "=====onNewIntent===callId=" + callId);
		dismissDialog();
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Shows the floating window only when the user leaves a live call, not while quitting.
		if (!delayedQuit) {
			InCallFloat.getInstance().showInCallFloat(this.getApplicationContext());
		}
		dialFeedback.pause();
		// Passing false lets the video runnable hide video while paused.
		onDisplayVideo(false);

	}

	/**
	 * The direction of proximity changed (near/far)
	 */
	@Override
	public void onProximityTrackingChanged(boolean state) {
		// Only acts when auto-detect is on and the service is bound. Near (true) turns the speaker
		// off and far (false) turns it on, each skipped when lastMediaState already shows the
		// wanted state; an unknown state always sends the change.
		if (useAutoDetectSpeaker && service != null) {
			if (state) {
				if (lastMediaState == null || lastMediaState.isSpeakerphoneOn) {
					try {
						service.setSpeakerphoneOn(false);
					} catch (RemoteException e) {
						Log.e(THIS_FILE, "Can't run speaker change");
					}
				}
			} else {
				if (lastMediaState == null || !lastMediaState.isSpeakerphoneOn) {
					try {
						service.setSpeakerphoneOn(true);
					} catch (RemoteException e) {
						Log.e(THIS_FILE, "Can't run speaker change");
					}
				}
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the floating window shown by onPause, then redraws and restores the card's
		// buttons.
		InCallFloat.getInstance().hideInCallFloat();
		dialFeedback.resume();
		Logger.logInfo(THIS_FILE, "---onResume...");
		runOnUiThread(new UiRefreshRunnable(this));

		if (activeCallsAdapter != null) {
			InCallNewCard currentCard = activeCallsAdapter.getCurrentCard();
			if (currentCard != null) {
				currentCard.setButtonShow();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Unlocking here and locking again in onStop keeps the keyguard down only while the screen
		// is visible.
		keyguardManager.unlock();// 解锁
	}

	@Override
	protected void onStop() {
		super.onStop();
		keyguardManager.lock();
	}

	/**
	 * Do the link between buttons actions from the in call widget and the
	 * service.
	 */
	@Override
	public void onTrigger(int whichAction, SipCallSession call) {

		// Validate call for actions which need it
		if (whichAction == 2 || whichAction == 4 || whichAction == 3 || whichAction == 1
				|| whichAction == 11 || whichAction == 12 || whichAction == 17
				|| whichAction == 18 || whichAction == 19 || whichAction == 15
				|| whichAction == 16 || whichAction == 20 || whichAction == 21) {

			// The listed actions all need a real call; a null call or one with an invalid id is
			// logged and ignored before the proximity timer restarts.
			if (call == null) {
				Log.e(THIS_FILE, "Try to do an action on a null call !!!");
				return;
			}
			if (call.getCallId() == SipCallSession.INVALID_CALL_ID) {
				Log.e(THIS_FILE, "Try to do an action on an invalid call !!!");
				return;
			}
		}

		// Switch
		proximityManager.restartTimer();
		// One RemoteException from any branch is logged and ends the action.
		try {
			// Code 0 lets the service pick the hangup status; the ended call is kept in
			// forceCallSession.
			if (whichAction == 1 || whichAction == 4) {
				// Hang up
				if (service != null) {
					service.hangup(call.getCallId(), 0);
					forceCallSession = call;
				}

			} else if (whichAction == 3) {// Decline with busy here
				if (service != null) {
					service.hangup(call.getCallId(), 486);
					forceCallSession = call;
				}

			} else if (whichAction == 2) {
				// 接听电话
				if (service != null) {
					Logger.logDebug(THIS_FILE, "Answer call " + call.getCallId());

					// Read before answer so it reflects the call's state at the moment of the tap.
					boolean hasCurrentConfirmed = call.isBeforeConfirmed();

					service.answer(call.getCallId(), 200);
					if (hasCurrentConfirmed && callsInfo != null) {

						// After answering, each other confirmed and unheld call is put on hold.
						// For example, answering incoming B while A is confirmed holds A, and a
						// second confirmed call that is already held is left as it is.
						for (SipCallSession callInfo : callsInfo) {
							
							// Put other confirmed calls on hold
							if ((SipCallSession.InvState.CONFIRMED == callInfo.getCallState())
									&& (!callInfo.isLocalHeld())
									&& (callInfo.getCallId() != call.getCallId())) {
								Logger.logDebug(THIS_FILE, "Hold call " + callInfo.getCallId());
								service.hold(callInfo.getCallId());
							}
						}
					}

				}

			} else if (whichAction == 12) {
				// Toggle hold
				if (service != null) {
					// A call on local hold or with no media is re-invited to resume it; any other
					// call is put on hold.
					if (call.getMediaStatus() == SipCallSession.MediaState.LOCAL_HOLD
							|| call.getMediaStatus() == SipCallSession.MediaState.NONE) {
						service.reinvite(call.getCallId(), true);
					} else {
						service.hold(call.getCallId());
					}
				}

			} else if (whichAction == 11) {
				if (service != null) {
					if (infoDialog != null) {
						infoDialog.dismiss();
					}

					// The timer is created on first use and reused afterwards; a fresh refresh
					// task replaces any earlier one.
					if (tTimer == null) {
						tTimer = new Timer();
					}

					if (ttask != null) {
						ttask.cancel();
					}
					ttask = new InfoRefreshTask(this, call);

					infoDialog = new AlertDialog.Builder(this).setIcon(
							android.R.drawable.ic_dialog_info).setMessage("refresh...")
							.setNeutralButton(R.string.ok, new InfoDialogOkListener(this))
							.create();

					infoDialog.show();
					// The first refresh comes after 1000 ms and repeats every 1000 ms until the
					// task is cancelled.
					tTimer.schedule(ttask, UPDATE_PERIOD_DELAY, UPDATE_PERIOD_DELAY);
				}
			} else if (whichAction == 20) {
				if (service != null) {
					Bundle callOptions = new Bundle();
					// Actions 20 and 21 differ only in this flag, which turns video on or off for
					// the call.
					callOptions.putBoolean("opt_call_video", true);
					service.updateCallOptions(call.getCallId(), callOptions);
				}
			} else if (whichAction == 21) {
				if (service != null) {
					Bundle callOptions = new Bundle();
					callOptions.putBoolean("opt_call_video", false);
					service.updateCallOptions(call.getCallId(), callOptions);
				}
			} else if (whichAction == 15) {
				// Transfer: pick the target
				Intent intent = new Intent(this, PickupSipUri.class);
				// The call id travels under CALL_ID so the transfer result can tell which call to
				// transfer.
				intent.putExtra(CALL_ID, call.getCallId());
				startActivityForResult(intent, PICKUP_SIP_URI_XFER);
			} else if (whichAction == 16) {
				// Transfer to one of the other ongoing calls
				ArrayList<SipCallSession> potentialList = new ArrayList<SipCallSession>();
				if (callsInfo != null) {
					for (SipCallSession callInfo : callsInfo) {
						if (callInfo.getCallId() == call.getCallId()) {
							continue;
						}
						if (callInfo.isOngoing()) {
							potentialList.add(callInfo);
						}
					}
				}
				// The choice dialog opens only when at least one other call is ongoing; otherwise
				// the action does nothing.
				if (potentialList.size() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					String entries[] = new String[potentialList.size()];
					for (int i = 0; i < potentialList.size(); i++) {
						entries[i] = potentialList.get(i).getRemoteContact();
					}
					builder.setSingleChoiceItems(entries, -1,
							new CallChoiceListener(this, call, potentialList)).setCancelable(true)
							.setNeutralButton(R.string.cancel, new ChoiceCancelClickListener(this))
							.show();
				}
			} else if (whichAction == 14) {
				// Place a new call
				startActivityForResult(new Intent(this, PickupSipUri.class), PICKUP_SIP_URI_NEW_CALL);
			} else if (whichAction == 17) {
				if (service != null) {
					service.startRecording(call.getCallId(), 3);
				}
			} else if (whichAction == 18) {
				if (service != null) {
					service.stopRecording(call.getCallId());
				}
			} else if (whichAction == 19) {
				showDialpad(call.getCallId());
			} else if (whichAction == 22) {
				if (service != null) {
					service.zrtpSASVerified(call.getCallId());
				}
			} else if (whichAction == 23) {
				if (service != null) {
					service.zrtpSASRevoke(call.getCallId());
				}
			} else if (whichAction == 24 || whichAction == 25) {
				// Hang up with status code 660
				if (service != null) {
					service.hangup(call.getCallId(), ErrorCode.ERR_CSCALL_IS_IN_USE);
					forceCallSession = call;
				}
			} else if (whichAction == 9 || whichAction == 10) {
				if (service != null) {
					// Close speaker so user does not want anymore automatic thing
					Log.d(THIS_FILE, "Manually switch to speaker");
					useAutoDetectSpeaker = false;
					// Actions 9 and 10 set the speaker through the local AudioManager rather than
					// the service, and turn off auto-detect so proximity no longer changes it.
					mAudioManager.setSpeakerphoneOn(whichAction == 9);
				}
			} else if (whichAction == 7 || whichAction == 8) {
				if (service != null) {
					// Action 7 turns Bluetooth audio on and 8 turns it off; likewise 5 mutes the
					// microphone and 6 unmutes it.
					service.setBluetoothOn(whichAction == 7);
				}
			} else if (whichAction == 5 || whichAction == 6) {
				if (service != null) {
					service.setMicrophoneMute(whichAction == 5);
				}
			} else if (whichAction == 13) {
				// Start media intent
				startActivity(new Intent(this, InCallMediaControl.class));
			}
		} catch (RemoteException e) {
			Log.e(THIS_FILE, "Was not able to call service method", e);
		}
	}

	
	public void playProgressDialog(Context context) {
		// getCommonLoadingDialog shows the dialog when it creates it, so the first call shows it
		// from there and later calls only show it again if it was dismissed.
		if (progressDialog == null) {
			progressDialog = getCommonLoadingDialog();
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public AlertDialog setDialogStyle(Context context, String value, String title,
			String btn1, OnClickListener onclick1, String btn2, OnClickListener onclick2) {

		// Returns null and changes nothing while the shared dialog is showing; otherwise a new
		// dialog is built on the given context each time.
		if (null != dlg && dlg.isShowing()) {
			return null;
		}

		if (null == dlg) {
			dlg = new AlertDialog.Builder(this).create();
		}

		dlg = new AlertDialog.Builder(context).create();

		dlg.setCanceledOnTouchOutside(false);

		dlg.setCancelable(false);

		// Shown before setContentView so the custom layout replaces AlertDialog's own content.
		dlg.show();

		Window window = dlg.getWindow();

		window.setContentView(R.layout.friendremind_aboutleavemesss);

		Button btn_cancel = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_cancel);

		btn_cancel.setText(btn1);

		if (null != onclick1) {

			btn_cancel.setOnClickListener(onclick1);

		} else {
			// Without a listener the cancel button falls back to DialogCancelClickListener; the
			// submit button takes onclick2 as given.
			btn_cancel.setOnClickListener(new DialogCancelClickListener(this));
		}

		Button btn_submit = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_submit);

		btn_submit.setText(btn2);

		btn_submit.setOnClickListener(onclick2);

		TextView tvTitle = (TextView) window.findViewById(R.id.tv_friendremind_about_leavemesss);

		tvTitle.setText(title);

		LinearLayout.LayoutParams tvTitleLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtils.scaledHeight(108));

		tvTitle.setGravity(Gravity.CENTER);

		tvTitle.setLayoutParams(tvTitleLp);

		TextPaint tp = tvTitle.getPaint();

		tp.setFakeBoldText(true);

		ScreenUtils.scaleTextSize(tvTitle, 36);

		TextView tvContent = (TextView) window.findViewById(R.id.tv_friendremind_content);

		tvContent.setText(value);

		LinearLayout.LayoutParams tvContentLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		tvContentLp.setMargins(ScreenUtils.scaledWidth(26), ScreenUtils.scaledHeight(0),
				ScreenUtils.scaledWidth(26), ScreenUtils.scaledHeight(70));

		ScreenUtils.scaleTextSize(tvContent, 32);

		tvContent.setGravity(Gravity.CENTER);

		tvContent.setLayoutParams(tvContentLp);

		btn_submit.getLayoutParams().height = ScreenUtils.scaledHeight(98);

		ScreenUtils.scaleTextSize(btn_submit, 34);

		ScreenUtils.scaleTextSize(btn_cancel, 34);

		btn_cancel.getLayoutParams().height = ScreenUtils.scaledHeight(98);

		return dlg;
	}

	public AlertDialog setDialogStyleSingle(String value, String title, String btn,
			OnClickListener onclick) {

		// Unlike setDialogStyle, this reuses the existing dialog object and only creates one the
		// first time.
		if (null != dlg && dlg.isShowing()) {
			return null;
		}

		if (null == dlg) {
			dlg = new AlertDialog.Builder(this).create();
		}

		dlg.setCanceledOnTouchOutside(false);

		dlg.setCancelable(false);

		dlg.show();

		Window window = dlg.getWindow();

		window.setContentView(R.layout.friendremind_aboutleavemesss);

		Button btn_cancel = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_cancel);

		// Hides the cancel button and its separator line so only the submit button remains; the
		// cancel button's size is still set below.
		btn_cancel.setVisibility(View.GONE);

		window.findViewById(R.id.b_friendremind_aboutleavem_line).setVisibility(View.GONE);

		Button btn_submit = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_submit);

		btn_submit.setText(btn);

		if (null != onclick) {

			btn_submit.setOnClickListener(onclick);
		} else {
			// With no listener given, the submit button falls back to DialogSubmitClickListener.
			btn_submit.setOnClickListener(new DialogSubmitClickListener(this));
		}

		TextView tvTitle = (TextView) window.findViewById(R.id.tv_friendremind_about_leavemesss);

		tvTitle.setText(title);

		LinearLayout.LayoutParams tvTitleLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtils.scaledHeight(108));

		tvTitle.setGravity(Gravity.CENTER);

		tvTitle.setLayoutParams(tvTitleLp);

		TextPaint tp = tvTitle.getPaint();

		tp.setFakeBoldText(true);

		ScreenUtils.scaleTextSize(tvTitle, 36);

		TextView tvContent = (TextView) window.findViewById(R.id.tv_friendremind_content);

		tvContent.setText(value);

		LinearLayout.LayoutParams tvContentLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		tvContentLp.setMargins(ScreenUtils.scaledWidth(26), ScreenUtils.scaledHeight(0),
				ScreenUtils.scaledWidth(26), ScreenUtils.scaledHeight(70));

		ScreenUtils.scaleTextSize(tvContent, 32);

		tvContent.setGravity(Gravity.CENTER);

		tvContent.setLayoutParams(tvContentLp);

		btn_submit.getLayoutParams().height = ScreenUtils.scaledHeight(98);

		ScreenUtils.scaleTextSize(btn_submit, 34);

		ScreenUtils.scaleTextSize(btn_cancel, 34);

		btn_cancel.getLayoutParams().height = ScreenUtils.scaledHeight(98);

		return dlg;
	}

	/**
	 * Indicates if we should activate proximity event. Depends on settings and
	 * current state of the call.
	 */
	@Override
	public boolean shouldActivateProximity() {
		// Proximity is allowed only while the media state is unknown, or while Bluetooth is off
		// and the speaker is either off or under auto-detect control; any other media state
		// returns false at once.
		if (lastMediaState == null
				|| ((!lastMediaState.isBluetoothScoOn) && (!lastMediaState.isSpeakerphoneOn || useAutoDetectSpeaker))) {
			// Media state could not have been init yet - wait for first init to
			// launch proximity manager or there is no no bluetooth or speaker
			// used
		} else {
			return false;
		}
		// A video call anywhere returns false. Otherwise every call that has not ended must be
		// confirmed, connecting, calling, or an outgoing early call. For example, one confirmed
		// call plus an incoming early call gives false, and a list with only ended calls also
		// gives false.
		if (callsInfo != null) {
			boolean activate = true;
			boolean hasActiveCall = false;
			for (SipCallSession tmpCallInfo : callsInfo) {

				if (tmpCallInfo.mediaHasVideo()) {
					return false;// 视频呼叫的时候，屏幕不会黑屏
				}

				if (!tmpCallInfo.isAfterEnded()) {

					// States 5, 4 and 1 always count; state 3 only for outgoing calls
					int callState = tmpCallInfo.getCallState();
					boolean tmpActivate = (callState == SipCallSession.InvState.CONFIRMED)
							|| (callState == SipCallSession.InvState.CONNECTING) || (callState == SipCallSession.InvState.CALLING)
							|| ((callState == SipCallSession.InvState.EARLY) && (!tmpCallInfo.isIncoming()));
					hasActiveCall = true;
					activate &= tmpActivate;
				}
			}
			if (hasActiveCall) {
				return activate;
			}
		}
		return false;
	}

	/**
	 * 服务联接回调接口
	 */
	private ServiceConnection connection = new SipServiceConnection(this);
	/**
	 * Read by onKeyDown to consume volume keys before the service is connected.
	 */
	boolean serviceConnected = false;

	// Implemented in order to listen call state changed
	private BroadcastReceiver callStateReceiver = new CallStateReceiver(this);

	// ui更新
	Handler thandler = new UpdateHandler(this);

	/**
	 * Refresh runnable bound to this activity, kept in a field so the same instance can be posted
	 * again.
	 */
	Runnable runnable = new ActivityRefreshRunnable(this);

	private void applyTheme() {
		if (Theme.getCurrentTheme(this) != null) {

		}
	}

	Handler getPhoneHandler = new PhoneStateHandler(this);

}
