/*
 * Supplies the rows of the member-service message list. Each row shows a message's title,
 * description and time relative to now. The message code decides which of the status, deal, result
 * and divider views are visible, and what the result or content text says. The whole list is
 * swapped through setServices, and the owner calls notifyDataSetChanged afterwards. Deal buttons
 * get a DealClickListener that calls back into the listener given to the constructor, which is how
 * the owning activity opens the detail screen.
 */
package com.zenvator.doctor.ui.message.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.MemberService;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberServiceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list of MemberService items that getView casts element by element. It starts empty, so
	 * getCount returns 0 until setServices is called.
	 */
	private List services = new ArrayList();
	private DisplayImageOptions imageOptions;
	private UserPreferencesSource userStore;

	/**
	 * Package-private so that DealClickListener can reach it. It receives taps from rows whose
	 * code shows the deal button.
	 */
	MemberServiceDealListener listener;

	/**
	 * Keeps the caller's list reference itself, so later changes to that list appear once
	 * notifyDataSetChanged runs.
	 */
	public void setServices(List services) {
		this.services = services;
	}

	public MemberServiceAdapter(Context context, MemberServiceDealListener listener) {
		this.context = context;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		userStore = new UserPreferencesSource(context);
		// 初始化图片加载工具
		initImageOptions();
	}

	/**
	 * Options show the default doctor icon while loading, on failure and for empty URIs. They
	 * cache in memory and on disk, scale exactly, and decode as RGB_565.
	 */
	private void initImageOptions() {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_doctor)
				.showImageOnLoading(R.drawable.icon_default_doctor)
				.showImageOnFail(R.drawable.icon_default_doctor)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public Object getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order rather than the item.
		return position;
	}

	@Override
	public View getView(final int position, View item, ViewGroup parent) {
		ItemViewHolder viewHolder;
		// A null item means there is no recycled row, so one is inflated and its views are cached
		// in a holder stored as the tag. Otherwise the holder is read back from the tag.
		if (item == null) {
			viewHolder = new ItemViewHolder(this);
			item = inflater.inflate(R.layout.view_member_service_msg_listview_item, null);
			viewHolder.timeView = (TextView) item.findViewById(R.id.tv_member_service_item_time);
			viewHolder.typeView = (TextView) item.findViewById(R.id.tv_member_service_item_type);
			viewHolder.contentView = (TextView) item.findViewById(R.id.tv_member_service_item_content);
	        viewHolder.statusView = (TextView) item.findViewById(R.id.tv_member_service_item_status);
			viewHolder.dealView = (TextView) item.findViewById(R.id.tv_member_service_item_deal);
			viewHolder.resultView = (TextView) item.findViewById(R.id.tv_member_service_item_result);
			viewHolder.lineView = item.findViewById(R.id.v_member_service_item_line);
			item.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) item.getTag();
		}
		//缩放控件
		ScreenUtils.scaleView(viewHolder.typeView, 36);
		// Scaling and padding run on every bind, for recycled rows as well as new ones.
		ScreenUtils.scaleView(viewHolder.timeView, 26);
		ScreenUtils.scaleView(viewHolder.contentView, 32);
		ScreenUtils.scaleView(viewHolder.statusView, 24);
		ScreenUtils.scaleView(viewHolder.dealView, 32);
		ScreenUtils.scaleView(viewHolder.resultView, 32);
		viewHolder.statusView.setPadding(ScreenUtils.dp(12), ScreenUtils.dp(5), ScreenUtils.dp(12), ScreenUtils.dp(5));
		// Positions come from the list view and are bounded by getCount.
		MemberService Services = (MemberService) services.get(position);
		viewHolder.contentView.setText(Services.getMsgDesc());
		// 日期转换
		Date now = new Date(System.currentTimeMillis());
		// The time is relative to the moment of binding, so the same item can read differently
		// each time it is rebound.
		String time = DateUtils.formatRelativeTo(now, Services.getCreateTime(),false);
		viewHolder.timeView.setText(time);

		String code = Services.getMsgCode();
		viewHolder.typeView.setText(Services.getMsgTitle());
		// Each branch sets all four optional views, because a recycled row keeps the visibility of
		// its previous item. A code that matches no branch leaves the visibility and result text
		// from whichever item last used the row.
		if ("0101040".equals(code)) {
			viewHolder.statusView.setVisibility(View.VISIBLE);
			viewHolder.dealView.setVisibility(View.VISIBLE);
			viewHolder.resultView.setVisibility(View.GONE);
			viewHolder.lineView.setVisibility(View.VISIBLE);
			// A new listener is attached on every bind. It replaces the one from the row's
			// previous item, so a tap always reports the current MemberService.
			viewHolder.dealView.setOnClickListener(new DealClickListener(this,Services));
		} else if ("0101090".equals(code) || "0101080".equals(code)) {
			// These two codes show only the title, content and time.
			viewHolder.statusView.setVisibility(View.GONE);
			viewHolder.dealView.setVisibility(View.GONE);
			viewHolder.resultView.setVisibility(View.GONE);
			viewHolder.lineView.setVisibility(View.GONE);
		} else if (MemberService.REFUSE_CODE.equals(code)) {
			// The decided-state codes hide the status and deal views and show a fixed result text
			// instead.
			viewHolder.statusView.setVisibility(View.GONE);
			viewHolder.dealView.setVisibility(View.GONE);
			viewHolder.resultView.setVisibility(View.VISIBLE);
			viewHolder.lineView.setVisibility(View.VISIBLE);
			viewHolder.resultView.setText(R.string.refuse_vip_remind);
		} else if (MemberService.ACCEPT_CODE.equals(code)) {
			viewHolder.statusView.setVisibility(View.GONE);
			viewHolder.dealView.setVisibility(View.GONE);
			viewHolder.resultView.setVisibility(View.VISIBLE);
			viewHolder.lineView.setVisibility(View.VISIBLE);
			viewHolder.resultView.setText(R.string.accept_vip_remind);
		} else if (MemberService.PROCESSED_CODE.equals(code)) {
			viewHolder.statusView.setVisibility(View.GONE);
			viewHolder.dealView.setVisibility(View.GONE);
			viewHolder.resultView.setVisibility(View.VISIBLE);
			viewHolder.lineView.setVisibility(View.VISIBLE);
			viewHolder.resultView.setText(R.string.msg_processed_remind_content);
		} else if (MemberService.OUTTIME_CODE.equals(code)) {
			// The timeout code replaces both the title and the content. The content becomes the
			// patients string plus the patient name, followed by a text chosen by the type field
			// of the JSON message content.
			try {
				viewHolder.typeView.setText(R.string.member_service_remind);
				viewHolder.statusView.setVisibility(View.GONE);
				viewHolder.dealView.setVisibility(View.GONE);
				viewHolder.resultView.setVisibility(View.GONE);
				viewHolder.lineView.setVisibility(View.GONE);
				JSONObject object = new JSONObject(Services.getMsgContent());
				String patientName = context.getString(R.string.patients)
						+ object.optString("patientName");
				String type = object.optString("type");
				// A type that is missing or not 0, 1 or 2 leaves typeName empty, so the content is
				// just the prefix and the name. For example, type "1" with patientName X gives the
				// patients string, then X, then the vip1 timeout text.
				String typeName = "";
				if ("0".equals(type)) {
					typeName = context
							.getString(R.string.dealwith_outtime_vip0_remind);
				} else if ("1".equals(type)) {
					typeName = context
							.getString(R.string.dealwith_outtime_vip1_remind);
				} else if ("2".equals(type)) {
					typeName = context
							.getString(R.string.dealwith_outtime_vip2_remind);
				}
				viewHolder.contentView.setText(patientName + typeName);

			} catch (JSONException e) {
				// On invalid JSON the title is already replaced and the optional views are already
				// hidden. The content keeps the message description set earlier.
				e.printStackTrace();
			}
		} else if (MemberService.PERSON_FILL_CODE.equals(code)) {
			// The result text is picked from the type field, while the content stays the message
			// description. An unknown type shows an empty result.
			viewHolder.statusView.setVisibility(View.GONE);
			viewHolder.dealView.setVisibility(View.GONE);
			viewHolder.resultView.setVisibility(View.VISIBLE);
			viewHolder.lineView.setVisibility(View.VISIBLE);
			try {
				JSONObject object = new JSONObject(Services.getMsgContent());
				String type = object.optString("type");
				// 未知类型显示空文本
				String typeName = "";
				if ("0".equals(type)) {
					typeName = context
							.getString(R.string.number_fill_vip0_remind);
				} else if ("1".equals(type)) {
					typeName = context
							.getString(R.string.number_fill_vip1_remind);
				} else if ("2".equals(type)) {
					typeName = context
							.getString(R.string.number_fill_vip2_remind);
				}
				viewHolder.resultView.setText(typeName);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return item;
	}

}
