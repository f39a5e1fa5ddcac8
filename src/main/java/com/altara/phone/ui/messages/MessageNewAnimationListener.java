/*
 * Animation listener for the status bar's hide animation. isGoneing is true while it runs, and at
 * the end the bar is set to GONE, then shown again at once if needVisible is set at that point.
 */
package com.altara.phone.ui.messages;

import android.view.View;
import android.view.animation.Animation;

class MessageNewAnimationListener implements Animation.AnimationListener {
	final MessageNewFragment fragment;

	MessageNewAnimationListener(MessageNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.imStatusBarLayout.setVisibility(View.GONE);
		// The flag is cleared before doImStatusBarVisiable, so that call sees no animation in
		// progress.
		fragment.isGoneing = false;
		if (fragment.needVisible)
			fragment.doImStatusBarVisiable();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.isGoneing = true;
	}
}
