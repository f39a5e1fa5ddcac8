/*
 * Feeds PatientDetailsActivityModify's pendingRecords list, read afresh on each call, to a list of
 * VIP benefit rows. Each row shows an icon, a name and a total, plus a remaining label and value
 * unless the total equals the unlimited string. Rows are inflated once, scaled through ScreenUtils
 * by sizeViewHolder, and reused through the VipInfoViewHolder stored in the view's tag.
 */
package com.zenvator.doctor.ui.consult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

class VipInfoAdapter extends BaseAdapter {
    private final PatientDetailsActivityModify activity;

    VipInfoAdapter(PatientDetailsActivityModify activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the activity's list on every call, so the activity must call notifyDataSetChanged
        // after it changes pendingRecords.
        return activity.pendingRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.pendingRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {

        // Only new rows are inflated and scaled; recycled views already carry their holder in the
        // tag, so the scaling is not applied again.
        if (mView == null) {

            VipInfoViewHolder mHolder = new VipInfoViewHolder(this);
            mView = LayoutInflater.from(activity).inflate(R.layout.vipinfo_listviewitem, null);
            mHolder.itemLayout = (RelativeLayout) mView.findViewById(R.id.rl_vip_item);
            mHolder.picture = (ImageView) mView.findViewById(R.id.iv_picture);
            mHolder.name = (TextView) mView.findViewById(R.id.tv_name);
            mHolder.total = (TextView) mView.findViewById(R.id.tv_total);
            mHolder.remainString = (TextView) mView.findViewById(R.id.tv_remainstring);
            mHolder.remain = (TextView) mView.findViewById(R.id.tv_remain);

            mHolder = sizeViewHolder(mHolder);
            mView.setTag(mHolder);
        }

        VipInfoViewHolder viewHolder = (VipInfoViewHolder) mView.getTag();
        // Each item must be a VipInfoData, because the cast fails for any other type.
        VipInfoData data = (VipInfoData) activity.pendingRecords.get(position);
        viewHolder.picture.setImageResource(data.imageResId);
        viewHolder.name.setText(data.getName());
        viewHolder.total.setText(data.getTotal());
        //判断是否是无限制
        if (activity.getResources().getString(R.string.unlimited).equals(data.getTotal())) {
            viewHolder.remainString.setVisibility(View.GONE);
            viewHolder.remain.setVisibility(View.GONE);
        } else {
            viewHolder.remainString.setVisibility(View.VISIBLE);
            viewHolder.remain.setVisibility(View.VISIBLE);
            viewHolder.remainString.setText(data.getRemainString());
            viewHolder.remain.setText(data.getRemain());
        }
        return mView;
    }

    /**
     * Sizes such as the row height of 90 and the 50 by 50 icon go through ScreenUtils.scaleWidth
     * and scaleHeight rather than being used as raw pixels.
     */
    private VipInfoViewHolder sizeViewHolder(VipInfoViewHolder holder) {
        // The casts require itemLayout and remain to sit inside RelativeLayout parents; any other
        // parent type throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        params.height = ScreenUtils.scaleHeight(90);
        holder.itemLayout.setLayoutParams(params);
        holder.itemLayout.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));

        ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();
        layoutParams.width = ScreenUtils.scaleWidth(50);
        layoutParams.height = ScreenUtils.scaleHeight(50);
        holder.picture.setLayoutParams(layoutParams);

        holder.name.setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(28), 0);
        ScreenUtils.setTextSize(holder.name, 32);

        ScreenUtils.setTextSize(holder.total, 30);

        holder.remainString.setPadding(0, 0, ScreenUtils.scaleWidth(20), 0);
        ScreenUtils.setTextSize(holder.remainString, 28);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.remain.getLayoutParams();
        params2.width = ScreenUtils.scaleWidth(80);
        holder.remain.setLayoutParams(params2);
        ScreenUtils.setTextSize(holder.remain, 28);

        // Returns the same holder it was given, changed in place.
        return holder;
    }
}
