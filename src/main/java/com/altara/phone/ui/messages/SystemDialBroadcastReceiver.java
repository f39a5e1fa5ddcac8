/*
 * Receiver for the system-phone broadcast. It splits the comma-separated mobile extra into a list
 * and shows a confirm dialog. The dialog's buttons go to PhoneDialogClickListener along with that
 * list.
 */
package com.altara.phone.ui.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altara.phone.ui.help.DialogPopwindow;
import com.zenvator.doctor.R;

import java.util.ArrayList;

class SystemDialBroadcastReceiver extends BroadcastReceiver {

	final MessageNewFragment fragment;
	SystemDialBroadcastReceiver(MessageNewFragment messageNewFragment){
		fragment=messageNewFragment;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String mobiles = intent.getStringExtra("mobile");
		if (mobiles != null) {
			// For example "111,222" gives two entries. An empty extra gives one empty entry, and
			// the isEmpty check below then stops the dialog.
			String[] m = mobiles.split(",");

			final ArrayList<String> mobileList = new ArrayList<String>();
			for (int i = 0; i < m.length; i++) {
				mobileList.add(m[i]);
			}
			if (action.equals("com.broadcast.systemphone")) {
				if(!TextUtils.isEmpty(mobiles)){
					// A new dialog is made only when none exists or the previous one is no longer
					// showing, so repeated broadcasts do not stack dialogs.
					if(fragment.dialog==null||!fragment.dialog.isShowing()){
					DialogPopwindow popwindow=new DialogPopwindow(fragment.mActivity);
					fragment.dialog=popwindow.createDialog(R.string.note,R.string.system_dial, R.string.ok, R.string.cancel,false);
					popwindow.setOnclickListener(new PhoneDialogClickListener(this,mobileList,popwindow));
					popwindow.show();
					}
				}
			}

		} else if ("exit_chat_window_doctor".equals(action)) {
		}
	}
}
