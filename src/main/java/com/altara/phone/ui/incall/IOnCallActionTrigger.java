package com.altara.phone.ui.incall;

import com.altara.phone.api.SipCallSession;

/** What the call card and the phone-state receiver ask of the in-call screen. */
interface IOnCallActionTrigger {
	void onTrigger(int whichAction, SipCallSession call);

	void onDisplayVideo(boolean forceDisplay);

	void onBackClick();

	void onMoveToBack();
}
