/*
 * Runnable that stores an outgoing message in the message provider as a failed, already-read
 * entry. For image and video types it first builds an icon and a thumbnail file. It runs on its
 * own looper, prepared at the start and quit at the end.
 */
package com.altara.phone.ui.messages;

import android.graphics.Bitmap;
import android.os.Looper;

import com.altara.phone.api.SipMessage;
import com.altara.phone.api.SipUri;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.utils.Logger;

import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.digest.DigestUtils;

class OfflineMessageSaver implements Runnable {

    final MessageNewFragment fragment;
     final String content;
	 final String mimeType;
	 final String filePath;
	 final int state;
	 
	OfflineMessageSaver(MessageNewFragment messageNewFragment, String codyString,
			String contentType, String bodyFilePath, int bjxhMessageState) {
		fragment=messageNewFragment;
		content=codyString;
		mimeType=contentType;
		filePath=bodyFilePath;
	    state=bjxhMessageState;
	}

	public void run() {
		// Prepares a looper for the running thread; a thread that already has one would throw
		// here, so each run needs a fresh thread.
		Looper.prepare();
		//合成message添加到存储中
		SipMessage mSipMessage = new SipMessage("SELF",
		SipUri.getCanonicalSipContact(fragment.remoteFrom), SipUri.getCanonicalSipContact(fragment.remoteFrom),
		content, mimeType, System.currentTimeMillis(), SipMessage.MESSAGE_TYPE_FAILED, "<" + fragment.remoteFrom + ">");
		//首次保存设置为已读
		mSipMessage.setRead(true);
		// This is the original file path; the thumbnail path is set separately below.
		mSipMessage.setOPath(filePath);
		
		Bitmap originBitmap = null;
		ByteArrayOutputStream os = null;
		if (mimeType.equals("image/*")) {
			originBitmap = MessageUtils.compressThumbnailImage(filePath);
			os = MessageUtils.getImageByte(originBitmap);
			// 图标使用圆角图，缩略图文件仍用原图
			Bitmap roundedBitmap = MessageUtils.getRoundedCornerBitmap(originBitmap, 20.0F);
			// The icon is a rounded copy of the compressed image and is recycled right after
			// encoding. The unrounded bitmap is kept for the thumbnail file.
			mSipMessage.setIcon(MessageUtils.getImageByte(roundedBitmap).toByteArray());
			roundedBitmap.recycle();
		}
		
		 if (mimeType.equals("video/*")) {
			 // For video the same unrounded frame serves as both icon and thumbnail.
			 originBitmap = MessagePhotoUtils.getVideoThumbnail(fragment.mActivity, filePath, 1);
			 os = MessageUtils.getImageByte(originBitmap);
			 mSipMessage.setIcon(MessageUtils.getImageByte(originBitmap).toByteArray());
		    }
		
		 String tPath = "";
		 // The thumbnail file is named by the MD5 hex of its encoded bytes, a 32-character name,
		 // so identical images map to the same file name.
		 if(originBitmap != null){
			 //先保存tPath文件
			 String tFileName = DigestUtils.md5Hex(os.toByteArray());
			 Logger.logInfo("MessageNewFragment", "zw==== messagefrag save tFileName ="+tFileName);
			 tPath = MessageUtils.saveBitmap(fragment.mActivity,tFileName,originBitmap,"image/thumbnail");
			 Logger.logInfo("MessageNewFragment", "zw==== messagefrag save tPath ="+tPath);
			 // The bitmap is recycled only after saveBitmap has written it.
			 originBitmap.recycle();
		 }
		 
		mSipMessage.setTPath(tPath);
		mSipMessage.setVoiceStatus(7);
		mSipMessage.setBjxhState(state);//存储消息的初始状态
		mSipMessage.setContactImid(fragment.imid);
		// mActivity is dereferenced here and above, so it must be non-null for the whole run.
		fragment.mActivity.getContentResolver().insert(SipMessage.MESSAGE_URI, mSipMessage
		.getContentValues());
		
		Logger.logError("MessageNewFragment", "zw===== offline");

		// quitSafely comes before loop, so loop handles anything already queued and returns
		// instead of blocking the thread.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}
