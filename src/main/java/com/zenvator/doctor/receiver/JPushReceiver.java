/*
 * Receives JPush broadcasts and dispatches on the intent action. A new registration ID is sent to
 * the server through JpushRegistrationRequest, with up to three resends allowed through
 * JPushHandler, and is also passed to a DeviceInfoSender thread. Custom messages are parsed as
 * JSON and, depending on msgType, either submit a pending-message request to TaskManager or post a
 * notification and start SipService. Other actions are only logged, and registration and
 * custom-message handling stop early when the application's alarm-manager status is non-zero.
 */
package com.zenvator.doctor.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.altara.phone.service.SipService;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.message.PendingMessagesRequest;
import com.zenvator.doctor.request2.JpushRegistrationRequest;
import com.zenvator.doctor.request4.TaskManager;
import com.zenvator.doctor.ui.login.MobileMedicalDoctorStartActivity;
import com.zenvator.doctor.utils.LogFileWriter;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：极光推送<br>
 */
public class JPushReceiver extends BroadcastReceiver {
    /**
     * Created along with the receiver instance, so it is bound to the looper of the thread that
     * constructs it; JPushHandler reads it back to build resend requests.
     */
    Handler handler = new JPushHandler(this);
    /**
     * Overwritten on every onReceive and read later by JPushHandler, so a resend uses the context
     * of the most recent broadcast.
     */
    Context context;

	/**
	 * 处理自定义IM消息
	 * 
	 * @param context
	 * @param bundle
	 * @return void
	 */
    private void handleCustomMessage(Context context, Bundle bundle) {
    	// Any non-zero alarm-manager status suppresses all custom-message handling, the same gate
    	// onReceive applies to registration.
    	if(MobileMedicalApplication.getInstance().getAlarmManagerStatus() != 0){
    		return;
    	}
    	PendingMessagesRequest mPendingRequest = new PendingMessagesRequest(context);
    	try {
			JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
			String extrasMsg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			 jsonObject.optString("id");
			String sessionname = jsonObject.optString("msgType");
			
			// 是否是静音模式
			String sound = jsonObject.optString("sound");
			// The inner try uses getString, which throws when msgType or id is missing, while the
			// outer try catches malformed EXTRA_EXTRA; both only print the stack trace and drop
			// the message.
			try {
				
				// Type "0" is ignored, "1" sends the message's id in a background request, and "2"
				// posts a notification; any other value falls through to the return with no
				// action.
				if("0".equals(jsonObject.getString("msgType"))){
					return;
				}
				if("1".equals(jsonObject.getString("msgType"))) {
					// 请求服务端 调用接口修改这条消息的状态
          String value = jsonObject.getString("id");
          mPendingRequest.setMessageId(value);
					TaskManager.getInstance().submit(mPendingRequest);
					return;
				} else if("2".equals(sessionname)){
					NotificationManager mNotification = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);

					Notification notification = new Notification();
					// 设置通知在状态栏显示的图标
					notification.icon = R.drawable.voip_notification_icon;
					notification.tickerText = context.getString(R.string.consult_have_newpushmessage);
					// 点击后自动清除通知
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;  //使用默认声音
					// 通知铃声
					notification.audioStreamType = -1;
					// 设置通知点击时进入的页面
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);// 设置状态栏点击后的动作种类
					intent.setClass(context, MobileMedicalDoctorStartActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

					// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and notify
					// id 0 replaces the previous notification, so only the latest message is
					// shown.
					PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(context, context.getResources().getString(R.string.consult_mobile_doctor), extrasMsg, pi);
					mNotification.notify(0, notification);
					
					Logger.logInfo("JPush", "zww==JPushReceiver===, start SipService");
					// Issued for every type "2" message; if SipService is already running, it just
					// receives another start request.
					context.startService(new Intent(context, SipService.class));
				}

				return;
			} catch (JSONException e) {

				e.printStackTrace();
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}


	/**
	 * 向服务端发送jpushId
	 * @param registrationID
	 * @return void
	 */
    private void sendDeviceInfo(String registrationID) {
    	new DeviceInfoSender(this, registrationID).start();   	
	}

	// 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Notification IDs are ints and the connection flag is a boolean, so they are read
			// with typed getters; getString on those keys would return null.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

    @Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		Logger.logDebug("JPush", "JPushReceiver=== onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.logDebug("JPush", "JPushReceiver===" + " 接收Registration Id : " + regId);
			MobileMedicalApplication.getInstance().fileHelper.appendLog(ScreenUtils.formatLogMessage("接收Registration Id : " + regId), LogFileWriter.logFileName);
			// Null or empty IDs are dropped before the counter is reset, so a bad broadcast leaves
			// any remaining resend budget unchanged.
			if("".equals(regId) || regId == null)
				return;
			if(MobileMedicalApplication.getInstance().getAlarmManagerStatus() != 0)
				return;
			// Resets the resend budget shared with JPushHandler to three for this ID.
			MobileMedicalApplication.sendJPushIdCount=3;		
			JpushRegistrationRequest registrationRequest = new JpushRegistrationRequest(this.context, handler);
			registrationRequest.handleResponse(regId);
			registrationRequest.send();
			sendDeviceInfo(regId); // 向服务端发送jpushId
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {  
			Logger.logDebug("JPush", "JPushReceiver===" + " 接收到推送下来的自定义消息" + "EXTRA_MESSAGE: "+bundle.getString(JPushInterface.EXTRA_MESSAGE));
			Logger.logDebug("JPush", "JPushReceiver===" + " 接收到推送下来的自定义消息" + "EXTRA_EXTRA: "+bundle.getString(JPushInterface.EXTRA_EXTRA));
			Logger.logDebug("JPush", "JPushReceiver===" + " 接收到推送下来的自定义消息" + "EXTRA_ALERT: "+bundle.getString(JPushInterface.EXTRA_ALERT));
			
			MobileMedicalApplication.getInstance().fileHelper.appendLog(ScreenUtils.formatLogMessage("推送下来的自定义消息"+"EXTRA_MESSAGE" + bundle.getString(JPushInterface.EXTRA_MESSAGE)+";EXTRA_EXTRA:"+bundle.getString(JPushInterface.EXTRA_EXTRA)), LogFileWriter.logFileName);
			// 处理自定义推送过来的IM消息
			handleCustomMessage(this.context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.logDebug("JPush", "JPushReceiver===" + " 接收到推送下来的通知");
			Logger.logDebug("JPush", "JPushReceiver===" + " 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.logDebug("JPush", "JPushReceiver===" + " 用户点击打开了通知");
     	} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Logger.logDebug("JPush", "JPushReceiver===" + " 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        	// Defaults to false when the extra is absent, which is then logged as a change to
        	// disconnected.
        	boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        	MobileMedicalApplication.getInstance().fileHelper.appendLog(ScreenUtils.formatLogMessage("JPushReceiver状态改变" + intent.getAction() +" connected state change to "+connected), LogFileWriter.logFileName);
			Logger.logError("JPush", "JPushReceiver===" + intent.getAction() +" connected state change to "+connected);
		} else {
			Logger.logDebug("JPush", "JPushReceiver===" + " Unhandled intent - " + intent.getAction());
		}
	}

}
