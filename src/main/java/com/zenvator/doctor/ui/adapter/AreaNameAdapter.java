/*
 * Shows a plain string array as a list of vertically centered labels, one per row, reusing each
 * row's AreaNameViewHolder through the view tag.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

public class AreaNameAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] items;
	private Context context;

	public AreaNameAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Must be called before the list asks for its count, because getCount dereferences items and a
	 * null array throws.
	 */
	public void setItems(String[] items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string, so callers read the text from their own
		// array.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaNameViewHolder holder = null;
		if (convertView == null) {
			holder = new AreaNameViewHolder(this);

			convertView = inflater.inflate(R.layout.area_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.tvAreaName);
			// Sizing, margin and text size are applied only when a row is first inflated, because
			// recycled rows keep them.
			LinearLayout.LayoutParams paramText = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(88));
			paramText.setMargins(ScreenUtils.scaleWidth(10), 0, 0, 0);
			ScreenUtils.setTextSize(holder.label, 32);
			holder.label.setLayoutParams(paramText);
			holder.label.setGravity(Gravity.CENTER_VERTICAL);
			convertView.setTag(holder);

		} else {
			holder = (AreaNameViewHolder) convertView.getTag();
		}

		holder.label.setText(items[position]);

		return convertView;
	}
}
