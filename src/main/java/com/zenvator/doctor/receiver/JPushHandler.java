/*
 * Resends the push registration ID to the server when a message with what 1006 arrives, bounded by
 * the static counter MobileMedicalApplication.sendJPushIdCount. JPushReceiver sets that counter to
 * 3 for each new registration ID and each resend decrements it, so counting down from 3, the
 * fourth 1006 message is ignored.
 */
package com.zenvator.doctor.receiver;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.request2.JpushRegistrationRequest;

class JPushHandler extends Handler{
    final JPushReceiver receiver;

    JPushHandler(JPushReceiver jPushReceiver) {
        receiver = jPushReceiver;
    }

 @Override
 public void handleMessage(Message msg) {
     super.handleMessage(msg);
     switch (msg.what) {
				case 1006: {// 调用服务器保存jpushId接口
					if (MobileMedicalApplication.sendJPushIdCount == 0) {
						return;
					}
					// Reads the receiver's context and handler fields, so it relies on onReceive
					// having stored a context first; the registration ID is fetched again from
					// JPush rather than cached.
					JpushRegistrationRequest request = new JpushRegistrationRequest(receiver.context, receiver.handler);
					request.handleResponse(JPushInterface.getRegistrationID(receiver.context));
					request.send();
					MobileMedicalApplication.sendJPushIdCount--;
				}
				break;
    	 default:
				break;
     
     }
    }
}
