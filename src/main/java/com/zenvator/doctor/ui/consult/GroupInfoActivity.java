/*
 * Shows a group's profile: avatar, short and full name, a collapsible introduction, start and end
 * dates, and two service prices. initHolder looks up the views and sizes them through
 * initLayoutParams. initData then reads a GroupBean from the launching intent, shows only its name
 * and avatar, starts the introduction collapsed and sends a GroupDetailRequest for the full
 * record. bindGroupInfo is the one place that writes group data into views, and its flag chooses
 * between the header-only fill and the full fill. The expanded flag is shared by initData and
 * onClick and has to match what the toggle shows.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.GroupBean;
import com.zenvator.doctor.request3.GroupDetailRequest;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

public class GroupInfoActivity extends MobileMedicalActivity implements
		View.OnClickListener {

	/**
	 * Assigned only in getLayoutId and read by initHolder and loadGroupInfo, so both depend on
	 * getLayoutId having run first.
	 */
	private Context context;
	private Bundle extras;

	private LinearLayout titleLayout;
	private CircleImageView groupIcon;
	private LinearLayout nameTitleLayout;
	private TextView shortNameView;
	private TextView dyButton;
	private TextView fullNameView;
	private RelativeLayout introExpandLayout;
	private TextView introLabel;
	private TextView introToggle;
	private TextView introView;
	private View firstLine;
	private LinearLayout infoLayout;
	private RelativeLayout effectiveDateLayout;
	private TextView effectiveDateLabel;
	private TextView effectiveDateView;
	private RelativeLayout validDateLayout;
	private TextView validDateLabel;
	private TextView validDateView;
	private LinearLayout serviceLayout;
	private TextView serviceTitle;
	private RelativeLayout szLayout;
	private ImageView szIcon;
	private TextView szPriceLabel;
	private TextView szPriceView;
	private RelativeLayout lyLayout;
	private ImageView lyIcon;
	private TextView lyLabel;
	private TextView lyPriceView;

	private Drawable arrowUp;
	private Drawable arrowDown;

	/**
	 * Starts true, but initData sets it to false before any tap, so the introduction opens
	 * collapsed; onClick flips it on each tap of introToggle.
	 */
	private boolean expanded = true;
	/**
	 * Built in initData before the first bindGroupInfo call: disk caching only, the default group
	 * icon while loading, on failure or for an empty URI, exact scaling and RGB_565 bitmaps.
	 */
	private DisplayImageOptions imageOptions;
	/**
	 * Comes from the launching intent's "group_bean" extra; loadGroupInfo sends its id to the
	 * server.
	 */
	GroupBean groupBean;

	/**
	 * Converts a start or end time for display. Empty or the literal text "null" gives an empty
	 * string, "-1" gives the R.string.no_limitless_time text, and any other value goes to
	 * DateUtils.formatDayOfTimestamp, so callers never check these cases themselves.
	 */
	private String formatTimeText(String value) {
		if (TextUtils.isEmpty(value) || "null".equals(value)) {
			return "";
		}
		if ("-1".equals(value)) {
			return getString(R.string.no_limitless_time);
		}
		return DateUtils.formatDayOfTimestamp(value);
	}

	/**
	 * Empty, "null" and "-1" all become the R.string.no_such_service text. Any other value is
	 * appended to the R.string.price_yuan1 text without parsing or rounding, so "30" shows as that
	 * prefix followed by "30".
	 */
	private String formatPriceText(String value) {
		if (TextUtils.isEmpty(value) || "null".equals(value) || "-1".equals(value)) {
			return getString(R.string.no_such_service);
		}
		return getString(R.string.price_yuan1) + value;
	}

	/**
	 * 绑定群信息
	 */
	final void bindGroupInfo(GroupBean group, boolean full) {
		// The header part, short name and avatar, is written on every call. An empty or "null"
		// avatar falls back to the bundled group icon without going through ImageLoader; any other
		// value is turned into a full URL by the application's getGroupAvatarUrl.
		shortNameView.setText(group.getShortName());
		String avatar = group.getHeadSculpture();
		if (TextUtils.isEmpty(avatar) || "null".equals(avatar)) {
			groupIcon.setImageResource(R.drawable.icon_yibao_group);
		} else {
			ImageLoader.getInstance().displayImage(
					MobileMedicalApplication.getInstance().getGroupAvatarUrl(
							avatar), groupIcon, imageOptions);
		}

		// Only a full bind fills the detail rows; initData passes false, so until a full bind
		// these rows keep whatever text the layout gives them.
		if (full) {
			fullNameView.setText(group.getFullName());
			introView.setText(group.getIntro());
			effectiveDateView.setText(formatTimeText(group.getStartTime()));
			validDateView.setText(formatTimeText(group.getEndTime()));
			szPriceView.setText(formatPriceText(group.getSzPrice()));
			lyPriceView.setText(formatPriceText(group.getLyPrice()));
		}
	}

	/**
	 * Shows a progress dialog, then builds a GroupDetailRequest on this activity's handler, passes
	 * the group's id through handleResponse and sends it; groupBean must already be set, which
	 * initData does before calling this.
	 */
	private void loadGroupInfo() {
		playProgressDialog(context);
		GroupDetailRequest request = new GroupDetailRequest(handler, context);
		request.handleResponse(groupBean.getId());
		request.sendRequest();
	}

	/**
	 * Passed to each GroupDetailRequest built by loadGroupInfo.
	 */
	private Handler handler = new GroupInfoHandler(this);

	/**
	 * Sizes and spaces the views from scaled pixel values so the page keeps its proportions across
	 * screens; llp and lp are reused as variables, and most assignments build a fresh params
	 * object before setting it on the next view.
	 */
	@Override
	public void initLayoutParams() {
		LinearLayout.LayoutParams llp = null;
		RelativeLayout.LayoutParams lp = null;

		// title
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleLayout.setLayoutParams(llp);
		// 群头像
		llp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(160),
				ScreenUtils.scaleWidth(160));
		llp.leftMargin = ScreenUtils.scaleWidth(30);
		llp.rightMargin = ScreenUtils.scaleWidth(50);
		llp.gravity = Gravity.CENTER_VERTICAL;
		groupIcon.setLayoutParams(llp);
		// 标题
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleWidth(70));
		llp.topMargin = ScreenUtils.scaleHeight(60);
		nameTitleLayout.setLayoutParams(llp);
		// 简称
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.weight = 1;
		shortNameView.setLayoutParams(llp);
		// 订阅
		llp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(182),
				ScreenUtils.scaleWidth(70));
		llp.setMargins(0, ScreenUtils.scaleHeight(0),
				ScreenUtils.scaleHeight(20), 0);
		llp.gravity = Gravity.CENTER;
		dyButton.setLayoutParams(llp);
		// 全称
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.topMargin = ScreenUtils.scaleHeight(30);
		llp.bottomMargin = ScreenUtils.scaleHeight(62);
		llp.rightMargin = ScreenUtils.scaleHeight(20);
		fullNameView.setLayoutParams(llp);
		// 群介绍扩展区
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(90));
		introExpandLayout.setLayoutParams(llp);
		introExpandLayout.setPadding(ScreenUtils.scaleWidth(23), 0,
				ScreenUtils.scaleWidth(20), 0);
		// 标签
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		introLabel.setLayoutParams(lp);
		// 展开收缩
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		introToggle.setLayoutParams(lp);
		// 群介绍
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		introView.setLayoutParams(llp);
		introView.setPadding(ScreenUtils.scaleWidth(21),
				ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(20),
				ScreenUtils.scaleHeight(20));
		// 第一条分割线
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(2));
		firstLine.setLayoutParams(llp);
		// The first divider starts hidden, and onClick only ever hides it again on collapse.
		firstLine.setVisibility(View.GONE);
		// 剩余的分割线
		View line1 = findViewById(R.id.group_dividing_line1);
		android.view.ViewGroup.LayoutParams lineLP = line1.getLayoutParams();
		lineLP.height = ScreenUtils.scaleHeight(2);
		View line2 = findViewById(R.id.group_dividing_line2);
		lineLP = line2.getLayoutParams();
		lineLP.height = ScreenUtils.scaleHeight(2);
		View line3 = findViewById(R.id.group_dividing_line3);
		lineLP = line3.getLayoutParams();
		lineLP.height = ScreenUtils.scaleHeight(2);
		View line4 = findViewById(R.id.group_dividing_line4);
		lineLP = line4.getLayoutParams();
		lineLP.height = ScreenUtils.scaleHeight(2);
		View line5 = findViewById(R.id.group_dividing_line5);
		lineLP = line5.getLayoutParams();
		lineLP.height = ScreenUtils.scaleHeight(2);

		// 开通日
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(90));
		effectiveDateLayout.setLayoutParams(llp);
		effectiveDateLayout.setPadding(ScreenUtils.scaleWidth(23), 0,
				ScreenUtils.scaleWidth(20), 0);
		// 结束日
		validDateLayout.setLayoutParams(llp);
		validDateLayout.setPadding(ScreenUtils.scaleWidth(23), 0,
				ScreenUtils.scaleWidth(20), 0);
		// 群服务信息
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(90));
		serviceTitle.setLayoutParams(llp);
		serviceTitle.setPadding(ScreenUtils.scaleWidth(23), 0,
				ScreenUtils.scaleWidth(20), 0);
		serviceTitle.setGravity(Gravity.CENTER_VERTICAL);
		// 收以标识区
		szLayout.setLayoutParams(llp);
		szLayout.setPadding(ScreenUtils.scaleWidth(23), 0,
				ScreenUtils.scaleWidth(20), 0);
		// 留言标识区
		lyLayout.setLayoutParams(llp);
		lyLayout.setPadding(ScreenUtils.scaleWidth(23), 0,
				ScreenUtils.scaleWidth(20), 0);
		// 收以标签
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				ScreenUtils.scaleHeight(90));
		// The label is placed relative to szIcon's id, so the icon needs its id from the layout
		// for this rule to hold.
		lp.addRule(RelativeLayout.RIGHT_OF, szIcon.getId());
		szPriceLabel.setLayoutParams(lp);
		szPriceLabel.setGravity(Gravity.CENTER_VERTICAL);
		szPriceLabel.setPadding(ScreenUtils.scaleWidth(30), 0, 0, 0);
		// 留言标签
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				ScreenUtils.scaleHeight(90));
		lp.addRule(RelativeLayout.RIGHT_OF, lyIcon.getId());
		lyLabel.setLayoutParams(lp);
		lyLabel.setGravity(Gravity.CENTER_VERTICAL);
		lyLabel.setPadding(ScreenUtils.scaleWidth(30), 0, 0, 0);

		// setCompoundDrawables draws a drawable within its own bounds, so both arrows get bounds
		// of their minimum size here, or they would not show on introToggle; initData and onClick
		// rely on them being loaded by this point.
		arrowUp = getResources().getDrawable(R.drawable.arrow_to_up);
		arrowDown = getResources().getDrawable(R.drawable.arrow_to_down);
		arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(),
				arrowUp.getMinimumHeight());
		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(),
				arrowDown.getMinimumHeight());

		// 设置字体
		ScreenUtils.setTextSize(shortNameView, 36);
		ScreenUtils.setTextSize(dyButton, 32);
		ScreenUtils.setTextSize(fullNameView, 30);
		ScreenUtils.setTextSize(introLabel, 34);
		ScreenUtils.setTextSize(introToggle, 28);
		ScreenUtils.setTextSize(introView, 30);
		ScreenUtils.setTextSize(effectiveDateLabel, 34);
		ScreenUtils.setTextSize(effectiveDateView, 30);
		ScreenUtils.setTextSize(validDateLabel, 34);
		ScreenUtils.setTextSize(validDateView, 30);
		ScreenUtils.setTextSize(serviceTitle, 32);
		ScreenUtils.setTextSize(szPriceLabel, 32);
		ScreenUtils.setTextSize(szPriceView, 30);
		ScreenUtils.setTextSize(lyLabel, 32);
		ScreenUtils.setTextSize(lyPriceView, 30);
	}

	@Override
	public void bindListener() {
		// Only introToggle and dyButton get click handling, and both route to onClick below.
		introToggle.setOnClickListener(this);
		dyButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Requires the launching intent to carry extras with a serializable GroupBean under
		// "group_bean"; neither the extras nor the bean is null-checked before use.
		extras = getIntent().getExtras();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_yibao_group)
				.showImageOnLoading(R.drawable.icon_yibao_group)
				.showImageOnFail(R.drawable.icon_yibao_group)
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
		groupBean = (GroupBean) extras.getSerializable("group_bean");
		// The first bind fills only the header from the passed bean, so the name and avatar show
		// while the detail request is in flight.
		bindGroupInfo(groupBean, false);

		// Puts the introduction into its collapsed state: down arrow, intro hidden, expand text.
		// This relies on initLayoutParams, called from initHolder, having loaded arrowDown.
		expanded = false;
		introToggle.setCompoundDrawables(null, null, arrowDown, null);
		introView.setVisibility(View.GONE);
		introToggle.setText(getResources().getString(R.string.expand));

		// 获取群组信息(明细)
		loadGroupInfo();
	}

	@Override
	public void initHolder() {
		// Reads context, which getLayoutId assigns, so this needs getLayoutId to have run already.
		setSubPageTitle(context.getResources().getString(R.string.group_info),
				true);
		titleLayout = (LinearLayout) findViewById(R.id.layout_group_title);
		groupIcon = (CircleImageView) findViewById(R.id.img_group_icon);
		nameTitleLayout = (LinearLayout) findViewById(R.id.tv_group_name_title);
		shortNameView = (TextView) findViewById(R.id.tv_group_short_name);
		fullNameView = (TextView) findViewById(R.id.tv_group_full_name);
		dyButton = (TextView) findViewById(R.id.tv_group_dy);
		introExpandLayout = (RelativeLayout) findViewById(R.id.layout_group_intro_expand);
		introLabel = (TextView) findViewById(R.id.tv_group_intro_expand_label);
		introToggle = (TextView) findViewById(R.id.tv_group_intro_expand_control);
		introView = (TextView) findViewById(R.id.tv_group_intro_expand);
		firstLine = findViewById(R.id.line1);
		infoLayout = (LinearLayout) findViewById(R.id.layout_group_info);
		effectiveDateLayout = (RelativeLayout) findViewById(R.id.rl_acount_effective_date);
		effectiveDateLabel = (TextView) findViewById(R.id.tv_acount_effective_date);
		effectiveDateView = (TextView) findViewById(R.id.tv_acount_effective_date_content);

		validDateLayout = (RelativeLayout) findViewById(R.id.rl_acount_valid_date);
		validDateLabel = (TextView) findViewById(R.id.tv_acount_valid_date);
		validDateView = (TextView) findViewById(R.id.tv_acount_valid_date_content);

		serviceLayout = (LinearLayout) findViewById(R.id.layout_group_service_info);
		serviceTitle = (TextView) findViewById(R.id.tv_group_service_title);

		szLayout = (RelativeLayout) findViewById(R.id.rl_group_sz);
		szIcon = (ImageView) findViewById(R.id.iv_group_sz);
		szPriceLabel = (TextView) findViewById(R.id.tv_group_sz);
		szPriceView = (TextView) findViewById(R.id.tv_group_sz_price);

		lyLayout = (RelativeLayout) findViewById(R.id.rl_group_ly);
		lyIcon = (ImageView) findViewById(R.id.iv_group_ly);
		lyLabel = (TextView) findViewById(R.id.tv_group_ly);
		lyPriceView = (TextView) findViewById(R.id.tv_group_ly_price);

		// Called last so every field it sizes has already been looked up; initData later depends
		// on the arrows it loads.
		initLayoutParams();
	}

	@Override
	public int getLayoutId() {
		// context is set here as a side effect; this is the only assignment to it in this class.
		this.context = this;
		return R.layout.activity_group_info;
	}

	@Override
	public void onClick(View v) {
		if (v == dyButton) {

		} else if (v == introToggle) {
			// Each tap switches state. Expanding shows the intro with the up arrow and pack-up
			// text; collapsing hides the intro and the first divider and restores the down arrow
			// and expand text, so expanded always matches what is drawn.
			if (!expanded) {
				expanded = true;
				introToggle.setCompoundDrawables(null, null, arrowUp, null);
				introView.setVisibility(View.VISIBLE);
				introToggle.setText(getResources().getString(R.string.pack_up));
			} else {
				expanded = false;
				introToggle.setCompoundDrawables(null, null, arrowDown, null);
				firstLine.setVisibility(View.GONE);
				introView.setVisibility(View.GONE);
				introToggle.setText(getResources().getString(R.string.expand));
			}
		}
	}
}
