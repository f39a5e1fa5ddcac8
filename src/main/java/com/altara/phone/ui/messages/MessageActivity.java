/*
 * Shows one message conversation fragment full-screen, or sends the user to the start activity
 * when the application reports no home. Intents from creation and from onNewIntent both go through
 * addFragment. If the intent targets the conversation already shown, addFragment only updates its
 * bjxhState; otherwise it swaps in a new MessageNewFragment built from the intent extras. The
 * activity registers itself with the application on a normal start and unregisters in onDestroy.
 */
package com.altara.phone.ui.messages;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.ui.login.MobileMedicalDoctorStartActivity;
import com.zenvator.doctor.utils.Logger;

public class MessageActivity extends SherlockFragmentActivity implements MessageNewFragment.OnQuitListener {
	public static final String TAG = "doctor MessageActivity";
	MessageNewFragment detailFragment;

	private void addFragment(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String sender = extras.getString("sender");
			String uid = extras.getString("uid");

			String imid = extras.getString("imid");
			int bjxhState = extras.getInt("bjxhState");


			// Matching tries sender, then uid, then imid. The first match only passes the new
			// bjxhState (0 when the extra is absent) to the existing fragment, which keeps its
			// state.
			if (detailFragment != null) {
				if (sender != null && sender.equals(detailFragment.getRemoteFrom())) {
					detailFragment.setComingBjxhState(bjxhState);
					return;
				}
				if (uid != null && uid.equals(detailFragment.getUid())) {
					detailFragment.setComingBjxhState(bjxhState);
					return;
				}
				if (imid != null && imid.equals(detailFragment.getImid())) {
					detailFragment.setComingBjxhState(bjxhState);
					return;
				}

				// commitAllowingStateLoss lets this run from onNewIntent after state has been
				// saved, where a plain commit would throw.
				getSupportFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
			}
			detailFragment = new MessageNewFragment(this);
			detailFragment.setArguments(intent.getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, detailFragment)
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		MediaPlayerUtils.getInstance(this).stopPlayback();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		 boolean hasHome = MobileMedicalApplication.getInstance().hasHome();
		 Logger.logInfo(TAG, "zw======oncreate hasHome=" + hasHome);
		 // Without a home, the extras are forwarded to the start activity with
		 // FLAG_ACTIVITY_CLEAR_TOP, and this activity finishes without adding a fragment.
		 if (!hasHome) {
		 Logger.logInfo(TAG, "zw=========go main login");
		 Intent intent = new Intent();
		 intent.setClass(this, MobileMedicalDoctorStartActivity.class);
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 if (getIntent().getExtras() != null)
			 intent.putExtras(getIntent().getExtras());
		 startActivity(intent);
		
		 finish();
		 } else {
		MobileMedicalApplication.getInstance().addActivity(this);
		// A recreated activity gets its fragment back from saved state, so one is added only on a
		// fresh start.
		if (savedInstanceState == null)
			addFragment(getIntent());

		 }
	}

	@Override
	protected void onDestroy() {
		MobileMedicalApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		switch (keyCode) {
		// Volume keys are left unconsumed here, and the stream set above makes them adjust media
		// volume.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			return false;

		default:
			return super.onKeyDown(keyCode, keyEvent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		addFragment(intent);
	}

	@Override
	public void onQuit() {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
