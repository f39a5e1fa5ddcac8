package com.altara.phone.ui.messages;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altara.phone.api.SipUri;
import com.zenvator.doctor.R;

/**
 * Rows of the conversation list (SipMessage.THREAD_URI): the other party, the last message and
 * its date, and the count of unread messages. Each row's tag is its ConversationListItemViews.
 */
public class ConversationsAdapter extends CursorAdapter {

	public ConversationsAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	/** The views of one row and the thread they show. */
	public static class ConversationListItemViews {
		TextView fromView;
		TextView subjectView;
		TextView dateView;
		TextView unreadView;
		/** The other party as stored (sip:user@domain). */
		String to;
		public String fromFull;

		public String getRemoteNumber() {
			return to;
		}

		public String getNameOrNumber() {
			return SipUri.getDisplayedSimpleContact(fromFull != null ? fromFull : to);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.conversation_list_item, parent, false);
		ConversationListItemViews tagView = new ConversationListItemViews();
		tagView.fromView = (TextView) view.findViewById(R.id.from);
		tagView.subjectView = (TextView) view.findViewById(R.id.subject);
		tagView.dateView = (TextView) view.findViewById(R.id.date);
		tagView.unreadView = (TextView) view.findViewById(R.id.unread);
		view.setTag(tagView);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ConversationListItemViews tagView = (ConversationListItemViews) view.getTag();
		String sender = cursor.getString(cursor.getColumnIndex("sender"));
		// For a message this user sent, the other party is the receiver.
		tagView.to = "SELF".equals(sender) ? cursor.getString(cursor.getColumnIndex("receiver")) : sender;
		tagView.fromFull = cursor.getString(cursor.getColumnIndex("full_sender"));
		tagView.fromView.setText(tagView.getNameOrNumber());
		tagView.subjectView.setText(cursor.getString(cursor.getColumnIndex("body")));
		long date = cursor.getLong(cursor.getColumnIndex("date"));
		tagView.dateView.setText(DateUtils.getRelativeTimeSpanString(date));
		int unread = cursor.getInt(cursor.getColumnIndex("unreadcounter"));
		tagView.unreadView.setText(unread > 0 ? String.valueOf(unread) : "");
		tagView.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}
}
