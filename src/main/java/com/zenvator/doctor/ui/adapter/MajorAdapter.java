/*
 * Shows MajorBean entries as rows with a name and a "(count person)" label. getView inflates
 * item_majorgv only when no row is recycled, applies sizing once through applyStyle and stores a
 * MajorViewHolder as the row's tag. Later binds reuse that holder and only reset the two texts.
 * setItems swaps the list reference without notifying observers.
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
import com.zenvator.doctor.model.MajorBean;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 擅长病种
 */
public class MajorAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items = new ArrayList();

    public MajorAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Runs only at inflation, and the style survives recycling because the same views are reused:
     * a full-width one-unit divider inset 34 units on each side, and both labels at scaled size
     * 32.
     */
    private MajorViewHolder applyStyle(MajorViewHolder holder) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(1));
        layoutParams.setMargins(ScreenUtils.scaleWidth(34), 0, ScreenUtils.scaleWidth(34), 0);
        holder.divider.setLayoutParams(layoutParams);

        ScreenUtils.scaleTextSize(holder.name, 32);
        ScreenUtils.scaleTextSize(holder.count, 32);
        return holder;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MajorViewHolder holder;
        if (convertView == null) {
            holder = new MajorViewHolder(this);
            convertView = inflater.inflate(R.layout.item_majorgv, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_majorgv_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_item_majorgv_count);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_item_majorgv);
            holder.divider = convertView.findViewById(R.id.viewMajorgvLine);
            applyStyle(holder);
            convertView.setTag(holder);
        } else {
            holder = (MajorViewHolder) convertView.getTag();
        }
        holder.name.setText(((MajorBean) items.get(position)).getIcdname());
        // The label wraps the doctor count and the person string resource in parentheses, e.g. a
        // count of 5 gives "(5" + that string + ")".
        holder.count.setText("(" + ((MajorBean) items.get(position)).getDoctorCount()
                + context.getResources().getString(R.string.person) + ")");
        return convertView;
    }
}
