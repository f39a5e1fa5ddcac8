/*
 * Adapter that renders a message's link spans as list rows, each showing the raw URL beside the
 * icon of the app that would open it.
 */
package com.altara.phone.ui.messages;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class UrlListAdapter extends ArrayAdapter{

	    final MessageAdapter1 adapter;
	 UrlListAdapter(MessageAdapter1 messageadapter,Context c,int sissmsView,URLSpan []urlSpans){
		super(c, sissmsView, urlSpans);
		adapter=messageadapter;
	}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The base row must be a TextView, since it is cast below; it starts out with the
			// span's toString text.
			View v = super.getView(position, convertView, parent);
			try {
		    URLSpan span = (URLSpan) getItem(position);
		    String url = span.getURL();
		    Uri uri = Uri.parse(url);
		    final TextView tv = (TextView) v;
		    // getActivityIcon throws NameNotFoundException when no activity matches. The catch
		    // then leaves the base text with no icon, because setText is skipped too.
		    Drawable d =  adapter.mContext.getPackageManager().getActivityIcon(new Intent(Intent.ACTION_VIEW, uri));
		    if (d != null) {
			// The intrinsic height is used for both width and height, so the icon is square.
			d.setBounds(0, 0, d.getIntrinsicHeight(), d.getIntrinsicHeight());
			tv.setCompoundDrawablePadding(10); 
			tv.setCompoundDrawables(d, null, null, null);
		    }
		    tv.setText(url);
			} catch (PackageManager.NameNotFoundException e) {
			}
			return v;
	    }
}
