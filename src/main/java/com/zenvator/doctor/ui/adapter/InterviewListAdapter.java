/*
 * Binds a list of InterviewPaitent records to rows that show the patient name, a relative handle
 * time, the operation content, an avatar and a new-item badge. getView inflates item_interviewlist
 * only when there is no row to recycle. It keeps the child views in an InterviewViewHolder stored
 * as the row's tag. On every call it then rebinds the text, loads the avatar through Universal
 * Image Loader and reapplies the screen-scaled sizes. setItems keeps the caller's list reference
 * and does not notify observers, so the caller must call notifyDataSetChanged afterwards.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.InterviewPaitent;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *问诊
 */
public class InterviewListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by every avatar load: the default patient icon covers empty, loading and failed URLs,
     * and bitmaps are cached in memory and on disk as RGB_565, which takes two bytes per pixel
     * instead of the four of ARGB_8888.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Raw list whose elements getView casts to InterviewPaitent; a null passed to setItems makes
     * getCount throw.
     */
    private List items = new ArrayList();
    private UserPreferencesSource preferences = null;

    public InterviewListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        preferences = new UserPreferencesSource(this.context);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnLoading(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();
    }

    /**
     * When the resolved URL is empty or the literal text "null", any pending load on this recycled
     * view is cancelled before the default icon is set, so a late download for an earlier row
     * cannot overwrite it.
     */
    private void loadAvatar(String entityId, String avatar, ImageView imageView) {
        String url = MobileMedicalApplication.getInstance().getAvatarUrl(avatar, entityId, 0);
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.icon_default_patient);
        }
    }

    /**
     * Swaps only the reference; nothing redraws until the caller calls notifyDataSetChanged.
     */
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
        InterviewViewHolder holder;
        // A null convertView means there is no row to recycle, so children are looked up once
        // here; otherwise the holder is read back from the tag and findViewById is skipped.
        if (convertView == null) {
            holder = new InterviewViewHolder(this);
            // Inflating with a null parent drops the root layout params declared in XML.
            convertView = inflater.inflate(R.layout.item_interviewlist, null);
            holder.iconLayout = (RelativeLayout) convertView.findViewById(R.id.rl_doctor_icon);
            holder.doctorIcon = (CircleImageView) convertView.findViewById(R.id.img_doctor_icon);
            holder.doctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.newBadge = convertView.findViewById(R.id.v_isnew);
            holder.line = (ImageView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        } else {
            holder = (InterviewViewHolder) convertView.getTag();
        }
        InterviewPaitent bean = (InterviewPaitent) items.get(position);
        holder.doctorName.setText(bean.getPatientName());
        // The time is measured against the clock at bind time, so the label only changes when the
        // row is rebound.
        holder.time.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), bean.getHandleTime(), true));
        holder.desc.setText(bean.getOpertionContent());
        // The patient id is turned into text by string concatenation before it is used as the
        // entity id.
        loadAvatar("" + bean.getPatientId(), bean.getHeadSculpture(), holder.doctorIcon);
        // getIsNew returns a Boolean that may be null, and null hides the badge like false; both
        // branches set visibility because a recycled row keeps the previous row's state.
        if (bean.getIsNew() != null && bean.getIsNew()) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }

        // Sizes are rebuilt on every bind: the avatar and its container are both scaled 110-unit
        // squares.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(110), ScreenUtils.scaleHeight(110));
        holder.doctorIcon.setLayoutParams(lp);
        LinearLayout.LayoutParams lp_head = new LinearLayout.LayoutParams(ScreenUtils.scaleHeight(110), ScreenUtils.scaleHeight(110));
        lp_head.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(18), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));
        holder.iconLayout.setLayoutParams(lp_head);
        // The badge is a scaled 18-unit square pinned to the container's top-right corner with
        // 8-unit insets.
        RelativeLayout.LayoutParams lp_new = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(18), ScreenUtils.scaleHeight(18));
        lp_new.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_new.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_new.topMargin = ScreenUtils.scaleHeight(8);
        lp_new.rightMargin = ScreenUtils.scaleWidth(8);
        holder.newBadge.setLayoutParams(lp_new);
        // The one-unit divider is indented 150 units, which equals the 110-unit avatar plus its
        // 20-unit left and right margins, so the line starts under the text.
        LinearLayout.LayoutParams lplayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(1));
        lplayout.setMargins(ScreenUtils.scaleHeight(150), 0, 0, 0);
        holder.line.setLayoutParams(lplayout);
        return convertView;
    }
}
