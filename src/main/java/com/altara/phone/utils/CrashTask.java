package com.altara.phone.utils;

import android.os.Looper;
import android.widget.Toast;

/**
 * Started by the crash handler: tells the user that the app stops, while the handler shuts it
 * down.
 */
class CrashTask extends Thread {
    final CrashHandler handler;

    CrashTask(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(handler.mContext, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
