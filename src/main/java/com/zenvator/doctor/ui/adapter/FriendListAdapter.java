/*
 * Binds rows of a friends cursor to list items that show a circular avatar and a name. newView
 * inflates the layout handed to the superclass, builds a FriendViewHolder, sizes its views and
 * stores the holder as the view's tag. bindView then reads that tag, re-resolves the column
 * indices from the cursor it is given, and fills in the avatar and the name. Avatars load through
 * the shared ImageLoader, using one of two option sets chosen by the row's type column, and fall
 * back to a placeholder drawable when no usable URL comes back.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

public class FriendListAdapter extends SimpleCursorAdapter {
	DisplayImageOptions doctorOptions;
	DisplayImageOptions patientOptions;
	LayoutInflater inflater = null;
	private int maxCount = -1;
	private Context context;

	/**
	 * These column positions are boxed and stay null until the first bindView, which resolves them
	 * from whatever cursor it is handed.
	 */
	private Integer imgIndex = null;
	private Integer customerIdIndex = null;
	private Integer nameIndex = null;
	private Integer typeIndex = null;
	private Integer applyStateIndex = null;
	private Integer applyTypeIndex = null;

	public FriendListAdapter(Context context, Cursor c) {
		// super.newView inflates the layout id given here. bindView is overridden without calling
		// super, so the from/to column mapping does not fill the views.
		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch the cursor for content changes.
		super(context, R.layout.item_friend_list, c, new String[] {
				"img", "name" },
				new int[] { 0, R.id.tv_friend_name },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		this.context = context;
		doctorOptions = createDoctorOptions();
		patientOptions = createPatientOptions();
	}

	/**
	 * The doctor placeholder is shown for an empty URI, while loading and on failure. Images are
	 * cached in memory and on disk and decoded to RGB_565, which takes two bytes per pixel instead
	 * of four.
	 */
	private DisplayImageOptions createDoctorOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_doctor)
				.showImageOnLoading(R.drawable.icon_default_doctor)
				.showImageOnFail(R.drawable.icon_default_doctor)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	private DisplayImageOptions createPatientOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_patient)
				.showImageOnLoading(R.drawable.icon_default_patient)
				.showImageOnFail(R.drawable.icon_default_patient)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	/**
	 * This runs from every bindView, so the indices always match the cursor being bound, even
	 * after the adapter's cursor is swapped. getColumnIndex yields -1 for a column the cursor
	 * lacks.
	 */
	private void resolveColumnIndices(final Cursor cursor) {
		imgIndex = cursor.getColumnIndex("img");
		customerIdIndex = cursor.getColumnIndex("customer_id");
		nameIndex = cursor.getColumnIndex("name");
		typeIndex = cursor.getColumnIndex("type");
		applyStateIndex = cursor.getColumnIndex("apply_state");
		applyTypeIndex = cursor.getColumnIndex("apply_type");
	}

	@Override
	public void bindView(final View view, final Context context,
			final Cursor cursor) {
		resolveColumnIndices(cursor);
		// The tag was set by newView, which CursorAdapter runs for a view before it binds it.
		final FriendViewHolder holder = (FriendViewHolder) view.getTag();

		// The type column is stored as text and parsed here, so a non-numeric value throws
		// NumberFormatException. Type 1 picks the doctor drawable and any other value picks the
		// patient one.
		holder.iconImage.setImageResource(1 == Integer.parseInt(cursor
				.getString(typeIndex)) ? R.drawable.icon_default_doctor
				: R.drawable.icon_default_patient);

		Long customerId = Long.parseLong(cursor.getString(customerIdIndex));
		int position = cursor.getPosition();
		int type = Integer.parseInt(cursor.getString(typeIndex));
		String imgId = cursor.getString(imgIndex);
		String url = MobileMedicalApplication.getInstance().getAvatarUrl(imgId,
				String.valueOf(customerId), type);
		// An empty result or the literal string "null" skips the network load and shows the
		// placeholder directly. Here type 0 means patient and any other value means doctor.
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			holder.iconImage
					.setImageResource(type == 0 ? R.drawable.icon_default_patient
							: R.drawable.icon_default_doctor);
		} else {
			ImageLoader.getInstance().displayImage(url, holder.iconImage,
					type == 0 ? patientOptions
							: doctorOptions);
		}
		holder.nameText.setText(cursor.getString(nameIndex));

		Long applyType = Long.parseLong(cursor.getString(applyTypeIndex));
		Integer applyState = Integer.parseInt(cursor.getString(applyStateIndex));

		// CursorAdapter hands the same Cursor object to every row, so anything that reads this
		// reference later must first move it to the row it wants.
		holder.cursor = cursor;
	}

	@Override
	public int getCount() {
		// With maxCount at -1 the cursor's count passes through unchanged; otherwise the smaller
		// of the two wins. For example, 25 rows with a cap of 10 give 10, and 4 rows with a cap of
		// 10 give 4.
		return maxCount != -1 ? super.getCount() > maxCount ? maxCount : super
				.getCount() : super.getCount();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);

		final FriendViewHolder holder = new FriendViewHolder();
		holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_friend_item);
		holder.iconLayout = (RelativeLayout) view.findViewById(R.id.rl_friend_icon);
		holder.iconImage = (com.zenvator.doctor.widget.CircleImageView) view
				.findViewById(R.id.img_friend_icon);
		holder.unreadText = (TextView) view.findViewById(R.id.unread);
		holder.nameText = (TextView) view.findViewById(R.id.tv_friend_name);
		holder.divider = view.findViewById(R.id.myFriendLine);

		// layoutItemView returns the same holder it was given after resizing its views, so the tag
		// is that holder.
		view.setTag(layoutItemView(holder));
		return view;
	}

	/**
	 * Each view's layout params are replaced with fixed design values scaled through ScreenUtils:
	 * a 121-unit tall row, a 110-unit square avatar, a name inset 20 units from the avatar, and a
	 * one-unit divider.
	 */
	private FriendViewHolder layoutItemView(final FriendViewHolder holder) {
		/**外层linearlayout布局给具体大小**/
		LinearLayout.LayoutParams lp_root = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleWidth(121));
		lp_root.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(16),ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(5));
		holder.itemLayout.setLayoutParams(lp_root);
		
		/**relativeLayout头像布局**/
		RelativeLayout.LayoutParams lp_icon = new RelativeLayout.LayoutParams(
				ScreenUtils.scaleWidth(110), ScreenUtils.scaleHeight(110));
		holder.iconImage.setLayoutParams(lp_icon);

		/**linearlayout名字布局**/
		LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_text.setMargins(ScreenUtils.scaleWidth(20), 0, 0, 0);
		holder.nameText.setLayoutParams(lp_text);
		ScreenUtils.setTextSize(holder.nameText, 34);

		/**线**/
		LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				ScreenUtils.scaleHeight(1));
		lp_line.setMargins(ScreenUtils.scaleHeight(150), 0, 0, 0);
		holder.divider.setLayoutParams(lp_line);
		holder.divider.setBackgroundResource(R.drawable.search_doc_adapter_line);
		return holder;
	}
}
