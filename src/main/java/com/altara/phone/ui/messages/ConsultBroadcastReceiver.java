/*
 * Receives app and system broadcasts for the chat screen and maps each action onto
 * MessageNewFragment. A consult-change push for the patient currently open scrolls the list to the
 * bottom, hides the keyboard and reloads data. An incoming call stops audio playback. The three
 * SIP registration broadcasts set the connecting, connected or failed status. Wi-Fi and
 * connectivity changes set the no-connection status when the network is unavailable.
 */
package com.altara.phone.ui.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.ListView;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.utils.Logger;

class ConsultBroadcastReceiver extends BroadcastReceiver {

	final MessageNewFragment fragment;

	ConsultBroadcastReceiver(MessageNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("zenvator_push_consult_change_receiver_doctor".equals(action)) {
			String uidTemp = intent.getStringExtra("patientId");
			// Pushes for other patients are ignored, and an empty uid matches none.
			if (!TextUtils.isEmpty(fragment.uid) && fragment.uid.equals(uidTemp)) {
				// 滚动到底部
				fragment.mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				// NORMAL is restored straight after, so later list updates no longer force a
				// scroll to the bottom.
				fragment.mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

				fragment.hideKeyBord();
				fragment.initBJXHData();
			}
		} else if ("zenvator_incoming_call_receiver_doctor".equals(action)) {
			// 来电时停止播放音频
			fragment.stopPlayAudio();
		}
		// 注册状态的广播
		else if ("zenvator_sip_registering_receiver_doctor".equals(action)) {
			// 连接中
			Logger.logInfo("MessageNewFragment", "zw --------BroadcastReceiver connecting----");
			fragment.updateRegisterStatus(MessageNewFragment.ACCOUNT_STATUS_CONNECTING);
		} else if ("zenvator_sip_register_success_receiver_doctor".equals(action)) {
			// 成功注册
			Logger.logInfo("MessageNewFragment", "zw --------BroadcastReceiver connect success----");
			fragment.updateRegisterStatus(MessageNewFragment.ACCOUNT_STATUS_CONNECTED);
		} else if ("zenvator_sip_register_failed_receiver_doctor".equals(action)) {
			Logger.logInfo("MessageNewFragment", "zw --------BroadcastReceiver connect failed----");
			fragment.updateRegisterStatus(MessageNewFragment.ACCOUNT_STATUS_CONNECT_FAILED);
		} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) || action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				|| action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// Network changes only report a loss here; getting the network back sets no status,
			// which leaves recovery to the SIP registration broadcasts.
			if (!MobileMedicalApplication.isNetworkAvailable(MobileMedicalApplication.getInstance())) {
				Logger.logInfo("MessageNewFragment", "zw --------BroadcastReceiver----no connect");
				fragment.updateRegisterStatus(MessageNewFragment.ACCOUNT_STATUS_NO_CONNECT);
			}
		}
	}

}
