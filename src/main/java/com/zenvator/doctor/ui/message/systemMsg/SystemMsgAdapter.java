/*
 * Adapter that renders each SystemMessage as a row showing its title, relative time and
 * description, plus a tag that opens its details. Rows use a view holder stored in the view's tag,
 * so inflation and view lookups happen once per recycled view. Text sizes and content are applied
 * on every getView call. The adapter shows whatever list reference setMessages last received.
 */
package com.zenvator.doctor.ui.message.systemMsg;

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
import com.zenvator.doctor.db.bean.SystemMessage;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {
	// 上下文对象
	Context context;
	// 数据列表
	private List messages = new ArrayList();
	// 获取用户信息对象
	private UserPreferencesSource msgHelper;
	// 转换对象
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;

	public SystemMsgAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		msgHelper = new UserPreferencesSource(this.context);
		initImageOptions();
	}

	private void initImageOptions() {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_doctor)
				.showImageOnLoading(R.drawable.icon_default_doctor)
				.showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	/**
	 * Sizes are reapplied on every bind, including for recycled views.
	 */
	private void applyTextSizes(final SystemMsgItemHolder holder) {
		ScreenUtils.adaptTextSize(holder.typeView, 36);
		ScreenUtils.adaptTextSize(holder.timeView, 26);
		ScreenUtils.adaptTextSize(holder.contentView, 32);
		ScreenUtils.adaptTextSize(holder.tagView, 30);
	}

	private void bindItem(final SystemMsgItemHolder holder, final SystemMessage message) {
		holder.contentView.setText(message.getMsgDesc());
		// The time is computed relative to the moment of binding, so it only changes when the row
		// is rebound.
		holder.timeView.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), message.getCreateTime(), false));
		holder.typeView.setText(message.getMsgTitle());
		// A new listener on each bind makes a recycled row's tag open the message now shown in it,
		// not the one the row first held.
		holder.tagView.setOnClickListener(new DetailClickListener(this,message));
	}

	/***
	 * 方法名： setMessages() 描 述：设置系统消息界面数据列表 参 数：@param messages 返回值：void
	 ***/
	public void setMessages(List messages) {
		// Keeps the caller's list rather than a copy; SystemMsgActivity passes its freshly queried
		// list on each load.
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a message across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemMsgItemHolder holder;
		// 构建holder并关联布局文件
		if (convertView == null) {
			holder = new SystemMsgItemHolder(this);
			convertView = inflater.inflate(R.layout.view_system_msg_listview_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_system_msg_item_time);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_system_msg_item_type);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_system_msg_item_content);
			holder.tagView = (TextView) convertView.findViewById(R.id.tv_system_msg_item_tag);
			convertView.setTag(holder);
		} else {
			holder = (SystemMsgItemHolder) convertView.getTag();
		}
		applyTextSizes(holder);
		SystemMessage message = (SystemMessage) messages.get(position);
		bindItem(holder, message);
		return convertView;
	}
}
