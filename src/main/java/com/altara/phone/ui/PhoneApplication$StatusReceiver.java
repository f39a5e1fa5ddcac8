package com.altara.phone.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.widget.Toast;

import com.altara.phone.service.SipService;
import com.altara.phone.utils.PreferencesProviderWrapper;
import com.zenvator.doctor.R;

public class PhoneApplication$StatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if ("com.cpk.action.login.init".equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				PhoneApplication application = PhoneApplication.getInstance();
				boolean loginState = bundle
						.getBoolean("isAlreadyLogin");
				boolean isModifyPwd = bundle
						.getBoolean("isModifyPassword");
				String key = bundle.getString("pin");
				application.setTFCardPin(key);
				PhoneApplication.setLoginStatus(context, loginState);
				if (isModifyPwd) {
					if (application.isServiceRunning()) {
						Intent serviceIntent = new Intent(context,
								SipService.class);
						context.stopService(serviceIntent);
						Toast.makeText(context,
								R.string.relogin_prompt, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		if ("com.cpk.action.quit".equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				boolean loginState = bundle
						.getBoolean("isAlreadyLogin");
				PhoneApplication.setLoginStatus(context, loginState);
			}
		}

		if ("com.cpk.android.lost".equals(action)) {

			if (!new PreferencesProviderWrapper(context)
					.getPreferenceBooleanValue("has_been_quit")) {
				
				//注销
				Intent nintent = new Intent(
						"com.altara.phone.doctor.service.ACTION_OUTGOING_UNREGISTER");
				ComponentName component = new ComponentName(context,
						SipHome.class);
				nintent.putExtra("outgoing_activity", component);

				context.sendBroadcast(nintent);
				context.stopService(new Intent(context, SipService.class));
				PhoneApplication.getInstance().exit();
				Process.killProcess(Process.myPid());
				System.exit(0);
			}
		}
	}
}
