package com.altara.phone.service;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Holds the notification manager that download progress is shown through.
 */
class Downloader {
	final NotificationManager notificationManager;

	Downloader(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Progress of one download: bytes so far and in all. */
	interface Progress {
		void run(long downloaded, long total);
	}
}
