/*
 * Runs on the UI thread for SelectPictureCallback: it closes the activity's progress dialog and
 * shows the given text as a long toast.
 */
package com.zenvator.doctor.ui.register;

/** 错误提示异步 */
class ErrorToastRunnable implements Runnable {
    /** 消息 */
    final String message;
    /** 外类 */
    final SelectPictureCallback outer;

    ErrorToastRunnable(SelectPictureCallback outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        outer.activity.dismissProgressDialog();
        outer.activity.playLongToast(message);
    }
}
