/*
 * Click handler that opens a local file directly in an app registered for its MIME type, with no
 * chooser.
 */
package com.altara.phone.ui.messages;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.altara.phone.api.SipMessage;

import java.io.File;

class FileViewClickListener implements OnClickListener {

    final MessageAdapter1 adapter;
   /**
    * Fixed at construction, unlike the chooser listener, which reads the type from the row at
    * click time.
    */
   final String  mimeType;
   final SipMessage message;
   final String filePath;
    
	FileViewClickListener(MessageAdapter1 messageAdapter,String type,
			SipMessage sipMessage,String file){
		adapter=messageAdapter;
		mimeType=type;
		message=sipMessage;
		filePath=file;
	}
	public void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the adapter's context start the activity even when that context is not an
		// activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (message.isOutgoing()) {
			i.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);

		} else {
			i.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
		}
		// If no app handles the type, the exception is swallowed and the click has no visible
		// effect.
		try {
			adapter.mContext.startActivity(i);
		}catch (ActivityNotFoundException e) {
		
		}
 	}
}
