/*
 * newInstance puts the call id in the fragment arguments; a missing value is read back as -1.
 * onCreateView builds a digit line over a three-column grid of the twelve keys in KEYS. Each press
 * appends its character to the line. If the host activity implements OnDtmfListener, the press
 * also sends the matching Android key code with the call id.
 */
package com.altara.phone.ui.incall;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The keypad of a call: each key sends its DTMF tone through the screen's OnDtmfListener.
 */
public class DtmfDialogFragment extends DialogFragment {
	private static final String EXTRA_CALL_ID = "call_id";
	private static final String KEYS = "123456789*0#";

	public interface OnDtmfListener {
		void OnDtmf(int callId, int dtmf, int dtmfToneOnReceiverSpeaker);
	}

	private TextView digits;

	public static DtmfDialogFragment newInstance(int callId) {
		DtmfDialogFragment f = new DtmfDialogFragment();
		Bundle args = new Bundle();
		args.putInt(EXTRA_CALL_ID, callId);
		f.setArguments(args);
		return f;
	}

	static int keyCode(char c) {
		if (c >= '0' && c <= '9') {
			// Digits map by offset from KEYCODE_0, so '7' gives KEYCODE_0 + 7, which is KEYCODE_7.
			return KeyEvent.KEYCODE_0 + (c - '0');
		}
		// '*' gives KEYCODE_STAR. Any other character, including '#', gives KEYCODE_POUND.
		return c == '*' ? KeyEvent.KEYCODE_STAR : KeyEvent.KEYCODE_POUND;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
		final int callId = getArguments().getInt(EXTRA_CALL_ID, -1);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		digits = new TextView(getActivity());
		root.addView(digits);
		GridLayout grid = new GridLayout(getActivity());
		grid.setColumnCount(3);
		// Filled row by row: 1 2 3 / 4 5 6 / 7 8 9 / * 0 #.
		for (int i = 0; i < KEYS.length(); i++) {
			final char key = KEYS.charAt(i);
			Button b = new Button(getActivity());
			b.setText(String.valueOf(key));
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					digits.append(String.valueOf(key));
					// The host is looked up at click time. If the fragment is detached,
					// getActivity() is null, the instanceof test fails and no tone is sent.
					Activity a = getActivity();
					if (a instanceof OnDtmfListener) {
						((OnDtmfListener) a).OnDtmf(callId, keyCode(key), 0);
					}
				}
			});
			grid.addView(b);
		}
		root.addView(grid);
		return root;
	}
}
