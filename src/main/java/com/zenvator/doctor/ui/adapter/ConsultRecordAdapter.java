/*
 * Binds a list of consultation records to list rows, showing each patient's avatar, relation
 * badge, name, remark, appointment time and an overdue label. The caller hands in the list through
 * setRecords, and getView casts each entry to ConsultaRecordBean. Each row is inflated, its views
 * are collected into a ConsultRecordHolder, and applyLayoutParams resizes them for the screen
 * before the record's data is bound. The appointment time is shown relative to the system time
 * stored in user preferences. When showEmptyView is set, every row is a single placeholder view
 * filling the parent's height.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.zenvator.doctor.model.ConsultaRecordBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ConsultRecordAdapter extends BaseAdapter {
    /**
     * When true, getView returns a "no records" placeholder instead of a record row.
     */
    private boolean showEmptyView = false;
    /**
     * Raw list; each element is cast to ConsultaRecordBean in getView, so every entry must be of
     * that type.
     */
    private List records = new ArrayList();
    private UserPreferencesSource preferences = null;

    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    public ConsultRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.preferences = new UserPreferencesSource(this.context);
        // Missing or failed avatar URLs fall back to the default patient icon. RGB_565 uses two
        // bytes per pixel instead of four, which halves bitmap memory for the cached avatars.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();

    }

    /**
     * Converts the row's fixed design sizes into screen pixels through ScreenUtils and writes them
     * back to each view's layout params, then returns the same holder. The casts require each
     * view's parent to be the matching layout type (LinearLayout or RelativeLayout), or a
     * ClassCastException follows.
     */
    private ConsultRecordHolder applyLayoutParams(ConsultRecordHolder h){
        LinearLayout.LayoutParams lp = null;

        lp = (LinearLayout.LayoutParams)h.bigLayout.getLayoutParams();
        lp.height = ScreenUtils.scaleHeight(140);
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        h.bigLayout.setLayoutParams(lp);

        LinearLayout.LayoutParams lpOne = (LinearLayout.LayoutParams)h.oneLayout.getLayoutParams();
        lpOne.height = LinearLayout.LayoutParams.MATCH_PARENT;
        lpOne.width = LinearLayout.LayoutParams.MATCH_PARENT;
        h.bigLayout.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams)h.avatarView.getLayoutParams();
        lp.rightMargin = ScreenUtils.scaleWidth(26);
        lp.leftMargin = ScreenUtils.scaleWidth(20);
        lp.topMargin = ScreenUtils.scaleHeight(20);
        // Height and width both come from scaleHeight(110), so the avatar stays square whatever
        // the screen's aspect ratio.
        lp.height = ScreenUtils.scaleHeight(110);
        lp.width = ScreenUtils.scaleHeight(110);
         h.avatarView.setLayoutParams(lp);

        RelativeLayout.LayoutParams lpr = null;

        lpr = (RelativeLayout.LayoutParams) h.vipView.getLayoutParams();
        lpr.height = ScreenUtils.scaleHeight(40);
        lpr.width = ScreenUtils.scaleWidth(40);
        lpr.leftMargin = ScreenUtils.scaleWidth(8);
        lpr.rightMargin = ScreenUtils.scaleWidth(8);
        lpr.topMargin = ScreenUtils.scaleHeight(20);
        h.vipView.setLayoutParams(lpr);

        lpr = (RelativeLayout.LayoutParams) h.nameView.getLayoutParams();
        lpr.topMargin = ScreenUtils.scaleHeight(20);
        h.nameView.setLayoutParams(lpr);
        ScreenUtils.scaleTextSize(h.nameView, 34);

        lpr = (RelativeLayout.LayoutParams) h.remarkView.getLayoutParams();
        lpr.topMargin = ScreenUtils.scaleHeight(12);
        lpr.leftMargin = ScreenUtils.scaleWidth(22);
        h.remarkView.setLayoutParams(lpr);
        ScreenUtils.scaleTextSize(h.remarkView, 30);

        lpr = (RelativeLayout.LayoutParams) h.timeView.getLayoutParams();
        lpr.topMargin = ScreenUtils.scaleHeight(12);
        h.timeView.setLayoutParams(lpr);
        ScreenUtils.scaleTextSize(h.timeView, 30);

        lpr = (RelativeLayout.LayoutParams) h.friendView.getLayoutParams();
        lpr.topMargin = ScreenUtils.scaleHeight(12);
        lpr.leftMargin = ScreenUtils.scaleWidth(22);
        lpr.rightMargin = ScreenUtils.scaleWidth(22);
        h.friendView.setLayoutParams(lpr);
        ScreenUtils.scaleTextSize(h.friendView, 25);

        lpr = (RelativeLayout.LayoutParams) h.overdueView.getLayoutParams();
        lpr.topMargin = ScreenUtils.scaleHeight(12);
        lpr.rightMargin = ScreenUtils.scaleWidth(22);
        h.overdueView.setLayoutParams(lpr);
        ScreenUtils.scaleTextSize(h.overdueView, 24);

        lp = (LinearLayout.LayoutParams) h.lineView.getLayoutParams();
        lp.height = ScreenUtils.scaleHeight(2);
        h.lineView.setLayoutParams(lp);
        return h;
    }

    /**
     * Replaces the list reference without notifying observers, so callers must call
     * notifyDataSetChanged afterwards for the list to redraw.
     */
    public void setRecords(List records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (showEmptyView) {
            // The parent's current height makes the placeholder fill the visible list area.
            int height = parent.getHeight();
            convertView = View.inflate(context, R.layout.no_result_item, null);
            TextView noResultTv = (TextView) convertView.findViewById(R.id.tvNoResult);
            noResultTv.setText(R.string.no_consulta_reacord);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        } else {
            ConsultRecordHolder holder = null;
            // the row is always inflated anew; convertView is not recycled
            if (true) {
                holder = new ConsultRecordHolder(this);
                convertView = inflater.inflate(R.layout.view_consultarecord_listview_item, null);
                holder.bigLayout = (LinearLayout) convertView.findViewById(R.id.ll_big);
                holder.oneLayout = (LinearLayout) convertView.findViewById(R.id.ll_one);
                holder.twoLayout = (RelativeLayout) convertView.findViewById(R.id.ll_two);

                holder.lineView = (ImageView) convertView.findViewById(R.id.iv_line);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_pheadSculpture);
                holder.vipView = (ImageView) convertView.findViewById(R.id.iv_patientLeavel);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_patientName);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_consultationTime);
                holder.friendView = (TextView) convertView.findViewById(R.id.tv_consultationFriend);
                holder.overdueView = (TextView) convertView.findViewById(R.id.tv_isOverdue);
                holder.remarkView = (TextView) convertView.findViewById(R.id.tvPatientRenames);

                // Layout scaling runs once per inflated row, before the holder is stored as the
                // view's tag.
                holder = applyLayoutParams(holder);
                convertView.setTag(holder);
            } else {
                holder = (ConsultRecordHolder) convertView.getTag();
            }

            // The avatar URL is built from the record's avatar value and patient id. A blank
            // result or the literal text "null" skips the image loader and shows the default icon
            // directly.
            String avatar = MobileMedicalApplication.getInstance().getAvatarUrl(
                    ((ConsultaRecordBean)records.get(position)).getAvatar(),
                    ((ConsultaRecordBean)records.get(position)).getPatientId(), 0);
            if (!TextUtils.isEmpty(avatar) && !avatar.equals("null")) {
                ImageLoader.getInstance().displayImage(avatar, holder.avatarView, displayOptions);
            } else {
                holder.avatarView.setImageResource(R.drawable.icon_default_patient);
            }

            // Relation codes "0", "1", "2" and "5" pick vip3, vip2, vip1 and vip4 respectively;
            // any other value, including null, hides the badge entirely.
            holder.vipView.setVisibility(View.VISIBLE);
            if ("0".equals(((ConsultaRecordBean)records.get(position)).getRelation())) {
                holder.vipView.setBackgroundResource(R.drawable.vip3);
            } else if ("1".equals(((ConsultaRecordBean)records.get(position)).getRelation())) {
                holder.vipView.setBackgroundResource(R.drawable.vip2);
            } else if ("2".equals(((ConsultaRecordBean)records.get(position)).getRelation())) {
                holder.vipView.setBackgroundResource(R.drawable.vip1);
            } else if ("5".equals(((ConsultaRecordBean)records.get(position)).getRelation())) {
                holder.vipView.setBackgroundResource(R.drawable.vip4);
            } else {
                holder.vipView.setVisibility(View.GONE);
            }

            String patientName = ((ConsultaRecordBean) records.get(position)).getPatientName();
            String fileName = ((ConsultaRecordBean) records.get(position)).getBookType();
            String remark = ((ConsultaRecordBean) records.get(position)).getRemark();
            String friendname = ((ConsultaRecordBean) records.get(position)).getFriendName();
            // Book type "0" shows the name alone, cut to six characters plus "..." when the
            // trimmed name is longer: "Alexander" becomes "Alexan...". The cut uses the untrimmed
            // string, and patientName must be non-null here. Type "1" appends the friend suffix
            // string; any other type leaves the name text unchanged.
            if ("0".equals(fileName)) {
                //自己就诊
                if (patientName.trim().length() > 6) {
                    holder.nameView.setText(patientName.substring(0, 6) + "...");
                } else {
                    holder.nameView.setText(patientName);
                }
            } else if ("1".equals(fileName)) {
                //代人就诊
                holder.nameView.setText(patientName + context.getString(R.string.consultation_record_adapter_of_friend));
            }
            // An empty, null or "null" remark clears the text; otherwise the remark is set and its
            // text size is scaled to 32 rather than the 30 used in applyLayoutParams.
            if (remark == null || "".equals(remark) || "null".equals(remark)) {
                holder.remarkView.setText("");
            }else{
                holder.remarkView.setText(remark);
                ScreenUtils.scaleTextSize(holder.remarkView, 32);
            }
            UserPreferencesSource preferences = new UserPreferencesSource(context);
            // The stored system time is the reference point for both the relative time label and
            // the overdue check.
            String nowTime = preferences.getSysTime();
            String mTimeStamp = ((ConsultaRecordBean)records.get(position)).getFaceTime(); //时间戳
            String isHour = ((ConsultaRecordBean)records.get(position)).getIsHour(); //是否按小时预约
            if (!TextUtils.isEmpty(mTimeStamp) && !"null".equals(mTimeStamp)) {
                // For whole-day bookings only the period of day is shown: hours 0–11 give morning,
                // 12–16 afternoon and 17–23 night. A booking at 14:00 on the current day shows
                // "afternoon"; on another day the relative date is prefixed, separated by a space.
                if ("0".equals(isHour)) { // 全天
                    Date mDate = DateUtils.parseTimestamp(mTimeStamp);
                    Calendar calendar = GregorianCalendar.getInstance();
                    calendar.setTime(mDate);
                    int mPeriod = calendar.get(Calendar.HOUR_OF_DAY);
                    String strPeriod = "";
                    if (mPeriod < 12) {
                        strPeriod = context.getResources().getString(R.string.morning);
                    } else if (mPeriod >= 12 && mPeriod < 17) {
                        strPeriod = context.getResources().getString(R.string.afternoon);
                    } else if (mPeriod >= 17) {
                        strPeriod = context.getResources().getString(R.string.night);
                    }
                    if (DateUtils.formatDayOfTimestamp(mTimeStamp).equals(DateUtils.formatDayOfTimestamp(nowTime))) {
                        holder.timeView.setText(strPeriod);
                    } else {
                        holder.timeView.setText(DateUtils.formatRelativeBetween(nowTime, mTimeStamp, true) + " " + strPeriod);
                    }
                } else if ("1".equals(isHour)) { // 按小时
                    // Hourly bookings show only the relative time from formatRelativeBetween with
                    // its last flag false. Any other isHour value leaves the time text unchanged.
                    holder.timeView.setText(DateUtils.formatRelativeBetween(nowTime,mTimeStamp, false));
                }
            }
            // The overdue label is shown when the comparison of now against the booking time is
            // zero or positive, and hidden otherwise.
            if (DateUtils.compareDateStrings(nowTime, mTimeStamp) >= 0) {
                holder.overdueView.setVisibility(View.VISIBLE);
            } else {
                holder.overdueView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
