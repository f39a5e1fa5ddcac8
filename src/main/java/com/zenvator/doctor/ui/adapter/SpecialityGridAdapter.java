/*
 * Shows a list of specialities, with each row labeled by the ICD name of a SpecialityBean. getView
 * inflates a row and caches its label, check icon and container in a SelectItemViewHolder only
 * when no recycled view is given. On every call it then attaches a fresh ItemClickListener for the
 * current position to the check icon, reapplies the scaled layout and fills in the label. The
 * IntCallback given at construction is kept in a package-visible field.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.utils.IntCallback;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 擅长adapter
 */
public class SpecialityGridAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List items = new ArrayList();

    IntCallback listener;

    public SpecialityGridAdapter(Context context, IntCallback listener) {
        this.context = context;
        this.listener= listener;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * The row is 100 scaled units high with 20 units of horizontal padding; the label is 590 wide,
     * pinned left and centered vertically, at text size 34. It is called on every bind, so
     * recycled rows are resized too.
     */
    private void applyItemLayout(SelectItemViewHolder holder){
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(100));
        holder.layout.setLayoutParams(tvParams);
        holder.layout.setPadding(ScreenUtils.scaleWidth(20),0,ScreenUtils.scaleWidth(20),0);

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(590), ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.label.setLayoutParams(labelParams);
        ScreenUtils.applyTextSize(holder.label, 34);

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
        // Unlike the medical adapters, this returns the bean itself.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectItemViewHolder holder = null;
        if (convertView == null) {
            holder = new SelectItemViewHolder(this);
            convertView = inflater.inflate(R.layout.activity_add_speciality_grid_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.tvAddSpecialityGridItem);
            holder.check = (ImageView) convertView.findViewById(R.id.ivAddSpecialityGridItem);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.linearAddSpecialityGridItem);
            convertView.setTag(holder);
        } else {
            holder = (SelectItemViewHolder) convertView.getTag();

        }
        // A new listener is attached on each bind, so a recycled row's icon reports its current
        // position rather than the one it was first shown at.
        holder.check.setOnClickListener(new ItemClickListener(this, position));
        applyItemLayout(holder);
        // Elements must be SpecialityBean; any other type fails with ClassCastException.
        SpecialityBean bean = (SpecialityBean) items.get(position);
        holder.label.setText(bean.getIcdName());
        return convertView;
    }
}
