/*
 * Dials the phone number picked from a list shown in a dialog, then closes that dialog.
 */
package com.altara.phone.ui.messages;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class CallNumberItemClickListener implements AdapterView.OnItemClickListener {

	final Dialog dialog;
	final ArrayList phoneList;
	final MessageNewFragment fragment;

	CallNumberItemClickListener(MessageNewFragment fragment, ArrayList phoneList, Dialog dialog) {
		this.fragment = fragment;
		this.phoneList = phoneList;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// phoneList is a raw list, so each entry's toString is used as the number, and position
		// must line up with the order the adapter shows.
		String phone = phoneList.get(position).toString();
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
		Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));// 启动一个拨打号码信息Intent
		fragment.startActivity(intentPhone); // 执行这个Activity
		dialog.dismiss();
	}

}
