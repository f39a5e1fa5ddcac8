/*
 * Confirm-button action for the logout dialog. It sends a LogoutRequest with the stored token and
 * the fragment's CenterHandler, which clears the session when a reply comes. It then sets the
 * exit-to-login flag, empties the temporary send folder, sets alarm status 3, broadcasts the
 * logout action and opens the login screen.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.request.account.LogoutRequest;
import com.zenvator.doctor.utils.MediaFileManager;

class LogoutClickListener implements View.OnClickListener {
	
	final CenterFragment fragment;
	
	LogoutClickListener(CenterFragment dialogFragment) {
		fragment = dialogFragment;
	}

	@Override
	public void onClick(View v) {
        // 登出
		final LogoutRequest logoutRequest = new LogoutRequest(fragment.context, fragment.handler);
		// The token is read here, before any of the local clean-up steps below.
		logoutRequest.setToken(fragment.accountManager.getAccessToken());
		logoutRequest.sendRequest();

        // 退出跳转登录标志
        MobileMedicalApplication.isExitGoToLogin = 1;
        // 清空图片临时发送目录
        final MediaFileManager manager = MediaFileManager
                .getInstance(fragment.context);
        manager.clearTempSendDirectory();
        manager.scanMediaFile("", true);

        // 取消轮询任务
        fragment.accountManager
                .setAlarmStatus(3);

        // 发送一个Action广播
        final Intent intent = new Intent(
                "zenvator_login_out_receiver_doctor");
		// The broadcast goes to every receiver registered for this action string.
		fragment.context.sendBroadcast(intent);

        MobileMedicalApplication.getInstance()
                .goToLogin(false, fragment.context);
	}
}
