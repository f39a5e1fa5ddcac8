/*
 * An activity with two checkboxes wired to the bound SIP service: mute sets the microphone mute
 * and speaker sets the loudspeaker. It binds in onCreate and unbinds in onDestroy. Both boxes
 * start unchecked whatever the real audio state is.
 */
package com.altara.phone.ui.incall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.altara.phone.api.ISipService;
import com.altara.phone.service.SipService;
import com.zenvator.doctor.R;

/** Audio controls of a call: microphone mute and loudspeaker. */
public class InCallMediaControl extends Activity {
	ISipService service;
	/**
	 * service stays null until the bind completes and goes back to null if the service dies.
	 */
	private final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ISipService.Stub.asInterface(binder);
		}

		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		CheckBox mute = new CheckBox(this);
		mute.setText(R.string.mute);
		mute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean on) {
				try {
					// A change made while service is null, or one that fails remotely, is dropped,
					// so the box can disagree with the real audio state.
					if (service != null) {
						service.setMicrophoneMute(on);
					}
				} catch (RemoteException e) {
					// service gone
				}
			}
		});
		CheckBox speaker = new CheckBox(this);
		speaker.setText(R.string.speaker);
		speaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean on) {
				try {
					if (service != null) {
						service.setSpeakerphoneOn(on);
					}
				} catch (RemoteException e) {
					// service gone
				}
			}
		});
		root.addView(mute);
		root.addView(speaker);
		setContentView(root);
		// BIND_AUTO_CREATE starts the service if it is not running. Binding is asynchronous, so
		// taps before onServiceConnected do nothing.
		bindService(new Intent(this, SipService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}
}
