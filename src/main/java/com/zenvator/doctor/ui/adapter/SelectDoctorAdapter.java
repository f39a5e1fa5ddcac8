/*
 * Lists doctors as PlantDoctorBean rows for the doctor picker. getView inflates a row once, keeps
 * its views in a DoctorItemHolder tag, then binds name, hospital, title, room, expertise and
 * avatar. Selection is not kept here: isSelected looks the doctor's id up in
 * SelectDoctorActivity's static selectedDoctors list, so the check icon follows whatever that list
 * holds at bind time. Sizes, margins and text sizes are rebuilt on each bind through ScreenUtils
 * scaling, so rows keep their proportions across screen sizes.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.PlantDoctorBean;
import com.zenvator.doctor.ui.doctor.SelectDoctorActivity;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectDoctorAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Untyped list cast to PlantDoctorBean on bind; setItems replaces the reference without
	 * copying it.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater;
	private DisplayImageOptions avatarOptions;

	public SelectDoctorAdapter(Context context) {
		super();
		init(context);
	}

	private void init(Context context) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		
		// 头像加载配置
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_doctor)
				.showImageOnLoading(R.drawable.icon_default_doctor)
				.showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	/**
	 * Empty text, the literal text "null" and the wu resource string all show wu_title instead; a
	 * Java null matches none of these checks and goes to setText unchanged.
	 */
	private void setTextOrDefault(TextView textView, String content) {
		if ("".equals(content) || "null".equals(content)
				|| context.getResources().getString(R.string.wu).equals(content)) {
			textView.setText(context.getResources().getString(R.string.wu_title));
		} else {
			textView.setText(content);
		}
	}

	/**
	 * 显示图片
	 * 
	 * */
	private void loadAvatar(PlantDoctorBean model, ImageView imageView) {
		// Always requests the doctor variant, passing 1 as the type flag as ArticleReviewAdapter
		// does for doctors; an empty URL or the text "null" falls back to the default doctor
		// drawable without the loader.
		String url = MobileMedicalApplication.getInstance().getAvatarUrl(model.getHeadSculpture(), model.getId(), 1);
		if(!TextUtils.isEmpty(url) && !url.equals("null")) {
			ImageLoader.getInstance().displayImage(url, imageView, avatarOptions);
		} else {
			imageView.setImageResource(R.drawable.icon_default_doctor);
		}
	}

	/**
	 * Builds fresh LayoutParams for every child on each call, so a recycled row never keeps sizes
	 * from another bind; it also hides iconTitle and channelView each time, so nothing else in the
	 * adapter shows them.
	 */
	private void applyItemLayout(DoctorItemHolder holder) {
		LayoutParams itemLp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			holder.container.setPadding(ScreenUtils.scaleWidth(25), ScreenUtils.scaleHeight(20), ScreenUtils.scaleWidth(25), ScreenUtils.scaleHeight(15));
		holder.container.setLayoutParams(itemLp);
		
		// The info column is a fixed 130 scaled units tall, centred beside the avatar.
		LayoutParams infoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(130));
		infoLp.setMargins(ScreenUtils.scaleWidth(10), 0, ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(0));
		infoLp.gravity = Gravity.CENTER;
		// the text column takes the rest of the row; wrapped, its full-width name row got only the width of the
		// other lines, squeezing the name and title to nothing
		infoLp.weight = 1;
		holder.infoLayout.setLayoutParams(infoLp);

		// The avatar frame is 119 scaled units square with vertical 10-unit margins, one unit
		// wider than the 118-unit avatar placed inside it.
		LayoutParams iconLp = new LayoutParams(ScreenUtils.scaleHeight(119), ScreenUtils.scaleHeight(119));
		iconLp.setMargins(0, ScreenUtils.scaleHeight(10), ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(10));
		holder.iconLayout.setLayoutParams(iconLp);
	
		
		// The small badge over the avatar is 54 units square and pushed 70 units from the frame's
		// left edge.
		RelativeLayout.LayoutParams titleIconLp = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(54), ScreenUtils.scaleHeight(54));
		titleIconLp.setMargins(ScreenUtils.scaleHeight(70), 0, 0, 0);
		holder.iconTitle.setLayoutParams(titleIconLp);
		holder.iconTitle.setVisibility(View.GONE);
		
		// 头像
		RelativeLayout.LayoutParams imgIconLp = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(118), ScreenUtils.scaleHeight(118));
		holder.avatarView.setLayoutParams(imgIconLp);
		
		LayoutParams nameTiltleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nameTiltleLp.setMargins(0, 0, 0, 0);
		holder.nameTitleLayout.setLayoutParams(nameTiltleLp);
		
		LayoutParams nameLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameLp.setMargins(0, 0, ScreenUtils.scaleWidth(30), 0);
		holder.nameView.setLayoutParams(nameLp);

		LayoutParams onlineLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, ScreenUtils.scaleWidth(42));
		onlineLp.gravity = Gravity.CENTER;
		holder.channelView.setLayoutParams(onlineLp);
		holder.channelView.setVisibility(View.GONE);
		
		LayoutParams hospitalLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hospitalLp.setMargins(0, ScreenUtils.scaleHeight(5), 0, 0);
		holder.hospitalView.setLayoutParams(hospitalLp);
		
		LayoutParams roomLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		roomLp.setMargins(0, ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(20), 0);
		holder.roomView.setLayoutParams(roomLp);

		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLp.setMargins(0, ScreenUtils.scaleHeight(0), 0, 0);
		holder.titleView.setLayoutParams(titleLp);

		// The divider spans the row at 2 scaled units high.
		LayoutParams lineLp = new LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
		
		holder.divider.setLayoutParams(lineLp);
		
	}
	
	/**
	 * Linear scan comparing ids with equals, stopping at the first match; a doctor counts as
	 * selected whenever an equal id is in the static list, even if the bean objects differ.
	 */
	private boolean isSelected(PlantDoctorBean item) {
		boolean selected = false;
		for (int i = 0;i <  SelectDoctorActivity.selectedDoctors.size();i++){
			if(item.getId().equals(((PlantDoctorBean) SelectDoctorActivity.selectedDoctors.get(i)).getId())){
				selected = true;
				break;
			}
		}
		
		return selected;
		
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
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorItemHolder holder;
		if (null == convertView) {
			holder = new DoctorItemHolder();
			// Inflating with a null parent leaves the root's XML layout attributes unapplied,
			// which is why applyItemLayout sets the container's params in code.
			convertView = inflater.inflate(R.layout.view_selectdoctor_item, null);

			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_doctor_item);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ll_allSearchDoctor);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.v_allSearchDoctor);	
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.img_doctor_icon);
			holder.iconTitle = (TextView) convertView.findViewById(R.id.tv_doctor_icon_title);
			holder.nameTitleLayout = (LinearLayout) convertView.findViewById(R.id.ll_doctor_name_title);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_doctor_name);
			holder.channelView = (TextView) convertView.findViewById(R.id.tv_doctor_channel);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_doctor_title);
			holder.hospitalView = (TextView) convertView.findViewById(R.id.tv_doctor_hospital);
			holder.divider = convertView.findViewById(R.id.mydoctorLine);
			holder.iconLayout = (RelativeLayout) convertView.findViewById(R.id.rl_doctor_icon);
			
			holder.roomView = (TextView) convertView.findViewById(R.id.tv_doctor_room);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_doctor_title);
			holder.exportsView = (TextView) convertView.findViewById(R.id.tv_doctor_exports);
			convertView.setTag(holder);

		} else {
			holder = (DoctorItemHolder) convertView.getTag();
		}

		// Layout is applied before any data, so hidden views and sizes are settled regardless of
		// what the row showed before.
		applyItemLayout(holder);
		
		final PlantDoctorBean doctorInfo = (PlantDoctorBean) items.get(position);
		
		holder.nameView.setText(((PlantDoctorBean) items.get(position)).getDocName());
		holder.hospitalView.setText(((PlantDoctorBean) items.get(position)).getHospital());
		setTextOrDefault(holder.titleView, ((PlantDoctorBean) items.get(position)).getDocTitle());

		// 诊室显示
		String room = ((PlantDoctorBean) items.get(position)).getTroom();
		// The room line disappears for a null or empty room, letting the remaining lines close up.
		if (!TextUtils.isEmpty(room)) {
			holder.roomView.setText(room);
			holder.roomView.setVisibility(View.VISIBLE);
		} else {
			holder.roomView.setVisibility(View.GONE);
		}

		// Reset to the default first so a reused row does not flash the previous doctor's avatar
		// while the new one loads.
		holder.avatarView.setImageResource(R.drawable.icon_default_doctor);
		final String exports = ((PlantDoctorBean) items.get(position)).getDocExports();
		// Missing expertise shows the no-data string, and either value always follows the prefix
		// string.
		final String exportStr = TextUtils.isEmpty(exports) ? context.getString(R.string.doctor_exports_no_data) : exports;
		holder.exportsView.setText(context.getString(R.string.doctor_exports_prefix) + exportStr);

		// btn_menu_labell marks a selected doctor and the _normal variant an unselected one; the
		// icon is set on every bind because rows are recycled.
		if (isSelected((PlantDoctorBean) items.get(position))){
			holder.checkIcon.setImageResource(R.drawable.btn_menu_labell);
		}else{
			holder.checkIcon.setImageResource(R.drawable.btn_menu_labell_normal);
		}
		
		loadAvatar(doctorInfo, holder.avatarView);
		
		applyItemLayout(holder);
		// Alters the divider params installed just above in place, keeping its height at 2 scaled
		// units.
		ViewGroup.LayoutParams lineLp = holder.divider.getLayoutParams();
		lineLp.height = ScreenUtils.scaleHeight(2);
		
		// Text sizes are given in design units and converted by ScreenUtils: 32 for the name, 24
		// for the channel tag and 26 for the other lines.
		ScreenUtils.adjustTextSize(holder.nameView, 32);
		ScreenUtils.adjustTextSize(holder.channelView, 24);
		ScreenUtils.adjustTextSize(holder.hospitalView,  26);
		ScreenUtils.adjustTextSize(holder.roomView, 26);

		ScreenUtils.adjustTextSize(holder.titleView, 26);
		ScreenUtils.adjustTextSize(holder.exportsView, 26);
		
		return convertView;
	}

	

}
