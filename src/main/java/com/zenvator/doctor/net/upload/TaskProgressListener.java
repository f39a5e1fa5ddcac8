/*
 * Turns a byte count into a percentage of the task's totalSize and posts it; 512 of 2048 bytes
 * gives 25.
 */
package com.zenvator.doctor.net.upload;

/**
 * 上传图片监听
 */
class TaskProgressListener implements ProgressListener {
    final UploadImageTask task;

    TaskProgressListener(UploadImageTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long progress) {
        int value = (int) ((float) progress / task.totalSize * 100.0F);
        task.postProgress(value);
    }
}
