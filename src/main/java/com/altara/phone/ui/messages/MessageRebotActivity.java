/*
 * Hosts MessageRebotFragment full-screen as the robot conversation. The fragment is added only on
 * a fresh start, since a recreated activity gets it back from saved state, while the title is set
 * on every creation. Back and onQuit both finish the activity, and back also stops media playback.
 */
package com.altara.phone.ui.messages;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zenvator.doctor.R;

public class MessageRebotActivity extends SherlockFragmentActivity implements MessageRebotFragment.OnQuitListener {

	MessageRebotFragment detailFragment;

	/**
	 * The intent is ignored. Every call, including from onNewIntent, replaces any fragment in
	 * the content view with a new one.
	 */
	private void addFragment(Intent intent) {

		detailFragment = new MessageRebotFragment();

		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, detailFragment).commit();
	}

	@Override
	public void onBackPressed() {
		finish();
		MediaPlayerUtils.getInstance(this).stopPlayback();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null)
			addFragment(getIntent());
		setTitle(R.string.rebot);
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
