/*
 * Shows a list of GroupBean entries as rows, each with a circular group avatar, a short name, an
 * optional member count, an arrow and a divider. setGroups swaps the backing list. getView
 * inflates and sizes a fresh row on each call, then bindGroupView fills it from the entry at that
 * position. Avatars go through the shared ImageLoader with one option set that shows the group
 * drawable for empty, loading and failed images.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.GroupBean;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is a raw list, and every element is cast to GroupBean when bound, so any other element
	 * type fails with ClassCastException.
	 */
	private List groups=new ArrayList();
	/**
	 * Set once in the constructor; false hides the member-count text on every row.
	 */
	private boolean showCount;

	private DisplayImageOptions options;

	public GroupListAdapter(Context context, boolean showCount) {
		this.context = context;
		this.showCount=showCount;

		inflater = LayoutInflater.from(this.context);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_yibao_group)
				.showImageOnLoading(R.drawable.icon_yibao_group)
				.showImageOnFail(R.drawable.icon_yibao_group)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	private void bindGroupView(final GroupViewHolder holder,int position) {
		// An empty or null patient count shows as zero. For example, "" becomes "0人" and "12"
		// becomes "12人".
		if (TextUtils.isEmpty(((GroupBean)groups.get(position)).getPatientCount())) {
			holder.countText.setText("0人");
		} else {
			holder.countText.setText(((GroupBean)groups.get(position)).getPatientCount()+"人");
		}
		holder.nameText.setText(((GroupBean)groups.get(position)).getShortName());
		String url = MobileMedicalApplication.getInstance().getGroupAvatarUrl(((GroupBean)groups.get(position)).getHeadSculpture());
		// A missing URL or the literal string "null" shows the group drawable without starting a
		// load.
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			holder.iconImage.setImageResource(R.drawable.icon_yibao_group);
		} else {
			ImageLoader.getInstance().displayImage(url, holder.iconImage, options);
		}

		// Only the last row hides its divider; for example, with 5 groups, position 4 gets GONE
		// and positions 0 to 3 stay VISIBLE.
		if (groups.size() > 0 && position == groups.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		if (showCount) {
			holder.countText.setVisibility(View.VISIBLE);
		} else {
			holder.countText.setVisibility(View.GONE);

		}
	}

	/**
	 * This replaces the list reference without notifying observers, so the caller must call
	 * notifyDataSetChanged for the ListView to redraw. Passing null makes getCount throw.
	 */
	public void setGroups(List groups){
		this.groups=groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and holder, so the incoming convertView is not reused and
		// every row is sized from scratch.
		final GroupViewHolder holder = new GroupViewHolder(this);
		/**设置item的xml布局**/
		convertView = inflater.inflate(R.layout.view_group_listview_item, null);

		holder.iconImage = (CircleImageView) convertView.findViewById(R.id.iv_group_icon);
		holder.nameText = (TextView) convertView.findViewById(R.id.tv_group_name);
		holder.countText = (TextView) convertView.findViewById(R.id.tv_group_count);
		holder.divider = convertView.findViewById(R.id.v_group_line);
		holder.rightArrow = convertView.findViewById(R.id.v_right);

		/**头像布局**/
		LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(110), ScreenUtils.scaleHeight(110));
		lp_icon.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(16), ScreenUtils.scaleWidth(40), ScreenUtils.scaleHeight(16));
		holder.iconImage.setLayoutParams(lp_icon);

		/**名字**/
		LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(0),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A zero width with weight 1 makes the name take the space left between the avatar and the
		// arrow.
		lp_text.weight = 1;
		holder.nameText.setLayoutParams(lp_text);

		/**右侧箭头**/
		LinearLayout.LayoutParams lp_image = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(16),
				ScreenUtils.scaleWidth(26));
		lp_image.setMargins(ScreenUtils.scaleWidth(20),0,ScreenUtils.scaleWidth(20),0);
		holder.rightArrow.setLayoutParams(lp_image);

		/**下划线**/
		LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(2));
		lp_line.setMargins(ScreenUtils.scaleWidth(161),0,0,0);
		holder.divider.setLayoutParams(lp_line);

		ScreenUtils.setTextSize(holder.countText, 30);
		ScreenUtils.setTextSize(holder.nameText, 34);
		convertView.setTag(holder);

		bindGroupView(holder,position);

		return convertView;
	}
}
