/*
 * Lists TitleBean job positions, each with a checkable title and an audit tag. getView inflates
 * myposition_list_item once for each new row, applies scaled padding and text sizes only then, and
 * keeps the views in a PositionViewHolder tag. Each call sets the title, shows or removes the
 * radio check mark according to radioHidden, and shows the audit tag when isAudit is "1".
 * selectable sets isEnabled for all rows at once.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.TitleBean;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * 工作岗位列表适配器
 */
public class PositionListAdapter extends ArrayAdapter {
    private boolean radioHidden;	//是否隐藏单选按钮
    private boolean selectable=true;	// 用于设置列表项不可选，不可点击

    public PositionListAdapter(Context context) {
        super(context,R.layout.myposition_list_item);
    }

    /**
     * 设置是否显示单选按钮。如果没有设置list会显示单选按钮
     * @param hidden 是否隐藏
     */
    public void setRadioHidden(boolean hidden){
        this.radioHidden=hidden;
    }

    /**
     * 设置列表项是否可选，默认均可选
     * @param selectable 可选
     */
    public void setSelectable(boolean selectable){
        this.selectable=selectable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.myposition_list_item, parent, false);
            holder = new PositionViewHolder();
            holder.titleView = (CheckedTextView)convertView.findViewById(R.id.tvPositionTitle);
            holder.auditTag=(TextView)convertView.findViewById(R.id.tvIsAudit);
            convertView.setTag(holder);

            // Padding and text sizes are applied only to freshly inflated rows; recycled rows
            // already carry them.
            holder.titleView.setPadding(ScreenUtils.scaleWidth(30),0,ScreenUtils.scaleWidth(30),0);
            holder.auditTag.setPadding(ScreenUtils.scaleWidth(10),ScreenUtils.scaleWidth(5),ScreenUtils.scaleWidth(10),ScreenUtils.scaleWidth(5));
            ScreenUtils.setTextSize(holder.titleView,34);
            ScreenUtils.setTextSize(holder.auditTag,24);
        } else {
            holder = (PositionViewHolder)convertView.getTag();
        }

        // The cast requires every item added to this raw ArrayAdapter to be a TitleBean, or it
        // throws ClassCastException. A check mark resource of 0 removes the radio drawable.
        // getIsAudit().equals throws NullPointerException when isAudit is null; "1" shows the tag
        // and any other value hides it.
        TitleBean item = (TitleBean)getItem(position);
        //设置岗位文本
        holder.titleView.setText(item.getTitleName());
        //设置单选按钮是否显示
        holder.titleView.setCheckMarkDrawable(radioHidden ? 0 : R.drawable.radio_position_selector);
        //设置审核状态是否显示
        holder.auditTag.setVisibility(item.getIsAudit().equals("1")? View.VISIBLE : View.GONE);
        return convertView;
    }


    @Override
    public boolean isEnabled(int position) {
        // Returns the same value for every position, so setSelectable(false) makes the whole list
        // unclickable.
        return this.selectable;
    }
}
