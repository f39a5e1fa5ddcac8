/*
 * Backs a single-choice list of AreaBean entries: each row shows the area name, and the row whose
 * id matches the selected id gets a highlight color and a visible check icon. setItems replaces
 * the list and the selection together, and getView restyles and rebinds every row, new or
 * recycled, through a cached holder.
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
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaBeanAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items = new ArrayList();
	private String selectedId;
	private Context context;

	public AreaBeanAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Runs on every bind: it sets the label to a scaled 100-unit height, centers it in its parent,
	 * caps it at a scaled 536-unit width and sets size 36 text.
	 */
	private void styleItem(AreaViewHolder2 holder) {
		RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(100));
		paramText.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.label.setLayoutParams(paramText);
		holder.label.setMaxWidth(ScreenUtils.scaleWidth(536));
		ScreenUtils.setTextSize(holder.label, 36);
	}

	/**
	 * No observer is notified here, so the caller must call notifyDataSetChanged or reattach the
	 * adapter to show the change.
	 */
	public void setItems(List items, String selectedId) {
		this.items = items;
		this.selectedId = selectedId;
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
		AreaViewHolder2 holder = null;
		if (convertView == null) {
			holder = new AreaViewHolder2(this);

			convertView = inflater.inflate(R.layout.view_my_select_dialog_listview_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_my_select_dialog_item_content);
			holder.check = (ImageView) convertView.findViewById(R.id.iv_my_select_dialog_item_select);
			convertView.setTag(holder);

		} else {
			holder = (AreaViewHolder2) convertView.getTag();
		}

		styleItem(holder);

		// Each item must be an AreaBean with a non-null area id, because equals is called on it; a
		// null selectedId simply leaves every row unselected.
		holder.label.setText(((AreaBean)items.get(position)).getAreaName());
		if (((AreaBean)items.get(position)).getAreaId().equals(selectedId)) {
			holder.label.setTextColor(Color.parseColor("#0581a5"));
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.label.setTextColor(Color.parseColor("#000000"));
			holder.check.setVisibility(View.GONE);
		}

		return convertView;
	}
}
