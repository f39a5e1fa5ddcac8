/*
 * Binds a list of PatientBean records to list rows, showing the name, a remark cut to six
 * characters, a city that is hidden when empty, and an avatar loaded asynchronously with Universal
 * Image Loader. A row is inflated only when no recycled view is offered. Its views are looked up,
 * sized by applyItemLayout through ScreenUtils and kept in a PatientViewHolder stored as the
 * view's tag, so a recycled row only rebinds data. setPatients swaps the backing list without
 * notifying, so callers follow it with notifyDataSetChanged. Every element must be a PatientBean,
 * because getView casts each one.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.PatientBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PatientListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    // 患者数据集
    private List patients = new ArrayList();

    // 图片加载配置
    private DisplayImageOptions options;

    // 偏好数据源
    private UserPreferencesSource helper = null;

    /**
     * Builds the avatar options once: the default patient icon stands in for an empty URI, during
     * loading and on failure. Images are cached on disk but not in memory, scaled to the target
     * view, and decoded as RGB_565, which uses two bytes per pixel instead of four.
     */
    public PatientListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.helper = new UserPreferencesSource(this.context);

        // 初始化图片加载配置
        this.options =
                new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_patient)
                        .showImageOnLoading(R.drawable.icon_default_patient)
                        .showImageOnFail(R.drawable.icon_default_patient).cacheInMemory(false)
                        .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
    }

    /**
     * 适配单元布局
     */
    private PatientViewHolder applyItemLayout(PatientViewHolder holder) {
        // 头像
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                ScreenUtils.adaptWidth(110), ScreenUtils.adaptHeight(110));
        imgParams.setMargins(ScreenUtils.adaptWidth(30), ScreenUtils.adaptHeight(19),
                0, ScreenUtils.adaptHeight(9));
        holder.avatar.setLayoutParams(imgParams);

        // 名字
        LinearLayout.LayoutParams NameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        NameParams.setMargins(ScreenUtils.adaptWidth(30), ScreenUtils.adaptHeight(19),
                0, 0);
        holder.nameView.setLayoutParams(NameParams);
        ScreenUtils.adaptTextSize(holder.nameView, 34);

        // 备注
        LinearLayout.LayoutParams RemarkParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RemarkParams.setMargins(ScreenUtils.adaptWidth(30), ScreenUtils.adaptHeight(19),
                0, 0);
        holder.remarkView.setLayoutParams(RemarkParams);
        ScreenUtils.adaptTextSize(holder.remarkView, 30);

        // 城市
        LinearLayout.LayoutParams cityParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // City is the only view here that also gets a right margin, 30 design units, matching its
        // left one.
        cityParams.setMargins(ScreenUtils.adaptWidth(30), ScreenUtils.adaptHeight(19),
                ScreenUtils.adaptWidth(30), ScreenUtils.adaptHeight(0));
        holder.cityView.setLayoutParams(cityParams);
        ScreenUtils.adaptTextSize(holder.cityView, 30);
        // Called only from the convertView == null branch, so layout params and text sizes are set
        // once per inflated row and stay on the row through recycling.
        return holder;
    }

    /**
     * 设置数据源
     */
    public void setPatients(List patients) {
        // Keeps the caller's list by reference, so later changes to it show up on the next
        // getCount or getView; a null list makes getCount throw NullPointerException.
        this.patients = patients;
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    @Override
    public Object getItem(int position) {
        return patients.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes whenever the list order or contents
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatientViewHolder holder = null;
        if (convertView == null) {
            holder = new PatientViewHolder(PatientListAdapter.this);
            // Inflating with a null parent drops the root element's layout_ attributes from the
            // XML.
            convertView = inflater.inflate(R.layout.item_patientlist_lv, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_patient);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_patient_name);
            holder.cityView = (TextView) convertView.findViewById(R.id.tv_patient_city);
            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_patient_remark);
            holder = applyItemLayout(holder);
            convertView.setTag(holder);
        } else {
            holder = (PatientViewHolder) convertView.getTag();
        }

        // 读取是本人还是家人
        ((PatientBean) patients.get(position)).getRelationType();

        // 读取名字
        holder.nameView.setText(((PatientBean) patients.get(position)).getPatientName());

        // 读取备注信息
        String remark = ((PatientBean) patients.get(position)).getRenames();

        // 读取城市信息
        String city = ((PatientBean) patients.get(position)).getCityName();

        // 处理城市信息
        if (TextUtils.isEmpty(city)) {
            // GONE removes the city from the layout. The VISIBLE branch is needed because a
            // recycled row may have been hidden for a patient without a city.
            holder.cityView.setVisibility(View.GONE);
        } else {
            holder.cityView.setVisibility(View.VISIBLE);
            holder.cityView.setText(city);
        }

        // 处理备注信息
        if (!TextUtils.isEmpty(remark)) {

            // 昵称不超过6个字
            if (remark.length() > 6) {
                // For example, a nine-character remark keeps its first six; length counts UTF-16
                // units, so a character outside the BMP counts as two and can be split.
                remark = remark.substring(0, 6);
            }
            holder
                    .remarkView
                    .setText(remark);
        } else {
            // Clearing is needed because a recycled row still holds the previous patient's remark.
            holder.remarkView.setText("");
        }

        Logger.logInfo("hh", "getView(" + position + "):HeadSculpture"
                + ((PatientBean) patients.get(position)).getHeadSculpture());
        String headUrl = MobileMedicalApplication.getInstance().getAvatarUrl(
                ((PatientBean) patients.get(position)).getHeadSculpture(),
                ((PatientBean) patients.get(position)).getPatientid(), 0);
        // An empty URL or the literal text "null" counts as no avatar. Any pending load for this
        // recycled view is cancelled first, so an earlier patient's image cannot arrive later and
        // overwrite the default icon.
        if (TextUtils.isEmpty(headUrl) || "null".equals(headUrl)) {
            ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
            holder.avatar.setImageResource(R.drawable.icon_default_patient);
        } else {
            // 加载头像
            ImageLoader.getInstance().displayImage(headUrl, holder.avatar, options);
        }
        return convertView;
    }
}
