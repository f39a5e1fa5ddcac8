/*
 * Binds contact rows from a cursor to item_friend_list rows. newView inflates a row and caches its
 * child views in a ContactViewHolder set as the row's tag. bindView reads the im_id, name, phone,
 * readcount, img and customer_id columns by name and copies the contact into that holder, so other
 * code can read the contact back from the row's tag. The adapter registers a content observer, so
 * it refreshes when the cursor's data changes.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;

/**
 * Cursor-backed list of the contacts of one kind (friends, consultation and referral partners,
 * conversation lists), read from the phone module's contact rows: avatar, name and unread count.
 * mode is the contact kind the rows were loaded for.
 */
public class ContactsCursorAdapter extends CursorAdapter {

	/**
	 * Shared by every row: the default doctor icon covers empty URIs, loading and failure, and
	 * decoded images stay in the memory cache.
	 */
	private final DisplayImageOptions doctorOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon_default_doctor)
			.showImageOnLoading(R.drawable.icon_default_doctor)
			.showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(true).build();
	private int mode;

	public ContactsCursorAdapter(Context context, Cursor cursor, int mode) {
		super(context, cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		this.mode = mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** The contact kind of a consult state: the states and the kinds share their numbers. */
	public static int identity(int state) {
		return state;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_friend_list, parent, false);
		ContactViewHolder holder = new ContactViewHolder();
		holder.iconImage = (com.zenvator.doctor.widget.CircleImageView) view.findViewById(R.id.img_friend_icon);
		holder.unreadText = (android.widget.TextView) view.findViewById(R.id.unread);
		holder.nameText = (android.widget.TextView) view.findViewById(R.id.tv_friend_name);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Recycled rows keep the holder made in newView, so every holder field and view state is
		// overwritten here, never left from the previous contact.
		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		holder.imId = column(cursor, "im_id");
		holder.name = column(cursor, "name");
		holder.phone = column(cursor, "phone");
		holder.nameText.setText(holder.name);
		String unread = column(cursor, "readcount");
		// A count such as "3" shows the badge; null, empty or "0" hides it with GONE so it takes
		// no space in the row.
		boolean hasUnread = !TextUtils.isEmpty(unread) && !"0".equals(unread);
		holder.unreadText.setText(hasUnread ? unread : "");
		holder.unreadText.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
		String url = MobileMedicalApplication.getInstance().getAvatarUrl(column(cursor, "img"),
				column(cursor, "customer_id"), 1);
		// A missing avatar URL or the literal "null" sets the default icon directly instead of
		// going through the image loader.
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			holder.iconImage.setImageResource(R.drawable.icon_default_doctor);
		} else {
			ImageLoader.getInstance().displayImage(url, holder.iconImage, doctorOptions);
		}
	}

	private static String column(Cursor cursor, String name) {
		// A cursor without the named column yields null rather than reading index -1.
		int index = cursor.getColumnIndex(name);
		return index < 0 ? null : cursor.getString(index);
	}
}
