/*
 * Action callback that reloads the message list by restarting loader 0 with the fragment's
 * arguments, the fragment itself serving as the loader callbacks.
 */
package com.altara.phone.ui.messages;

import com.zenvator.doctor.widget.OnActionListener;

class MessageRefreshListener implements OnActionListener{
	final MessageNewFragment fragment;
	MessageRefreshListener(MessageNewFragment messageNewFragment){
		fragment=messageNewFragment;
	}
	@Override
	public void onAction() {
		// 刷新消息列表
		fragment.isRefreshMsg = true;
		// isRefreshMsg is set just before this, so it is already true when the reload begins.
		fragment.getLoaderManager().restartLoader(0, fragment.getArguments(), fragment);
			
		}
	}
