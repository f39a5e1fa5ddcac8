/*
 * Shows each SpecialityBean of an ArrayAdapter as a single CheckedTextView row carrying its ICD
 * name. New rows get scaled horizontal padding and text size once and cache their holder in the
 * view's tag; recycled rows reuse that holder and only rebind the text.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * 专长列表适配器
 */
public class SpecialityListAdapter extends ArrayAdapter {

    /**
     * 构造方法
     */
    public SpecialityListAdapter(Context context) {
        super(context, R.layout.search_speciality_list_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialityViewHolder holder = null;
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.search_speciality_list_item, parent, false);
            holder = new SpecialityViewHolder();
            holder.titleView = (CheckedTextView) convertView.findViewById(R.id.tvSpecialityTitle);

            // 缓存holder
            convertView.setTag(holder);

            // 标题区域
            holder.titleView.setPadding(ScreenUtils.adaptWidth(20), 0, ScreenUtils
                    .adaptWidth(20), 0);

            // 标题文字
            ScreenUtils.adaptTextSize(holder.titleView, 34);

        } else {
            holder = (SpecialityViewHolder) convertView.getTag();
        }

        // 取得这个位置的数据
        SpecialityBean specialityBean = (SpecialityBean) getItem(position);

        holder.titleView.setText(specialityBean.getIcdName());

        return convertView;
    }

}
