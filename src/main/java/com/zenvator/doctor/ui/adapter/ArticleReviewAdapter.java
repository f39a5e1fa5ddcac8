/*
 * Shows article comments in a list: setComments hands over the list, and getView inflates a row
 * once, keeps its views in an ItemViewHolder stored as the view tag, and on every bind fills the
 * commenter name, the formatted time and the text. The commenter's utype picks doctor or patient
 * styling for the avatar, which is loaded through the shared ImageLoader or falls back to a
 * bundled default drawable. After binding, each call re-applies row margins, avatar size, text
 * colours and text sizes scaled by ScreenUtils.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ArticleCommentBean;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleReviewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Untyped list whose elements getView casts to ArticleCommentBean; setComments swaps the
	 * reference without copying it.
	 */
	private List comments  = new ArrayList();
	private LayoutInflater inflater;
	/**
	 * Separate image options per role so the loading, empty and failure placeholder matches the
	 * commenter; both decode as RGB_565, two bytes per pixel.
	 */
	DisplayImageOptions doctorOptions;
	DisplayImageOptions patientOptions;

	/**
	 * 显示图片
	 */
	private DisplayImageOptions createDoctorOptions() {
		return new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon_default_doctor)
			.showImageOnLoading(R.drawable.icon_default_doctor)
			.showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
			.build();
	}

	private DisplayImageOptions createPatientOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_patient)
				.showImageOnLoading(R.drawable.icon_default_patient)
				.showImageOnFail(R.drawable.icon_default_patient).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	public ArticleReviewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		doctorOptions = createDoctorOptions();
		patientOptions = createPatientOptions();
	}

	public void setComments(List comments) {
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemHolder;
		if (null == convertView) {
			itemHolder = new ItemViewHolder(this);
			convertView = inflater.inflate(R.layout.view_review_listview_item,
					null);
			itemHolder.iconView = (ImageView) convertView
					.findViewById(R.id.imgReviewListIcon);
			itemHolder.titleView = (TextView) convertView
					.findViewById(R.id.tvReviewListName);
			itemHolder.infoView = (TextView) convertView
					.findViewById(R.id.tvReviewListTime);
			itemHolder.detailView = (TextView) convertView
					.findViewById(R.id.tvReviewListText);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder) convertView.getTag();
		}
		ArticleCommentBean item = (ArticleCommentBean) comments.get(position);
		itemHolder.titleView.setText(item.getCommentName());
		itemHolder.infoView.setText(DateUtils.formatDateTimeOfTimestamp(item.getCreateTime()));
		itemHolder.detailView.setText(item.getContent());
		boolean isDoctor = true;
		// A utype above zero counts as a doctor and zero or below as a patient, e.g. "1" gives the
		// doctor avatar and "0" the patient one; text that is not an integer makes parseInt throw
		// NumberFormatException.
		int uType = Integer.parseInt(item.getUtype());
		if (uType > 0) {
			isDoctor = true;
		} else {
			isDoctor = false;
		}
		// 头像
		String url = MobileMedicalApplication.getInstance().getAvatarUrl(
				item.getAvatar(), item.getUid(), isDoctor ? 1 : 0);
		// Both an empty URL and the literal text "null" skip the loader; the explicit default
		// drawable is needed because a recycled row would otherwise keep the previous commenter's
		// avatar.
		if (!TextUtils.isEmpty(url) && !url.equals("null")) {
			ImageLoader.getInstance().displayImage(url, itemHolder.iconView,
					isDoctor ? doctorOptions : patientOptions);
		} else {
			itemHolder.iconView
					.setImageResource(isDoctor ? R.drawable.icon_default_doctor
							: R.drawable.icon_default_patient);
		}
		// Looked up on every bind rather than cached in the holder; the 20-unit top and bottom
		// margins are scaled to the screen height.
		LinearLayout rl_item = (LinearLayout) convertView
				.findViewById(R.id.rl_item);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, ScreenUtils.scaleHeight(20), 0,
					ScreenUtils.scaleHeight(20));
		rl_item.setLayoutParams(lp);
	
			itemHolder.titleView.setTextColor(context.getResources().getColor(
					R.color.black));
				// 调整文本大小
				ScreenUtils.adjustTextSize(itemHolder.titleView,28);

				itemHolder.detailView.setTextColor(context.getResources().getColor(
						R.color.black));
				// 调整文本大小
				ScreenUtils.adjustTextSize(itemHolder.detailView,26);

				itemHolder.infoView.setTextColor(context.getResources().getColor(
						R.color.gray_01));
				// 调整文本大小
				ScreenUtils.adjustTextSize(itemHolder.infoView,28);
		
		// Both sides use scaleWidth so the avatar stays square, 118 by 118 scaled units, with a
		// 20-unit gap before the text.
		LinearLayout.LayoutParams icon_lp = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(118), ScreenUtils.scaleWidth(118));
		icon_lp.setMargins(0,0,ScreenUtils.scaleWidth(20),0);
		itemHolder.iconView.setLayoutParams(icon_lp);
		
		// The comment text sits 12 scaled units below the name row.
		LinearLayout.LayoutParams ll_text = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_text.setMargins(0,ScreenUtils.scaleHeight(12),0,0);
		itemHolder.detailView.setLayoutParams(ll_text);
		
		return convertView;
	}

}
