/*
 * Handles a pick from a dialog listing a message's links. A tel: link places a call at once, and
 * any other link runs its span's own click on the text view. The dialog closes either way.
 */
package com.altara.phone.ui.messages;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.widget.TextView;

class LinkDialogClickListener  implements DialogInterface.OnClickListener {
final MessageAdapter1 adapter;
	final URLSpan[] spans;
	final TextView view ;
	
	LinkDialogClickListener(MessageAdapter1 messageadapter,URLSpan []list,TextView tv ){
		adapter=messageadapter;
		spans=list;
		view=tv;
	}
	public final void onClick(DialogInterface dialog, int which) {
        // Negative which values come from dialog buttons rather than list rows, so they only
        // dismiss.
        if (which >= 0) {
        	//点击电话链接直接拨打
        	String urlString = spans[which].getURL();
        	if(urlString.startsWith("tel:")){
        		// ACTION_CALL dials without showing the dialer, which requires the call-phone
        		// permission.
        		Intent callIntent=new Intent(Intent.ACTION_CALL,Uri.parse(urlString));
        		adapter.mContext.startActivity(callIntent);
        	}else{
        		spans[which].onClick(view);
        	}
           
        }
        dialog.dismiss();
    }
}
