/*
 * Shows an array of strings in a list, one per row inflated from item_updateapk_lv. Each newly
 * inflated row has its text view's margins and text size set once, and then its holder is tagged.
 * A recycled row keeps those settings and only receives the text for its new position.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

public class UpdateApkAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty array, so getCount returns 0 until setItems is called.
     */
    private String[] items = new String[0];
    private LayoutInflater inflater;

    public UpdateApkAdapter(Context activity) {
        context = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the array itself without notifying the list; null makes getCount throw.
     */
    public void setItems(String[] items) {
        this.items = items;
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return items[position];
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UpdateApkViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new UpdateApkViewHolder(this);
            convertView = inflater.inflate(R.layout.item_updateapk_lv, null);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tvUpdateApkItem);
            // The text view wraps its content, with margins of 10 on the left, 0 on top and 25
            // below, all passed through ScreenUtils. Doing this sizing inside the new-row branch
            // means it runs once per inflated row rather than on every bind.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(ScreenUtils.scaleX(10), ScreenUtils.scaleX(0), 0,
                    ScreenUtils.scaleX(25));
            viewHolder.contentView.setLayoutParams(params);
            ScreenUtils.scaleTextSize(viewHolder.contentView, 34);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UpdateApkViewHolder) convertView.getTag();
        }
        viewHolder.contentView.setText(items[position]);
        return convertView;
    }
}
