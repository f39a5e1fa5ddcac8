/*
 * Shows the PracticeBean items of an ArrayAdapter as rows with a first-level name, an optional
 * second-level name and a hint shown only on the first row. New rows are inflated, their views
 * cached in a PracticeViewHolder tag, and given ScreenUtils-scaled margins, padding and text sizes
 * once; recycled rows only rebind. isEnabled lets only position 0 be clicked, and only while
 * firstItemEnabled is true.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.PracticeBean;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * 行医机构列表适配器
 */
public class PracticeListAdapter extends ArrayAdapter {

    // 第一项是否启用
    private boolean firstItemEnabled = true;

    /**
     * 构造方法
     */
    public PracticeListAdapter(Context context) {
        // The layout resource is handed to ArrayAdapter, but getView below inflates and binds
        // every row itself.
        super(context, R.layout.prain_institution_list_item);
    }

    /**
     * 设置第一项是否启用
     * 
     * @param enabled 是否启用
     */
    public void setFirstItemEnabled(boolean enabled) {
        this.firstItemEnabled = enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PracticeViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the XML's layout_ attributes be
            // resolved while leaving attachment to the list.
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.prain_institution_list_item, parent, false);
            holder = new PracticeViewHolder();
            holder.root = (RelativeLayout) convertView.findViewById(R.id.layoutPrainInstitution);
            holder.content =
                    (LinearLayout) convertView.findViewById(R.id.layoutPrainInstitutionContent);
            holder.oneLevelName = (TextView) convertView.findViewById(R.id.tvOneLevelName);
            holder.secLevelName = (TextView) convertView.findViewById(R.id.tvSecLevelName);
            holder.firstPractice = (TextView) convertView.findViewById(R.id.tvFirstPractice);

            // 缓存holder
            convertView.setTag(holder);

            // 设置外容器布局参数
            LinearLayout.LayoutParams rootParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            // All four margins use adaptWidth, so even the top and bottom gaps scale with screen
            // width.
            rootParams.setMargins(ScreenUtils.adaptWidth(20), ScreenUtils.adaptWidth(10),
                    ScreenUtils.adaptWidth(20), ScreenUtils.adaptWidth(10));
            holder.root.setLayoutParams(rootParams);

            // 提示文字区域
            holder.firstPractice.setPadding(ScreenUtils.adaptWidth(15), ScreenUtils
                    .adaptWidth(5), ScreenUtils.adaptWidth(15), ScreenUtils.adaptWidth(5));
            // 一级名称
            holder.oneLevelName.setPadding(ScreenUtils.adaptWidth(5), ScreenUtils
                    .adaptWidth(5), ScreenUtils.adaptWidth(5), ScreenUtils.adaptWidth(5));
            // 二级名称
            holder.secLevelName.setPadding(ScreenUtils.adaptWidth(5), ScreenUtils
                    .adaptWidth(5), ScreenUtils.adaptWidth(5), ScreenUtils.adaptWidth(5));

            // 名称文字
            ScreenUtils.adaptTextSize(holder.oneLevelName, 34);
            ScreenUtils.adaptTextSize(holder.secLevelName, 30);
            // 提示文字
            ScreenUtils.adaptTextSize(holder.firstPractice, 24);
        } else {
            holder = (PracticeViewHolder) convertView.getTag();
        }

        // 取得这个位置的数据
        PracticeBean optionBean = (PracticeBean) getItem(position);

        holder.oneLevelName.setText(optionBean.getOneLevelName());

        // 判断下二级名称是否为空，没有值的时候不显示
        if (ScreenUtils.isEmpty(optionBean.getSecLevelName())) {
            // Restoring VISIBLE in the other branch matters because a recycled row may have been
            // hidden for an item without a second-level name.
            holder.secLevelName.setVisibility(View.GONE);
        } else {
            holder.secLevelName.setVisibility(View.VISIBLE);
            holder.secLevelName.setText(optionBean.getSecLevelName());
        }

        // 第一个item添加提示信息
        holder.firstPractice.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    // 只有第一项可点击，且需已启用
    @Override
    public boolean isEnabled(int position) {
        // With firstItemEnabled true, position 0 gives true and position 1 or later gives false;
        // with it false, every row is disabled.
        return position == 0 && firstItemEnabled;
    }

}
