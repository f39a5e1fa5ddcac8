/*
 * Shows download progress in a notification's progress bar scaled to 50 steps, and re-posts the
 * notification only when the step changes.
 */
package com.altara.phone.service;

import android.app.Notification;

import com.zenvator.doctor.R;

class NotificationProgressListener implements Downloader.Progress {
    final Downloader downloader;
    final Notification notification;
    private int lastPercent;
    
    NotificationProgressListener(Downloader outer, Notification notification) {
        this.downloader = outer;
        this.notification = notification;
        this.lastPercent = 0;
    }
    
    @Override
    public void run(long downloaded, long total) {
        // For example, 300 of 1000 bytes gives round(15.0) = 15 of 50 steps.
        int p = Math.round((downloaded * 50f) / total);
        // Re-posting only on a changed step avoids a notify call for every chunk downloaded.
        if (lastPercent != p) {
            this.notification.contentView.setProgressBar(R.id.status_progress, 50, p,
                    false);
            downloader.notificationManager.notify(0, notification);
            lastPercent = p;
        }
    }
}
