/*
 * Single-selection click handling for a SipUriListAdapter row. The adapter's CheckContents map,
 * from position to row view, tracks the selection. Clicking the selected row un-highlights it and
 * resets the static selected position to -1. Clicking another row first whitens the previously
 * selected row, then highlights this one and records its position.
 */
package com.altara.phone.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;

class SipUriItemClickListener implements View.OnClickListener {

    private TextView nameView;
    private TextView statusView;
    private LinearLayout rowLayout;
    private int position;
    private View view;
    final SipUriListAdapter adapter;

    public SipUriItemClickListener(SipUriListAdapter adapter, View convertView, int position, View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
        
        // convertView's tag must already hold a SipUriViewHolder when this listener is created;
        // statusView is taken from the holder's numberView.
        SipUriViewHolder holder = (SipUriViewHolder) convertView.getTag();
        nameView = holder.nameView;
        statusView = holder.numberView;
        rowLayout = holder.rowLayout;
    }

    @Override
    public void onClick(View v) {
        if (adapter.CheckContents.containsKey(position)) {
            rowLayout.setBackgroundColor(adapter.mContext.getResources().getColor(R.color.white));
            SipUriListAdapter.setSelectedPosition(-1);
            adapter.CheckContents.remove(position);
        } else {
            // This listener keeps at most one entry, so a size of 1 means another row is selected.
            // For example, with row 3 selected and row 5 clicked, the scan whitens row 3 and the
            // map is cleared.
            if (adapter.CheckContents.size() == 1) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.CheckContents.containsKey(i)) {
                        ((SipUriViewHolder) ((View) adapter.CheckContents.get(i)).getTag()).rowLayout
                                .setBackgroundColor(adapter.mContext.getResources().getColor(R.color.white));
                    }
                }
                adapter.CheckContents.clear();
            }
            // The clicked view v is stored, and its tag is read when another row is chosen later,
            // so v must also carry a SipUriViewHolder tag.
            adapter.CheckContents.put(position, v);// 设置已选中的View到HashMap
            rowLayout.setBackgroundColor(adapter.mContext.getResources().getColor(R.color.select_text_color_select));
            SipUriListAdapter.setSelectedPosition(position);
        }
    }

}
