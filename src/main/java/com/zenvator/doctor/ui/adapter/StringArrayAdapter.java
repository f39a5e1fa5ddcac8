/*
 * Backs a single-choice list over a string array: the row at the selected index gets a highlight
 * color and a visible check icon, and all others get black text and a hidden icon. setItems sets
 * the array and the index together, and getView restyles and rebinds each row through a cached
 * holder.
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

public class StringArrayAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] items;
	/**
	 * Defaults to 0 until setItems runs; an index of -1 or beyond the array highlights no row.
	 */
	private int selectedIndex;
	private Context context;

	public StringArrayAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Runs on every bind, resetting height, centering, max width and text size even on recycled
	 * rows.
	 */
	private void styleItem(StringArrayViewHolder holder) {
		RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(100));
		paramText.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.label.setLayoutParams(paramText);
		holder.label.setMaxWidth(ScreenUtils.scaleWidth(536));
		ScreenUtils.setTextSize(holder.label, 36);
	}

	/**
	 * Must run before any count request, because getCount dereferences the array; observers are
	 * not notified here.
	 */
	public void setItems(String[] items, int selectedIndex) {
		this.items = items;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringArrayViewHolder holder = null;
		if (convertView == null) {
			holder = new StringArrayViewHolder(this);

			convertView = inflater.inflate(R.layout.view_my_select_dialog_listview_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_my_select_dialog_item_content);
			holder.check = (ImageView) convertView.findViewById(R.id.iv_my_select_dialog_item_select);
			convertView.setTag(holder);

		} else {
			holder = (StringArrayViewHolder) convertView.getTag();
		}

		styleItem(holder);

		holder.label.setText(items[position]);
		// With three items and selectedIndex 1, only the second row is highlighted and checked.
		if (position == selectedIndex) {
			holder.label.setTextColor(Color.parseColor("#0581a5"));
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.label.setTextColor(Color.parseColor("#000000"));
			holder.check.setVisibility(View.GONE);
		}

		return convertView;
	}
}
