/*
 * Posts and removes the phone module's status-bar notifications through one NotificationManager,
 * on a single channel created in the constructor. Each kind of notice has a fixed id, so posting
 * again replaces the earlier notice of that kind. Every tap intent goes through pending(), which
 * lets it start an activity from a non-activity context.
 */
package com.altara.phone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.altara.phone.api.SipMessage;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SipContentBean;

/**
 * Status-bar notifications of the phone module: the "signed in" notice, new messages and
 * missed calls.
 */
public class SipNotifications {
	/**
	 * Fixed ids mean at most one notice of each kind shows at a time; a new message replaces the
	 * previous message notice.
	 */
	public static final int REGISTER_NOTIF_ID = 1;
	public static final int MESSAGE_NOTIF_ID = 2;
	public static final int CALLLOG_NOTIF_ID = 3;
	private static final String CHANNEL_ID = "phone";

	private final Context context;
	private final NotificationManager manager;

	public SipNotifications(Context context) {
		this.context = context;
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels only exist from API 26 on. Builders on those versions must name this channel,
		// so it is created before any builder runs.
		if (Build.VERSION.SDK_INT >= 26 && manager != null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	private Notification.Builder builder() {
		Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context,
				CHANNEL_ID) : new Notification.Builder(context);
		// Every notice gets the same chat icon and is stamped with the time it was built.
		return b.setSmallIcon(android.R.drawable.stat_notify_chat).setWhen(
				System.currentTimeMillis());
	}

	private PendingIntent pending(Intent intent) {
		// Needed because the context is a service, not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// All pending intents use request code 0. With FLAG_UPDATE_CURRENT, a later intent that
		// matches an earlier one overwrites its extras, so a tap opens the newest message.
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
				| PendingIntent.FLAG_IMMUTABLE);
	}

	/** The ongoing notice that the phone service is signed in; a tap opens action (or target). */
	public void showRegisteredNotification(String action, String target) {
		Intent intent = new Intent(action);
		if (!TextUtils.isEmpty(target)) {
			// The target is a simple class name inside the messages UI package: "MessageActivity"
			// becomes "com.altara.phone.ui.messages.MessageActivity".
			intent.setClassName(context, "com.altara.phone.ui.messages." + target);
		}
		// Limits the action to this app's own components.
		intent.setPackage(context.getPackageName());
		Notification n = builder().setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.acct_registered)).setOngoing(true)
				.setContentIntent(pending(intent)).build();
		manager.notify(REGISTER_NOTIF_ID, n);
	}

	public void showNotificationForMessage(SipMessage msg) {
		SipContentBean bean = MessageUtils.getIMContent(msg.getBody());
		// Uses the sender name parsed from the message body when there is one, and the contact's
		// IM id otherwise.
		String name = bean != null && !TextUtils.isEmpty(bean.getName()) ? bean.getName() : msg
				.getContactImid();
		Intent intent = new Intent(context, MessageActivity.class);
		intent.putExtra("sender", msg.getFrom());
		intent.putExtra("full_sender", msg.getFullFrom());
		intent.putExtra("imid", msg.getContactImid());
		intent.putExtra("uid", MessageUtils.getContactUidByImid(context, msg.getContactImid()));
		intent.putExtra("bjxhState", msg.getBjxhState());
		Notification n = builder().setContentTitle(name).setContentText(msg.getBodyContent())
				.setAutoCancel(true).setContentIntent(pending(intent)).build();
		manager.notify(MESSAGE_NOTIF_ID, n);
	}

	public void cancelMessages() {
		manager.cancel(MESSAGE_NOTIF_ID);
	}

	public void cancelMissedCalls() {
		manager.cancel(CALLLOG_NOTIF_ID);
	}

	public void cancelAll() {
		// This also removes the ongoing registered notice, unlike the two cancel methods above.
		manager.cancelAll();
	}
}
