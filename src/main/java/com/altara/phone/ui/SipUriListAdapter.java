/*
 * List adapter that shows ContactEntity rows from the list an NgnObservableList returns, read once
 * in the constructor. getView reuses rows through a SipUriViewHolder, fills in name, number and
 * avatar, and colours the row whose position equals the selected position. The selection is
 * static, so every instance shares it, and each new adapter resets it to -1. A
 * SipUriItemClickListener is made for each bound row and gets the adapter, the row view and its
 * position.
 */
package com.altara.phone.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altara.phone.utils.ContactEntity;
import com.altara.phone.utils.ContactsUtils;
import com.altara.phone.utils.NgnObservableList;
import com.altara.phone.utils.PhotoEditorView;
import com.zenvator.doctor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SipUriListAdapter extends BaseAdapter {

	NgnObservableList contacts;
	private List mContacts;
	Context mContext;
	private static int mSelectedPosition;
	private LayoutInflater mInflater;
	private Bitmap avatar;
	Map CheckContents;

	public SipUriListAdapter(Context context, NgnObservableList contacts) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.contacts = contacts;
		mSelectedPosition = -1;
		CheckContents = new HashMap();

		if (contacts != null) {
			mContacts = contacts.getList();
		}
	}

	public static int getSelectedPosition() {
		return mSelectedPosition;
	}

	public static void setSelectedPosition(int pos) {
		mSelectedPosition = pos;
	}

	@Override
	public int getCount() {
		// A null source gives an empty list.
		return mContacts == null ? 0 : mContacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the size return null instead of throwing.
		return (mContacts == null || mContacts.size() <= position) ? null
				: mContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		SipUriViewHolder viewHolder;

		if (convertView == null) {

			// Inflated with a null parent, so the inflater does not apply the row root's layout
			// params.
			convertView = mInflater.inflate(
					R.layout.screen_tab_contacts_contact_item, null);
			viewHolder = new SipUriViewHolder(this);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.screen_tab_contacts_item_textView_displayname);
			viewHolder.numberView = (TextView) convertView
					.findViewById(R.id.screen_tab_contacts_item_textView_number);
			viewHolder.photoView = (PhotoEditorView) convertView
					.findViewById(R.id.contant_img);
			viewHolder.rowLayout = (LinearLayout) convertView
					.findViewById(R.id.contact_content);

			convertView.setTag(viewHolder);// 绑定ViewHolder对象

		} else {
			viewHolder = (SipUriViewHolder) convertView.getTag();// 取出ViewHolder对象
		}

		// If this is null, the text and photo keep whatever the reused row last showed; only the
		// background is reset below.
		ContactEntity contact = (ContactEntity) getItem(position);

		if (contact != null) {
			
			// 显示名称
			String m_name =  contact.getDisplayName();
			viewHolder.nameView.setText(m_name);

			// 显示号码
			if(TextUtils.isEmpty(contact.getMobile()))
			{
				viewHolder.numberView.setText(contact.getTelPhone());
			}else{
				viewHolder.numberView.setText(contact.getTelPhone()+"("+contact.getMobile()+")");
			}
			
			// 显示头像
			avatar = ContactsUtils.getBitmapFromByte(contact.getContactIcon());
			// Falls back to the contant_people drawable when the icon bytes decode to null.
			if (avatar != null) {
				viewHolder.photoView.setPhotoBitmap(ContactsUtils
						.getBitmapFromByte(contact.getContactIcon()));

			} else {
				viewHolder.photoView.setImageResource(R.drawable.contant_people);

			}
		}

		// 选中行的背景随位置设置，复用的View不保留其他行的选中状态
		viewHolder.rowLayout.setBackgroundColor(mContext.getResources().getColor(
				position == mSelectedPosition ? R.color.select_text_color_select : R.color.white));

		// A new listener is attached on every bind and replaces the one set for the row's previous
		// position.
		convertView.setOnClickListener(new SipUriItemClickListener(this,convertView,position,convertView));
		
		return convertView;
	}

}
