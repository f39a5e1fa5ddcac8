/*
 * Backs a single-choice list whose items are HashMaps: each row shows the map's "Name" value. The
 * row whose value under the configured key equals the selected value gets a highlight color and a
 * visible check icon. setItems supplies list, selection and key together, and getView restyles and
 * rebinds every row through a cached holder.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items = new ArrayList();
	private String selectedValue;
	private Context context;
	private String key;

	public MapListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Applied on every bind: it sets a scaled 100-unit row height, centers the label, caps it at a
	 * scaled 536-unit width and sets size 36 text.
	 */
	private void styleItem(MapListViewHolder holder) {
		RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(100));
		paramText.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.label.setLayoutParams(paramText);
		holder.label.setMaxWidth(ScreenUtils.scaleWidth(536));
		ScreenUtils.setTextSize(holder.label, 36);
	}

	/**
	 * No observer is notified here, so the caller must refresh the list afterwards; key must be
	 * set before the first bind.
	 */
	public void setItems(List items, String selectedValue, String key) {
		this.items = items;
		this.selectedValue = selectedValue;
		this.key = key;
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
		MapListViewHolder holder = null;
		if (convertView == null) {
			holder = new MapListViewHolder(this);

			convertView = inflater.inflate(R.layout.view_my_select_dialog_listview_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_my_select_dialog_item_content);
			holder.check = (ImageView) convertView.findViewById(R.id.iv_my_select_dialog_item_select);
			convertView.setTag(holder);

		} else {
			holder = (MapListViewHolder) convertView.getTag();
		}

		styleItem(holder);

		holder.label.setText((CharSequence) ((HashMap) items.get(position)).get("Name"));
		// The value under key is cast to String and equals is called on it, so every map needs a
		// String there. For example, with key "Id" and selectedValue "2", only the map holding "2"
		// under "Id" is highlighted.
		if (((String)((HashMap) items.get(position)).get(key)).equals(selectedValue)) {
			holder.label.setTextColor(Color.parseColor("#0581a5"));
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.label.setTextColor(Color.parseColor("#000000"));
			holder.check.setVisibility(View.GONE);
		}

		return convertView;
	}
}
