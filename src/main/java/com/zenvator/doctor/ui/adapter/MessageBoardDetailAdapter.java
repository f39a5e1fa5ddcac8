/*
 * Binds a list of LeaveMessageSecondBean entries to timeline rows, one row per message with its
 * text, optional thumbnail, reply, relative time, expiry label and a coloured dot. getView
 * inflates or recycles a row and caches its child views in a ViewHolder. It then reapplies sizes
 * through applyLayout, fills the content and attaches PictureClickListener and ReplyClickListener,
 * which read this adapter's context, items and patient fields directly. loadThumbnail hands the
 * image to ImageLoader with a ThumbnailLoadListener that resizes the view once the bitmap arrives.
 * items starts empty until setItems, and setPatientInfo supplies the name and avatar forwarded on
 * reply.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.zenvator.doctor.model.LeaveMessageSecondBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageBoardDetailAdapter extends BaseAdapter {
	/**
	 * Package-private so the listener classes can start activities from it; ReplyClickListener
	 * also casts it to MessageBoardSecondDetailActivity.
	 */
	Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;

	/**
	 * Set only by setPatientInfo and passed unchanged to the reply screen; both stay null if it is
	 * never called.
	 */
	String patientName;
	String patientAvatar;
	String leaveId = null;
	String leaveContent = null;

	/**
	 * Raw list whose elements are cast to LeaveMessageSecondBean wherever they are read, so any
	 * other element type fails with ClassCastException during binding or on a reply click.
	 */
	List items = new ArrayList();
	private UserPreferencesSource tokenHelper;

	public MessageBoardDetailAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		tokenHelper = new UserPreferencesSource(this.context);
		initDisplayOptions();
	}

	private void initDisplayOptions() {
		// Shared by every thumbnail load: icon_default_picture stands in for an empty URI or a
		// failed load, results are cached in memory and on disk, and RGB_565 keeps two bytes per
		// pixel with no alpha. Because resetViewBeforeLoading is false, a recycled row keeps its
		// previous bitmap until the new one is set.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_picture)
				.showImageOnFail(R.drawable.icon_default_picture)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false).build();
	}

	// The thumbnail file name has the form name_width_height.ext
	private void loadThumbnail(ImageView imageView, String imageUrl) {
		// stm stays null unless the name splits on dots into exactly two pieces, so a name with no
		// extension or with a second dot, such as "a.b_1_2.jpg", loads nothing and the view keeps
		// what it showed before.
		String stm = null;
		if (imageUrl.contains(".")) {
			String[] sarr = imageUrl.split("\\.");
			if (sarr != null && sarr.length == 2) {
				stm = sarr[0];
			}
		}
		if (!TextUtils.isEmpty(stm) && stm.contains("_")) {
			String[] sarr2 = stm.split("_");
			// Only three underscore parts pass: "img_300_200.png" gives stm "img_300_200" and
			// parts img, 300, 200, whose second and third entries the listener parses as width and
			// height, while "a_b_300_200.png" has four parts and is skipped.
			if (sarr2 != null && sarr2.length == 3) {
				imageView.setTag(imageUrl);
				// The request URL joins the application's LEAVEMESSAGE_IMAGE_HTTPURL prefix, the
				// thumbnail name and "&token=" with the access token read at this moment.
				ImageLoader
						.getInstance()
						.displayImage(
								MobileMedicalApplication.getInstance().LEAVEMESSAGE_IMAGE_HTTPURL
										+ imageUrl
										+ "&token="
										+ this.tokenHelper.getAccessToken(),
								imageView, displayOptions,
								new ThumbnailLoadListener(this, sarr2, imageView));
			}

		}
	}

	/**
	 * Runs on every bind, not only after inflation, because getView and ThumbnailLoadListener
	 * replace the layout params of circleView and pictureView per row; reapplying here returns a
	 * recycled row to the default sizes before its new item is shown.
	 */
	private void applyLayout(ViewHolder holder) {

		// 初始化组件宽高
		ScreenUtils.scaleTextSize(holder.content, 32);
		ScreenUtils.scaleTextSize(holder.replyView, 32);
		ScreenUtils.scaleTextSize(holder.replyButton, 32);
		ScreenUtils.scaleTextSize(holder.timeView, 25);
		ScreenUtils.scaleTextSize(holder.timeOutView, 20);
		holder.timeOutView.setPadding(ScreenUtils.scaleByWidth(8), ScreenUtils.scaleByWidth(8),
				ScreenUtils.scaleByWidth(8), ScreenUtils.scaleByWidth(8));
		holder.replyIcon.getLayoutParams().height = ScreenUtils.scaleByWidth(34);

		holder.transverseLine.getLayoutParams().height = ScreenUtils.scaleByWidth(2);
		// Before scaling, the vertical line spans 58 to 62 with centre 60, the same centre as the
		// dot placed at margin 50 with width 20, so line and dot stay aligned.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ScreenUtils.scaleByWidth(4), RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP,
				R.id.ll_msg_board_details_lv_item_content);
		layoutParams.addRule(RelativeLayout.ABOVE,
				R.id.iv_msg_board_details_lv_item_circle);
		layoutParams.leftMargin = ScreenUtils.scaleByWidth(58);
		holder.verticalLine.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				ScreenUtils.scaleByWidth(20), ScreenUtils.scaleByWidth(20));
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams3.addRule(RelativeLayout.BELOW,
				R.id.rtl_msg_board_details_lv_item_time);
		layoutParams3.setMargins(ScreenUtils.scaleByWidth(50), 0, 0, 0);
		holder.circleView.setLayoutParams(layoutParams3);

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, ScreenUtils.scaleByHeight(10), 0, 0);
		holder.replyView.setLayoutParams(layoutParams2);

		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams4.addRule(RelativeLayout.ALIGN_LEFT,
				R.id.ll_msg_board_details_lv_item_content);
		layoutParams4.addRule(RelativeLayout.BELOW,
				R.id.ll_msg_board_details_lv_item_content);
		layoutParams4.setMargins(0, ScreenUtils.scaleByHeight(30), ScreenUtils.scaleByWidth(20),
				ScreenUtils.scaleByHeight(20));
		holder.timeLayout.setLayoutParams(layoutParams4);

		// The content column starts at left margin 164, to the right of the line and dot, which
		// end by 70.
		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams5.leftMargin = ScreenUtils.scaleByWidth(164);
		holder.contentLayout.setPadding(0, ScreenUtils.scaleByHeight(16),
				ScreenUtils.scaleByWidth(32), 0);
		holder.contentLayout.setLayoutParams(layoutParams5);
		// Resets the picture to wrap content capped at 368 by 250, with the same bottom margin of
		// 20 that ThumbnailLoadListener sets once its bitmap has loaded.
		LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams6.setMargins(0, 0, 0, ScreenUtils.scaleByHeight(20));
        holder.pictureView.setMaxHeight(ScreenUtils.scaleByHeight(250));
        holder.pictureView.setMaxWidth(ScreenUtils.scaleByWidth(368));
        holder.pictureView.setLayoutParams(layoutParams6);
	}

	public void setPatientInfo(String patientName, String patientAvatar) {
		this.patientName = patientName;
		this.patientAvatar = patientAvatar;
	}

	/**
	 * Only the reference is swapped; the list redraws after notifyDataSetChanged, and a null list
	 * makes getCount throw.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * The position serves as the id, so ids shift whenever items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(
					R.layout.view_msg_board_second_details_listview_item, null);

			// 留言内容
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_msg_board_details_lv_item_content);

			// 图片
			holder.pictureView = (ImageView) convertView
					.findViewById(R.id.iv_msg_board_details_lv_item_image);

			// 回复内容
			holder.replyView = (TextView) convertView
					.findViewById(R.id.tv_msg_board_details_lv_item_reply);
			// 时间
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_msg_board_details_lv_item_time);
			// 留言过期
			holder.timeOutView = (TextView) convertView
					.findViewById(R.id.tv_msg_board_details_lv_item_time_out);
			// 横线
			holder.transverseLine = convertView
					.findViewById(R.id.v_msg_board_details_lv_item_transverse_line);
			// 竖线
			holder.verticalLine = convertView
					.findViewById(R.id.v_msg_board_details_lv_item_vertical_line);
			// 主要内容布局
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_msg_board_details_lv_item_content);
			// 小圆点
			holder.circleView = (ImageView) convertView
					.findViewById(R.id.iv_msg_board_details_lv_item_circle);
			// 时间布局
			holder.timeLayout = (RelativeLayout) convertView
					.findViewById(R.id.rtl_msg_board_details_lv_item_time);
			// 回复按钮
			holder.replyButton = (TextView) convertView
					.findViewById(R.id.btn_msg_board_details_lv_item_reply);
			// 回复图标
			holder.replyIcon = (ImageView) convertView
					.findViewById(R.id.iv_msg_board_details_lv_item_reply);
			// 回复布局
			holder.replyLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_msg_board_details_lv_item_reply);

			convertView.setTag(holder);
		} else {
			// A recycled row carries its holder as the view tag, so no findViewById lookups run on
			// reuse.
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置布局
		applyLayout(holder);

		// 主要内容
		final String imageUrl = ((LeaveMessageSecondBean) items.get(position))
				.getLeavePicture();
		final String thumbnailUrl = ((LeaveMessageSecondBean) items
				.get(position)).getThumbnailPicture();

		// A picture shows only when both the full image and thumbnail names are present; the
		// thumbnail is what loads here, while the full image name goes to PictureClickListener.
		if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(thumbnailUrl)) {
			holder.pictureView.setVisibility(View.VISIBLE);
			loadThumbnail(holder.pictureView, thumbnailUrl);
		} else {
			holder.pictureView.setVisibility(View.GONE);
		}

		holder.content.setText(((LeaveMessageSecondBean) items.get(position))
				.getContent());
		// 回复内容
		if (!TextUtils.isEmpty(((LeaveMessageSecondBean) items.get(position))
				.getReplyContent())
				&& !TextUtils.isEmpty(((LeaveMessageSecondBean) items
						.get(position)).getReplyTime())) {
			// Reply text shows only when both reply content and reply time are non-empty, built by
			// buildColoredText from the me_colon string, the colour #0792ba and the reply content.
			holder.replyView.setVisibility(View.VISIBLE);
			holder.replyView
					.setText(ScreenUtils
							.buildColoredText("",
									"#0792ba",
									context.getResources().getString(
											R.string.me_colon),
									((LeaveMessageSecondBean) items
											.get(position)).getReplyContent()));
		} else {
			holder.replyView.setVisibility(View.GONE);
		}

		// 时间
		if (TextUtils.isEmpty(((LeaveMessageSecondBean) items.get(position))
				.getReplyTime())) {
			// Without a reply time the row shows the leave time relative to now; otherwise the
			// branch below shows the reply time, so a replied message is dated by its reply.
			holder.timeView
					.setText(DateUtils.formatRelativeTo(new Date(System
							.currentTimeMillis()),
							((LeaveMessageSecondBean) items.get(position))
									.getLeaveTime(), false));
		} else {
			holder.timeView
					.setText(DateUtils.formatRelativeTo(new Date(System
							.currentTimeMillis()),
							((LeaveMessageSecondBean) items.get(position))
									.getReplyTime(), false));
		}

		// "1" shows the expired label and hides the reply button and icon, "0" does the reverse,
		// and any other value, null included, sets nothing, so a recycled row keeps the visibility
		// left by its previous item.
		if ("1".equals(((LeaveMessageSecondBean) items.get(position))
				.getIsExpire())) {
			holder.timeOutView.setVisibility(View.VISIBLE);
			holder.replyButton.setVisibility(View.GONE);
			holder.replyIcon.setVisibility(View.GONE);
		} else if ("0".equals(((LeaveMessageSecondBean) items.get(position))
				.getIsExpire())) {
			holder.timeOutView.setVisibility(View.GONE);
			holder.replyButton.setVisibility(View.VISIBLE);
			holder.replyIcon.setVisibility(View.VISIBLE);
		}
		// Any reply content or reply time hides all three regardless of isExpire, so a message
		// with reply content but no reply time shows neither reply text nor reply controls.
		if (!TextUtils.isEmpty(((LeaveMessageSecondBean) items.get(position))
				.getReplyTime())
				|| !TextUtils.isEmpty(((LeaveMessageSecondBean) items
						.get(position)).getReplyContent())) {
			holder.timeOutView.setVisibility(View.GONE);
			holder.replyButton.setVisibility(View.GONE);
			holder.replyIcon.setVisibility(View.GONE);
		}

		// 点击图片放大显示
		holder.pictureView.setOnClickListener(new PictureClickListener(this, imageUrl));
		// 点击回复
		holder.replyLayout.setOnClickListener(new ReplyClickListener(this, position));

		// The last row replaces the dot with a grey 6 by 3 bar at margin 57, still centred on 60;
		// this check comes first, so with 6 items position 5 gets the bar, not the colour for 5 %
		// 4 = 1.
		if (position == getCount() - 1) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ScreenUtils.scaleByWidth(6), ScreenUtils.scaleByWidth(3));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.BELOW,
					R.id.rtl_msg_board_details_lv_item_time);
			layoutParams.setMargins(ScreenUtils.scaleByWidth(57), 0, 0, 0);
			holder.circleView.setLayoutParams(layoutParams);

			holder.circleView.setBackgroundColor(Color.parseColor("#d7d7d7"));
		} else {
			// Other rows cycle dot backgrounds by remainder: 0, 1, 2 and 3 use colour2, colour3,
			// colour4 and colour1, so positions 0 and 4 match, and each branch rebuilds the 20 by
			// 20 params from applyLayout.
			if (position % 4 == 0) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ScreenUtils.scaleByWidth(20), ScreenUtils.scaleByWidth(20));
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.BELOW,
						R.id.rtl_msg_board_details_lv_item_time);
				layoutParams.setMargins(ScreenUtils.scaleByWidth(50), 0, 0, 0);
				holder.circleView.setLayoutParams(layoutParams);

				holder.circleView
						.setBackgroundResource(R.drawable.bg_colour2_circle);
			} else if (position % 4 == 1) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ScreenUtils.scaleByWidth(20), ScreenUtils.scaleByWidth(20));
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.BELOW,
						R.id.rtl_msg_board_details_lv_item_time);
				layoutParams.setMargins(ScreenUtils.scaleByWidth(50), 0, 0, 0);
				holder.circleView.setLayoutParams(layoutParams);
				holder.circleView
						.setBackgroundResource(R.drawable.bg_colour3_circle);
			} else if (position % 4 == 2) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ScreenUtils.scaleByWidth(20), ScreenUtils.scaleByWidth(20));
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.BELOW,
						R.id.rtl_msg_board_details_lv_item_time);
				layoutParams.setMargins(ScreenUtils.scaleByWidth(50), 0, 0, 0);
				holder.circleView.setLayoutParams(layoutParams);
				holder.circleView
						.setBackgroundResource(R.drawable.bg_colour4_circle);
			} else if (position % 4 == 3) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ScreenUtils.scaleByWidth(20), ScreenUtils.scaleByWidth(20));
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.BELOW,
						R.id.rtl_msg_board_details_lv_item_time);
				layoutParams.setMargins(ScreenUtils.scaleByWidth(50), 0, 0, 0);
				holder.circleView.setLayoutParams(layoutParams);
				holder.circleView
						.setBackgroundResource(R.drawable.bg_colour1_circle);
			}
		}
		return convertView;
	}
}
