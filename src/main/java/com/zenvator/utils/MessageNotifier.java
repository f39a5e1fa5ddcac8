package com.zenvator.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.zenvator.doctor.MobileMedicalApplication;

/**
 * The status-bar notifications of business messages. Each is posted under its message type
 * (MobileMedicalApplication.NOTIFICATION_TYPE_...), so a screen showing that type removes it by
 * the same number.
 */
public class MessageNotifier {

    private static MessageNotifier instance;

    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    public void cancel(int type) {
        NotificationManager manager = (NotificationManager) MobileMedicalApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(type);
    }

    public void clear(int type) {
        cancel(type);
    }

    public void clearNotification(int type) {
        cancel(type);
    }
}
