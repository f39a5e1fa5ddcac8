/*
 * Click handler on a video row that posts code 4, with the file path and MIME type, to the
 * adapter's shared event handler, leaving playback to that handler.
 */
package com.altara.phone.ui.messages;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.altara.phone.ui.messages.MessageAdapter1.MessageListItemViews;

/**
 * message视频点击跳转
 */
class VideoClickListener implements OnClickListener {

    final MessageAdapter1 adapter;
    final String filePath;
	final MessageListItemViews views;
	 VideoClickListener(MessageAdapter1 messageAdapter,String path,MessageListItemViews listItemViews){
		adapter=messageAdapter;
		filePath=path;
		views=listItemViews;
	}
	 @Override
	public void onClick(View v){
    	Message message = Message.obtain();
    	Bundle data = new Bundle();
    	message.what = 4;
    	data.putString("videoFilePath", filePath);
    	// mimetype is read from the row views at click time. Both keys match the ones read by the
    	// code 4 case of the voice playback handler.
    	data.putString("mimetype", views.mimetype);
    	message.obj = data;
    	MessageAdapter1.mEventHandler.sendMessage(message);
	}
}
