/*
 * Shows ConsultMessage rows with patient name, a time relative to now, a new-message dot, the
 * message text and an avatar. Views are cached in an InterviewViewHolder2 tag, but avatar,
 * avatar-layer and dot sizes are rebuilt on every bind. loadAvatar resolves each avatar to a URL
 * through the application instance and loads it with Universal Image Loader, using options built
 * once in the constructor. A default patient drawable covers missing, loading and failed images.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.ConsultMessage;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 问诊列表adapter
 * 
 */
public class InterviewListAdapter3 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must hold ConsultMessage objects, since getView casts each element; starts empty so getCount
	 * returns 0 before setItems.
	 */
	private List items = new ArrayList();

	/** 图片加载参数 */
	private DisplayImageOptions imageOptions;
	/** 用户偏好设置 */
	private UserPreferencesSource store = null;

	public InterviewListAdapter3(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		store = new UserPreferencesSource(context);
		// One default drawable serves for an empty URI, while loading and on failure; images are
		// cached in memory and on disk, scaled exactly to the view and decoded as RGB_565, two
		// bytes per pixel.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_patient)
				.showImageOnLoading(R.drawable.icon_default_patient)
				.showImageOnFail(R.drawable.icon_default_patient)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ConsultMessage, so callers of getItem receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InterviewViewHolder2 holder;
		if (convertView == null) {
			holder = new InterviewViewHolder2();
			convertView = inflater.inflate(R.layout.item_interviewlist, null);

			holder.iconLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_doctor_icon);
			holder.iconView = (CircleImageView) convertView
					.findViewById(R.id.img_doctor_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_doctor_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.newDot = convertView.findViewById(R.id.v_isnew);

			convertView.setTag(holder);

		} else {
			holder = (InterviewViewHolder2) convertView.getTag();
		}
		// Any element that is not a ConsultMessage throws ClassCastException here.
		ConsultMessage message = (ConsultMessage) items.get(position);

		// 姓名
		holder.nameView.setText(message.getPatientName());
		// 时间
		holder.timeView.setText(DateUtils.formatRelativeTo(new Date(System
				.currentTimeMillis()), message.getHandleTime(), true));
		// 新消息
		String isNew = message.getIsNew();
		// Only the exact string "1" shows the dot; null or any other value hides it. Both branches
		// are needed because a recycled row may carry the previous state.
		if ("1".equals(isNew)) {
			holder.newDot.setVisibility(View.VISIBLE);
		} else {
			holder.newDot.setVisibility(View.GONE);
		}
		// 留言内容
		holder.descView.setText(message.getMsgDesc());

		// Called on every bind so a recycled image view is pointed at this row's avatar.
		loadAvatar("" + message.getPatientId(), message.getAvatar(),
				holder.iconView);
		// 设置样式：
		RelativeLayout.LayoutParams p = null;
		// 头像
		p = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(110),
				ScreenUtils.scaleHeight(110));
		// The avatar and its layer share a 110 by 110 box, both scaled by height so they stay
		// square.
		holder.iconView.setLayoutParams(p);
		// 头像层
		LinearLayout.LayoutParams layerParams = new LinearLayout.LayoutParams(ScreenUtils.scaleHeight(110),
				ScreenUtils.scaleHeight(110));
		// The layer's side margins, 20 each, are scaled by width; top 18 and bottom 20 are scaled
		// by height.
		layerParams.setMargins(ScreenUtils.scaleWidth(20),
				ScreenUtils.scaleHeight(18), ScreenUtils.scaleWidth(20),
				ScreenUtils.scaleHeight(20));
		holder.iconLayout.setLayoutParams(layerParams);
		// 新消息
		p = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(18),
				ScreenUtils.scaleHeight(18));
		// The new-message dot, 18 by 18 scaled, sits in the top-right corner of the avatar layer,
		// inset by 8.
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		p.topMargin = ScreenUtils.scaleHeight(8);
		p.rightMargin = ScreenUtils.scaleWidth(8);
		holder.newDot.setLayoutParams(p);

		return convertView;
	}

	/**
	 * 加载头像
	 * 
	 * @param id
	 * @param avatarPath
	 * @param imageView
	 */
	private void loadAvatar(String id, String avatarPath, ImageView imageView) {
		// 构建完整的图片URL
		String avatarUrl = MobileMedicalApplication.getInstance().getAvatarUrl(
				avatarPath, id, 0);
		// An empty URL or the literal string "null" cancels any pending load for this view before
		// showing the default drawable, so an earlier request for a recycled row cannot overwrite
		// it.
		if (TextUtils.isEmpty(avatarUrl) || "null".equals(avatarUrl)) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.icon_default_patient);
		} else {
			// 加载头像
			ImageLoader.getInstance().displayImage(avatarUrl, imageView,
					imageOptions);
		}
	}
}
