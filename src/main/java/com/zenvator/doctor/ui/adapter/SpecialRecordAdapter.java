/*
 * Binds a list of SpecialRecordBean records to rows showing a patient avatar, a level icon, the
 * name, a remark and an address. The owner passes the list through setRecords, and getView reads
 * the record at each position. Every getView call inflates a new row, finds its views, sizes and
 * styles them through adjustHolderLayout, and only then fills them, so no view state carries from
 * one record to another. Avatars load through the shared Universal Image Loader instance, using
 * options built once in the constructor.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SpecialRecordBean;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 特色门诊记录
 */

public class SpecialRecordAdapter extends BaseAdapter {
    /**
     * 特色门诊记录bean
     */
    private List records = new ArrayList();
    /**
     * 上下文
     */
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    public SpecialRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Empty URIs and failed loads fall back to icon_default_patient. Images are cached in
        // memory and on disk, scaled EXACTLY and decoded as RGB_565, and
        // resetViewBeforeLoading(false) leaves the current image in place while a new one loads.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_patient).showImageOnFail(R.drawable.icon_default_patient).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
    }

    public void setRecords(List records) {
        // Keeps the caller's list itself; getView casts its elements to SpecialRecordBean.
        this.records = records;
    }

    public int getCount() {
        return records.size();
    }

    public Object getItem(int i) {
        return records.get(i);
    }

    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }
    /**
     * Each view's parameters are cast to LinearLayout.LayoutParams, so each view must sit directly
     * inside a LinearLayout in the row layout or the cast throws.
     * Returns the same holder it was given.
     */
    private SpecialRecordViewHolder adjustHolderLayout(SpecialRecordViewHolder holder) {
        // bigLayout is fixed at full width and 140 scaled units tall.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bigLayout.getLayoutParams();
        params.height = ScreenUtils.scaleHeight(140);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        holder.bigLayout.setLayoutParams(params);

        LinearLayout.LayoutParams oneParams = (LinearLayout.LayoutParams) holder.oneLayout.getLayoutParams();
        oneParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        oneParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        holder.bigLayout.setLayoutParams(params);

        // The params variable is reused for each view below: each value is read from the view,
        // changed and set back. The avatar is square because both sides use scaleHeight(110).
        params = (LinearLayout.LayoutParams) holder.headImage.getLayoutParams();
        params.rightMargin = ScreenUtils.scaleWidth(26);
        params.leftMargin = ScreenUtils.scaleWidth(20);
        params.topMargin = ScreenUtils.scaleHeight(20);
        params.height = ScreenUtils.scaleHeight(110);
        params.width = ScreenUtils.scaleHeight(110);
        holder.headImage.setLayoutParams(params);

        // The level icon takes its 40-unit height from scaleHeight and its width from scaleWidth,
        // with 8-unit side margins and 20-unit top and bottom margins.
        params = (LinearLayout.LayoutParams) holder.levelImage.getLayoutParams();
        params.height = ScreenUtils.scaleHeight(40);
        params.width = ScreenUtils.scaleWidth(40);
        params.leftMargin = ScreenUtils.scaleWidth(8);
        params.rightMargin = ScreenUtils.scaleWidth(8);
        params.topMargin = ScreenUtils.scaleHeight(20);
        params.bottomMargin = ScreenUtils.scaleHeight(20);
        holder.levelImage.setLayoutParams(params);

        // nameView keeps its XML params unchanged; only its text size of 34 and black color are
        // set.
        params = (LinearLayout.LayoutParams) holder.nameView.getLayoutParams();
        holder.nameView.setLayoutParams(params);
        ScreenUtils.setTextSize(holder.nameView, 34);
        holder.nameView.setTextColor(context.getResources().getColor(R.color.black));

        params = (LinearLayout.LayoutParams) holder.remarkView.getLayoutParams();
        params.topMargin = ScreenUtils.scaleHeight(10);
        holder.remarkView.setLayoutParams(params);
        ScreenUtils.setTextSize(holder.remarkView, 32);

        params = (LinearLayout.LayoutParams) holder.timeView.getLayoutParams();
        params.topMargin = ScreenUtils.scaleHeight(12);
        holder.timeView.setLayoutParams(params);
        ScreenUtils.setTextSize(holder.timeView, 30);
        holder.timeView.setTextColor(context.getResources().getColor(R.color.gray_text343434));

        params = (LinearLayout.LayoutParams) holder.addressView.getLayoutParams();
        params.topMargin = ScreenUtils.scaleHeight(10);
        params.rightMargin = ScreenUtils.scaleWidth(22);
        holder.addressView.setLayoutParams(params);
        ScreenUtils.setTextSize(holder.addressView, 32);
        holder.addressView.setTextColor(context.getResources().getColor(R.color.gray_text343434));

        params = (LinearLayout.LayoutParams) holder.overdueView.getLayoutParams();
        params.topMargin = ScreenUtils.scaleHeight(20);
        params.rightMargin = ScreenUtils.scaleWidth(22);
        holder.overdueView.setLayoutParams(params);
        // overdueView gets the smallest text size in the row, 24, shown in red.
        ScreenUtils.setTextSize(holder.overdueView, 24);
        holder.overdueView.setTextColor(context.getResources().getColor(R.color.red_textcolor));


        // The divider is 2 scaled units tall.
        params = (LinearLayout.LayoutParams) holder.lineView.getLayoutParams();
        params.height = ScreenUtils.scaleHeight(2);
        holder.lineView.setLayoutParams(params);
        return holder;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        SpecialRecordViewHolder holder = null;
        // 始终重新创建条目视图
        if (true) {
            // The branch condition is constant, so every call inflates a new row and the else
            // branch never runs. Any convertView passed in is ignored, and adjustHolderLayout runs
            // on every bind.
            holder = new SpecialRecordViewHolder(this);
            convertView = inflater.inflate(R.layout.view_special_medical_record_listview_item, null);
            holder.bigLayout = (LinearLayout) convertView.findViewById(R.id.ll_big);
            holder.oneLayout = (LinearLayout) convertView.findViewById(R.id.ll_one);
            holder.twoLayout = (LinearLayout) convertView.findViewById(R.id.ll_two);
            holder.lineView = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_pheadSculpture);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.iv_patientLeavel);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_patientName);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_consultationTime);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_consultationAddress);
            holder.overdueView = (TextView) convertView.findViewById(R.id.tv_isOverdue);
            holder.remarkView = (TextView) convertView.findViewById(R.id.tvPatientRenames);
            // Sizing happens once per inflated row, before setTag, and returns the same holder it
            // was given.
            holder = adjustHolderLayout(holder);
            convertView.setTag(holder);
        } else {
            holder = (SpecialRecordViewHolder) convertView.getTag();
        }

        // 获取病人头像
        String headSculpt = MobileMedicalApplication.getInstance().getAvatarUrl(((SpecialRecordBean) records.get(position)).getHeadSculpture(), ((SpecialRecordBean) records.get(position)).getPatientId(), 0);
        // The getAvatarUrl result counts as missing when it is null or the literal string "null".
        // Both cases set the default patient icon directly, without going through the loader.
        if (headSculpt == null || headSculpt.equals("null")) {
            holder.headImage.setImageResource(R.drawable.icon_default_patient);
        } else {
            // 显示头像
            ImageLoader.getInstance().displayImage(headSculpt, holder.headImage, displayOptions);
        }
        // 会员等级
        holder.levelImage.setVisibility(View.VISIBLE);
        // Relation values 0, 1, 2 and 5 set the vip3, vip2, vip1 and vip4 icons as the background.
        // Any other value, including null, hides the icon, and the "0".equals form keeps a null
        // relation from throwing.
        if ("0".equals(((SpecialRecordBean) records.get(position)).getRelation())) {
            holder.levelImage.setBackgroundResource(R.drawable.vip3);
        } else if ("1".equals(((SpecialRecordBean) records.get(position)).getRelation())) {
            holder.levelImage.setBackgroundResource(R.drawable.vip2);
        } else if ("2".equals(((SpecialRecordBean) records.get(position)).getRelation())) {
            holder.levelImage.setBackgroundResource(R.drawable.vip1);
        } else if ("5".equals(((SpecialRecordBean) records.get(position)).getRelation())) {
            holder.levelImage.setBackgroundResource(R.drawable.vip4);
        } else {
            holder.levelImage.setVisibility(View.GONE);
        }
        // 姓名
        String patientName = ((SpecialRecordBean) records.get(position)).getPatientName();
        // The remark is blank when it is null, empty or the literal "null"; otherwise it is shown
        // after the remark_label text.
        String renames = ((SpecialRecordBean) records.get(position)).getRenames();
        // Length is checked on the trimmed name, but the cut is taken from the untrimmed one. An
        // 8-character name such as ABCDEFGH shows as ABCDEF followed by three dots, while names of
        // 6 or fewer characters show whole. A null name throws here.
        if (patientName.trim().length() > 6) {
        holder.nameView.setText(patientName.substring(0, 6) + "...");
        } else {
            holder.nameView.setText(patientName);
        }
        // 备注
        if (renames == null || "".equals(renames) || "null".equals(renames)) {
            holder.remarkView.setText("");
        } else {
            holder.remarkView.setText(context.getResources().getString(R.string.remark_label)
                    + renames);
            ScreenUtils.setTextSize(holder.remarkView,32);
        }
        // 地址
        String address = ((SpecialRecordBean) records.get(position)).getTprovince();
        // A null or empty province hides the address. Because every row is newly inflated, that
        // hidden state never reaches another record.
        if (address == null || "".equals(address)) {
            holder.addressView.setVisibility(View.GONE);
        } else {
            holder.addressView.setText(address);
        }


        return convertView;
    }
}
