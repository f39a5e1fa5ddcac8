/*
 * Feeds a ListView with one row per doctor. getView inflates a row or recycles one, keeps the
 * row's child views in a DoctorViewHolder stored as the row's tag, and then fills in the doctor's
 * name, hospital, title, room, expertise text and avatar from the list given to setDoctors. Every
 * bind also rebuilds the row's layout params, padding and text sizes through ScreenUtils, so sizes
 * follow that scaling rather than the XML. Avatars load through the shared ImageLoader, using one
 * set of display options that the constructor builds and every row reuses.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生列表
 */
public class DoctorListAdapter extends BaseAdapter {

    /**
     * Supplies the inflater, the preferences store and the string resources that are read while
     * binding.
     */
    private Context context;
    /**
     * Every element must be a DoctorBean, because getView casts each one. The list starts empty,
     * so getCount returns 0 until setDoctors is called.
     */
    private List doctors = new ArrayList();
    private UserPreferencesSource store = null;
    private LayoutInflater inflater;
    /**
     * Shared by every avatar load: the default doctor icon for an empty URI or a failed load,
     * memory and disk caching, exact scaling, and RGB_565 decoding, which uses two bytes per pixel
     * instead of four.
     */
    private DisplayImageOptions displayOptions;

    public DoctorListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        store = new UserPreferencesSource(this.context);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_doctor)
                .showImageOnFail(R.drawable.icon_default_doctor) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .resetViewBeforeLoading(false)
                .build();
    }

    /**
     * Keeps the given list by reference and does not refresh the view, so the caller still has to
     * call notifyDataSetChanged. The list must not be null, because getCount calls size on it.
     */
    public void setDoctors(List list) {
        this.doctors = list;
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first branch pays the findViewById cost once per inflated row. Later binds of a recycled
     * row take the holder back from its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorViewHolder holder ;
        if (convertView == null) {
            holder = new DoctorViewHolder();
            convertView = inflater.inflate(R.layout.item_doctor_list, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_doctor_item);
            holder.iconImage = (CircleImageView) convertView.findViewById(R.id.img_doctor_icon);
            holder.iconTitleText = (TextView) convertView.findViewById(R.id.tv_doctor_icon_title);
            holder.nameTitleLayout = (LinearLayout) convertView.findViewById(R.id.ll_doctor_name_title);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            holder.channelText = (TextView) convertView.findViewById(R.id.tv_doctor_channel);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_doctor_title);
            holder.hospitalText = (TextView) convertView.findViewById(R.id.tv_doctor_hospital);
            holder.dividerLine = convertView.findViewById(R.id.mydoctorLine);
            holder.iconLayout = (RelativeLayout) convertView.findViewById(R.id.rl_doctor_icon);
            holder.roomText = (TextView) convertView.findViewById(R.id.tv_doctor_room);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_doctor_title);
            holder.exportsText = (TextView) convertView.findViewById(R.id.tv_doctor_exports);
            convertView.setTag(holder);
        } else {
            holder = (DoctorViewHolder) convertView.getTag();
        }
        // Each field below is written on every pass, visibility included, because a recycled row
        // still shows whatever the previous doctor left in it.
        final DoctorBean doctor = (DoctorBean) doctors.get(position);
        holder.nameText.setText(((DoctorBean) doctors.get(position)).getDocName());
        holder.hospitalText.setText(((DoctorBean) doctors.get(position)).getDocHospital());
        String docTitle = ((DoctorBean) doctors.get(position)).getDocTitle();
        // The title goes through the placeholder check, so an empty title, the text "null" or a
        // value equal to R.string.wu shows R.string.wu_title instead.
        setTextOrPlaceholder(holder.titleText, docTitle);
        String docRoomName = ((DoctorBean) doctors.get(position)).getDocRoomName();
        // The room line is hidden when there is no room name. It has to be made visible again
        // explicitly, because an earlier doctor may have hidden this recycled row's room line.
        if (!TextUtils.isEmpty(docRoomName)) {
            holder.roomText.setText(docRoomName);
            holder.roomText.setVisibility(View.VISIBLE);
        } else {
            holder.roomText.setVisibility(View.GONE);
        }
        // Resets the avatar first because these display options have no loading image and do not
        // reset the view. Without this, a recycled row would keep the previous doctor's picture
        // until the new one arrives.
        holder.iconImage.setImageResource(R.drawable.icon_default_doctor);
        String exports = ((DoctorBean) doctors.get(position)).getDocExports();
        // An empty expertise text is replaced by the no-data string, so the line always reads as
        // the prefix followed by either the expertise or that string.
        if (TextUtils.isEmpty(exports)) {
            exports = context.getString(R.string.doctor_exports_no_data);
        }
        holder.exportsText.setText(context.getString(R.string.doctor_exports_prefix) + exports);
        loadAvatar(doctor, holder.iconImage);
        // Layout params are applied on every bind, not only at inflation, so recycled rows get the
        // same ScreenUtils sizing as new ones.
        applyLayoutParams(holder);
        holder.dividerLine.getLayoutParams().height = ScreenUtils.heightPx(2);

        // Sizes go to ScreenUtils as plain numbers on every bind. The name gets the largest value,
        // the hidden channel line the smallest, and the four detail lines share one value.
        ScreenUtils.setTextSize(holder.nameText, 34);
        ScreenUtils.setTextSize(holder.channelText, 24);
        ScreenUtils.setTextSize(holder.hospitalText, 28);
        ScreenUtils.setTextSize(holder.roomText, 28);
        ScreenUtils.setTextSize(holder.titleText, 28);
        ScreenUtils.setTextSize(holder.exportsText, 28);

        return convertView;
    }

    /**
     * Shows the wu_title placeholder when the value is empty, is the literal text "null", or
     * equals R.string.wu. Any other value is shown as it is.
     */
    private void setTextOrPlaceholder(TextView view, String value) {
        if ("".equals(value) || "null".equals(value) || context.getResources().getString(R.string.wu).equals(value)) {
            view.setText(context.getResources().getString(R.string.wu_title));
        } else {
            view.setText(value);
        }
    }

    /**
     * Builds the avatar URL from getHeadSculpture and the doctor's id through the application
     * singleton. If the result is empty or the text "null", it shows the default icon; otherwise
     * it hands the URL to ImageLoader, which loads it asynchronously and caches it as the options
     * say.
     */
    private void loadAvatar(DoctorBean doctor, ImageView imageView) {
        String mainUrl = MobileMedicalApplication.getInstance().getAvatarUrl(doctor.getHeadSculpture(), doctor.getId(), 1);
        if (TextUtils.isEmpty(mainUrl) || mainUrl.equals("null")) {
            imageView.setImageResource(R.drawable.icon_default_doctor);
        } else {
            ImageLoader.getInstance().displayImage(mainUrl, imageView, displayOptions);
        }
    }

    /**
     * Replaces each holder view's params with new ones. The row spans the full width with padding
     * from widthPx and heightPx. The icon box is 111 by 111 and the image inside it 110 by 110,
     * with both sides taken from heightPx so they stay square whatever the width scale.
     */
    private void applyLayoutParams(DoctorViewHolder holder) {
        LinearLayout.LayoutParams llayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        holder.itemLayout.setPadding(ScreenUtils.widthPx(25), ScreenUtils.heightPx(20),
                ScreenUtils.widthPx(25), ScreenUtils.heightPx(15));
        holder.itemLayout.setLayoutParams(llayoutParams);
        llayoutParams = new LinearLayout.LayoutParams(ScreenUtils.heightPx(111), ScreenUtils.heightPx(111));
        llayoutParams.setMargins(0, ScreenUtils.heightPx(10), ScreenUtils.widthPx(30), ScreenUtils.heightPx(10));
        holder.iconLayout.setLayoutParams(llayoutParams);

        RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(
                ScreenUtils.heightPx(54), ScreenUtils.heightPx(54));
        rlayoutParams.setMargins(ScreenUtils.heightPx(70), 0, 0, 0);
        holder.iconTitleText.setLayoutParams(rlayoutParams);
        // The icon title badge is always hidden here, so it never shows in this list whatever the
        // XML says.
        holder.iconTitleText.setVisibility(View.GONE);

        rlayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.heightPx(110),
                ScreenUtils.heightPx(110));
        holder.iconImage.setLayoutParams(rlayoutParams);

        llayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llayoutParams.setMargins(0, 0, 0, 0);
        holder.nameTitleLayout.setLayoutParams(llayoutParams);

        llayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llayoutParams.setMargins(0, 0, ScreenUtils.widthPx(30), 0);
        holder.nameText.setLayoutParams(llayoutParams);

        llayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                ScreenUtils.widthPx(42));
        llayoutParams.gravity = Gravity.CENTER;
        holder.channelText.setLayoutParams(llayoutParams);
        // The channel label is hidden as well; its params and text size are still set but have no
        // visible effect.
        holder.channelText.setVisibility(View.GONE);

        llayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llayoutParams.setMargins(0, ScreenUtils.heightPx(5), 0, 0);
        holder.hospitalText.setLayoutParams(llayoutParams);

        llayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llayoutParams.setMargins(0, ScreenUtils.heightPx(0), ScreenUtils.widthPx(20), 0);
        holder.roomText.setLayoutParams(llayoutParams);

        llayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llayoutParams.setMargins(0, ScreenUtils.heightPx(0), 0, 0);
        holder.titleText.setLayoutParams(llayoutParams);

        llayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ScreenUtils.heightPx(2));
        // The divider is a full-width line two scaled pixels tall; getView afterwards sets the
        // same height on these params.
        holder.dividerLine.setLayoutParams(llayoutParams);
    }
}
