/*
 * Lists service package time labels and marks at most two of them as selected. setData stores the
 * labels and a list of selected positions as strings, keeping only its first two entries in
 * firstSelected and secondSelected; getView compares each row's position, as text, against those
 * two.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务包时间设置适配器
 */
public class ServiceTimeAdapter extends BaseAdapter {
	private Context context;
	private String[] labels;
	private List selectedIndexes = new ArrayList();
	/**
	 * "-1" marks an empty slot; no row position matches it.
	 */
	private String firstSelected = "-1";
	private String secondSelected = "-1";
	private LayoutInflater inflater;

	public ServiceTimeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * The content text is centred in a 100-unit-tall row and capped at 536 scaled units wide, with
	 * text sizes 36 and 28 converted by ScreenUtils.
	 */
	private void applyItemLayout(ServiceTimeHolder holder) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(100));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.contentView.setLayoutParams(lp);
		holder.contentView.setMaxWidth(ScreenUtils.scaleWidth(536));
		// 调整文本大小
		ScreenUtils.adjustTextSize(holder.contentView,36);
		ScreenUtils.adjustTextSize(holder.selectView,28);
	}

	public void setData(String[] labels, List selectedIndexes) {
		this.labels = labels;
		this.selectedIndexes = selectedIndexes;
		// E.g. ["2","5","7"] gives first "2" and second "5", so "7" is never highlighted; an empty
		// list leaves both at "-1".
		int num = selectedIndexes.size();
		firstSelected = "-1";
		secondSelected = "-1";
		if (num == 1) {
			firstSelected = (String) selectedIndexes.get(0);
			secondSelected = "-1";
		} else if (num >= 2) {
			firstSelected = (String) selectedIndexes.get(0);
			secondSelected = (String) selectedIndexes.get(1);
		}
	}

	@Override
	public int getCount() {
		// labels stays null until setData runs, so setData must come before the list asks for
		// rows.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceTimeHolder holder;
		if (null == convertView) {
			holder = new ServiceTimeHolder(this);
			convertView = inflater.inflate(
					R.layout.view_my_select_service_package_time_item, null);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_my_select_time_item_content);
			holder.selectView = (TextView) convertView
					.findViewById(R.id.tv_my_select_time_item_select);
			convertView.setTag(holder);
		} else {
			holder = (ServiceTimeHolder) convertView.getTag();
		}

		applyItemLayout(holder);
		
		holder.contentView.setText(labels[position]);
		String index = String.valueOf(position);
		if (index.equals(firstSelected) || index.equals(secondSelected)) {
			holder.contentView.setTextColor(Color.parseColor("#777777"));
			holder.selectView.setVisibility(View.VISIBLE);
			// A clickable row view handles its own touches, so the list's item-click listener is
			// not reached for selected rows, while unselected rows still report clicks.
			convertView.setClickable(true);
		} else {
			holder.contentView.setTextColor(Color.parseColor("#000000"));
			holder.selectView.setVisibility(View.GONE);
			convertView.setClickable(false);
		}
		
		
		return convertView;
	}
}
