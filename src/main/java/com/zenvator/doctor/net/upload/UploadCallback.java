/*
 * Receives the upload's data string on success, or a code and message.
 */
package com.zenvator.doctor.net.upload;

/**
 * 上传图片监听
 */
public interface UploadCallback {
	public void onSuccess(String data);
	public void onError(int code, String msg);
}
