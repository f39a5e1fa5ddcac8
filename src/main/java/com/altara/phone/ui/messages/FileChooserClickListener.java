/*
 * Click handler for a downloaded attachment. It wraps the local file in a view intent and shows
 * the system chooser so the user can pick an app to open it. When no activity can take the
 * chooser, it shows a short not-found toast.
 */
package com.altara.phone.ui.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.altara.phone.api.SipMessage;
import com.altara.phone.ui.messages.MessageAdapter1.MessageListItemViews;
import com.zenvator.doctor.R;

import java.io.File;

class FileChooserClickListener implements OnClickListener {

    final MessageAdapter1 adapter;
    final SipMessage message;
   final String filePath;
   final  MessageListItemViews views;

   FileChooserClickListener(MessageAdapter1 messageAdapter,SipMessage msg,
		   String path,MessageListItemViews listItemViews){
	   adapter=messageAdapter;
	   message=msg;
	   filePath=path;
	   views=listItemViews;
   }
	public void onClick(View v) {
		// 根据已下载的附件，弹框显示可用来打开的第三方程序
		Intent i=new Intent(Intent.ACTION_VIEW);
			if(message.isOutgoing()){
				// The MIME type is read from the row views at click time, not captured at
				// construction, so it is whatever the views hold at that moment.
				i.setDataAndType(Uri.fromFile(new File(filePath)), views.mimetype);
				
			} else{
				i.setDataAndType(Uri.fromFile(new File(filePath)), views.mimetype);
			}
			// The chooser is titled with the please_select string and lists the apps able to
			// handle the inner intent.
			Intent intent = Intent.createChooser(i, adapter.mContext.getString(R.string.please_select));
			// ActivityNotFoundException is caught and turned into a toast rather than ending the
			// app.
			try {
				adapter.mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(adapter.mContext, adapter.mContext.getString(R.string.not_found),
						Toast.LENGTH_SHORT).show();
			}
	}
}
