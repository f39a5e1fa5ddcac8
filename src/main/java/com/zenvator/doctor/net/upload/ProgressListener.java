/*
 * Callback that takes the cumulative number of bytes written so far.
 */
package com.zenvator.doctor.net.upload;

/**
 * 进度监听类
 */
public interface ProgressListener {
    public void onProgress(long progress);
}
