/*
 * Feeds a ListView with patient referral rows. getView recycles rows through a ReferralViewHolder
 * kept in the row tag and shows the referring doctor's name, the handle time relative to now, the
 * description and the doctor's avatar. It also attaches two click listeners to each row: the row
 * body opens the patient's referral details and the avatar opens the doctor's profile. Both
 * listeners read the package-visible context field. Avatars go through the shared ImageLoader with
 * options built once in the constructor.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.zenvator.doctor.db.bean.ReferralDetail;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 病人转诊列表
 */
public class ReferralListAdapter extends BaseAdapter {

    /**
     * Every element must be a ReferralDetail, because getView casts each one. setReferrals
     * replaces the list by reference without refreshing, so the caller must call
     * notifyDataSetChanged.
     */
    private List referrals = new ArrayList();
    private UserPreferencesSource store = null;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    /**
     * Package-private so the two click listeners can start activities from it.
     */
    Context context;

    public ReferralListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        store = new UserPreferencesSource(this.context);
        // Unlike the doctor list, these options also show the default icon while loading, so
        // getView does not reset a recycled avatar itself.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_doctor)
                .showImageOnLoading(R.drawable.icon_default_doctor)
                .showImageOnFail(R.drawable.icon_default_doctor) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .resetViewBeforeLoading(false)
                .build();
    }

    public void setReferrals(List list) {
        this.referrals = list;
    }

    @Override
    public int getCount() {
        return referrals.size();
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
        ReferralViewHolder holder;
        if (convertView == null) {
            holder = new ReferralViewHolder();
            convertView = inflater.inflate(R.layout.item_referral_list, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.img_doctor_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.sheetNextText = (TextView) convertView.findViewById(R.id.tv_sheet_next);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.llayout_main);
            convertView.setTag(holder);
        } else {
            holder = (ReferralViewHolder) convertView.getTag();
        }

        final ReferralDetail referral = ((ReferralDetail) referrals.get(position));
        holder.nameText.setText(referral.getDoctorName());
        // The current time is read at bind time, so the relative text only changes when the row is
        // bound again.
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()),
                referral.getHandleTime(), false));
        holder.descText.setText(referral.getDescription());
        loadAvatar(referral.getDoctorId()+"",referral.getAvatar(),holder.avatarImage);

        // New listeners are set on every bind, replacing the ones from the recycled row's previous
        // referral, so clicks act on the referral now shown.
        holder.mainLayout.setOnClickListener(new ReferralDetailClickListener(this, referral));
        holder.avatarImage.setOnClickListener(new ReferralDoctorClickListener(this, referral));
        return convertView;
    }

    /**
     * Falls back to the default icon when the application returns an empty URL or the text "null".
     * getView passes the doctor id already turned into a string by concatenation.
     */
    private void loadAvatar(String doctorId ,String avatar, ImageView imageView) {
        String url = MobileMedicalApplication.getInstance().getAvatarUrl(avatar,doctorId,1);
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            imageView.setImageResource(R.drawable.icon_default_doctor);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView,displayOptions);
        }
    }
}
