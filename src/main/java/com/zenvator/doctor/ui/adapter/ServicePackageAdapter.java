/*
 * Binds a list of VipPackageBean service packages to list rows, one row per package. The owner
 * supplies the list through setPackages and a current time string through setCurrentTime, and
 * getView reads both on every call. Each call reuses or inflates the item_servicepackage_detail
 * row and caches its child views in a ServicePackageViewHolder kept as the row tag. It then
 * reapplies scaled sizes, margins and text sizes, and fills the type, price, per-service counts
 * and expiry fields from the package at that position. Expiry is decided by comparing the current
 * time with the package end time plus a fixed 86,400,000 margin.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.VipPackageBean;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务包
 *
 */
public class ServicePackageAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;

    /**
     * Raw list whose elements getView casts to VipPackageBean, so any other element type throws
     * ClassCastException there. It starts empty, so getCount returns 0 before setPackages is
     * called.
     */
    private List packages = new ArrayList();
    private LayoutInflater inflater;
    /**
     * Current time as a decimal string, parsed with Long.parseLong in getView. The default "0"
     * passes the non-empty check, so until setCurrentTime is called a package shows as expired
     * only if its end time plus 86,400,000 is below zero.
     */
    private String currentTime = "0";

    public ServicePackageAdapter(Context context) {
        this.context = context;
        // Built once from the construction context and used for every newly inflated row.
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 设置当前时间
     */
    public void setCurrentTime(String currentTime) {
        // Stored as given. Null or empty skips the expiry block in getView and blanks the sales
        // period, shelf life and count fields. A non-numeric value makes Long.parseLong throw on
        // the next bind.
        this.currentTime = currentTime;
    }

    public void setPackages(List packages) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show up
        // through getCount and getItem. Nothing here notifies the adapter's observers, so rows
        // refresh only when the adapter is told its data changed.
        this.packages = packages;
    }


    public int getCount() {
        return packages.size();
    }

    public Object getItem(int position) {
        return packages.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so an id moves with its position when the list
        // changes.
        return position;
    }

    /**
     * Binds the package at position to a row; index is a final copy of position and the two are
     * used interchangeably below.
     */
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ServicePackageViewHolder holder;
        final int index = position;
        // A null convertView means no row is available for reuse, so one is inflated, each child
        // is looked up once and the holder is stored as the tag. A reused row takes its holder
        // from the tag instead, which relies on every row coming from this same layout.
        if (convertView == null) {
            holder = new ServicePackageViewHolder(this);
            // Inflating with a null parent gives the root no parent layout params from the XML.
            convertView = inflater.inflate(R.layout.item_servicepackage_detail, null);
            // 服务包类型
            holder.typeView = (TextView) convertView.findViewById(R.id.item_servicepackage_type_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_servicepackage_time_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.item_servicepackage_moneyandtime_tv);
            holder.followConsultView = (TextView) convertView.findViewById(R.id.treatment_follow_consutation_tv);
            holder.leaveMessageView = (TextView) convertView.findViewById(R.id.leavemessage_tv);
            holder.selfFaceView = (TextView) convertView.findViewById(R.id.treament_selef_face_consultation_tv);
            holder.friendFaceView = (TextView) convertView.findViewById(R.id.treatment_friend_face_consultation_tv);
            holder.treatmentView = (TextView) convertView.findViewById(R.id.item_servicepackage_treatment_tv);
            holder.groupConsultView = (TextView) convertView.findViewById(R.id.item_servicepackage_groupconsultation_tv);
            holder.timeoutView = (TextView) convertView.findViewById(R.id.item_servicepackage_detail_already_timeouot_tv); // 已过期
            holder.timeValueView = (TextView) convertView.findViewById(R.id.item_servicepackage_time_tv_value); // 有效时间
            holder.salesPeriodValueView = (TextView) convertView.findViewById(R.id.sales_effective_period_value);// 销售有效期
            holder.salesPeriodView = (TextView) convertView.findViewById(R.id.sales_effective_period);// 销售有效期
            holder.shelfLifeValueView = (TextView) convertView.findViewById(R.id.shelf_life_value);// 保质期
            holder.shelfLifeView = (TextView) convertView.findViewById(R.id.shelf_life);// 保质期
            holder.totalNumberView = (TextView) convertView.findViewById(R.id.totale_number);// 总分配数
            holder.totalNumberValueView = (TextView) convertView.findViewById(R.id.totale_number_value);// 总分配数value
            holder.effectiveNumberView = (TextView) convertView.findViewById(R.id.have_effective_number);// 有效数
            holder.effectiveNumberValueView = (TextView) convertView.findViewById(R.id.have_effective_number_value);// 有效数value


            holder.typeLayout = (LinearLayout) convertView.findViewById((R.id.rtServiceListItemType));
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.rtServiceListItemType_time);

            // 界面元素线
            holder.line1 = convertView.findViewById(R.id.servicepackage_type_line1);
            holder.line2 = convertView.findViewById(R.id.servicepackage_type_line2);
            holder.line3 = convertView.findViewById(R.id.servicepackage_type_line3);
            holder.line4 = convertView.findViewById(R.id.servicepackage_type_line4);
            holder.line5 = convertView.findViewById(R.id.servicepackage_type_line5);
            holder.line6 = convertView.findViewById(R.id.servicepackage_type_line6);
            holder.line7 = convertView.findViewById(R.id.servicepackage_type_line7);
            holder.line8 = convertView.findViewById(R.id.servicepackage_type_line8);
            holder.line9 = convertView.findViewById(R.id.servicepackage_type_line9);
            holder.line10 = convertView.findViewById(R.id.servicepackage_type_line10);
            holder.line11 = convertView.findViewById(R.id.servicepackage_type_line11);

            // 服务包
            holder.service1Layout = (LinearLayout) convertView.findViewById(R.id.linearService1);
            holder.service2Layout = (LinearLayout) convertView.findViewById(R.id.linearService2);
            holder.service3Layout = (LinearLayout) convertView.findViewById(R.id.linearService3);
            holder.service4Layout = (LinearLayout) convertView.findViewById(R.id.linearService4);
            holder.service5Layout = (LinearLayout) convertView.findViewById(R.id.linearService5);
            holder.service6Layout = (LinearLayout) convertView.findViewById(R.id.linearService6);
            holder.service7Layout = (LinearLayout) convertView.findViewById(R.id.linearService7);
            holder.service8Layout = (LinearLayout) convertView.findViewById(R.id.linearService8);

            // 服务项
            holder.vipView = (TextView) convertView.findViewById(R.id.tvServiceListItemVip);
            holder.suizhenView = (TextView) convertView.findViewById(R.id.tvServiceListItemSuizhen);
            holder.leaveView = (TextView) convertView.findViewById(R.id.tvServiceListItemleavemessage);
            holder.brmzView = (TextView) convertView.findViewById(R.id.tvServiceListIteBrmz);
            holder.qymzView = (TextView) convertView.findViewById(R.id.tvServiceListItemQymz);
            holder.zjzzView = (TextView) convertView.findViewById(R.id.tvServiceListItemzjzz);
            holder.zzhjView = (TextView) convertView.findViewById(R.id.tvServiceListItemZzhj);

            // 服务类型图标
            holder.typeImage = (ImageView) convertView.findViewById(R.id.item_servicepackage_type_iv);
            // The else branch reads this tag back; without it a recycled row would give a null
            // holder and fail on its first field access.
            convertView.setTag(holder);
        } else {
            holder = (ServicePackageViewHolder) convertView.getTag();
        }

        // 设置line1
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        // Layout params below are rebuilt on every call, for new and recycled rows alike. line1 is
        // full width and 2 scaled units tall, with no side margins and a 24-unit bottom margin.
        params.setMargins(ScreenUtils.scaleWidth(0), 0, ScreenUtils.scaleWidth(0), ScreenUtils.scaleHeight(24));
        holder.line1.setLayoutParams(params);
        // line2,line4
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        // line2 and line4 share one params instance: full width, 2 scaled units tall, no margins.
        holder.line2.setLayoutParams(params2);
        holder.line4.setLayoutParams(params2);
        //line3
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(30));
        holder.line3.setLayoutParams(params3);
        //line5-line11
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        // line5 to line11 share one instance with 20-unit side margins and a 24-unit bottom
        // margin, so they sit inset compared with line1.
        params4.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(24));
        holder.line5.setLayoutParams(params4);
        holder.line6.setLayoutParams(params4);
        holder.line7.setLayoutParams(params4);
        holder.line8.setLayoutParams(params4);
        holder.line9.setLayoutParams(params4);
        holder.line10.setLayoutParams(params4);
        holder.line11.setLayoutParams(params4);
        //typeview
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT params replace what the XML gave typeView, and the 20-unit left padding
        // indents its text.
        holder.typeView.setLayoutParams(params5);
        holder.typeView.setPadding(ScreenUtils.scaleWidth(20), 0, 0, 0);
        //服务项标签
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(52));
        // Each of the eight service rows is 52 scaled units tall and centred vertically, with
        // 20-unit side margins and a 25-unit gap below.
        params6.gravity = Gravity.CENTER_VERTICAL;
        params6.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(25));
        holder.service1Layout.setLayoutParams(params6);
        holder.service2Layout.setLayoutParams(params6);
        holder.service3Layout.setLayoutParams(params6);
        holder.service4Layout.setLayoutParams(params6);
        holder.service5Layout.setLayoutParams(params6);
        holder.service6Layout.setLayoutParams(params6);
        holder.service7Layout.setLayoutParams(params6);
        holder.service8Layout.setLayoutParams(params6);
        //服务项
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Service item labels get a 20-unit left margin and a 46-unit right margin, all through
        // one shared params instance.
        params7.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(46), 0);
        holder.vipView.setLayoutParams(params7);
        holder.suizhenView.setLayoutParams(params7);
        holder.brmzView.setLayoutParams(params7);
        holder.qymzView.setLayoutParams(params7);
        holder.zjzzView.setLayoutParams(params7);
        holder.zzhjView.setLayoutParams(params7);
        holder.leaveView.setLayoutParams(params7);
        //typelayout
        LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(86));
        // typeLayout and timeLayout share one full-width params instance that is 86 scaled units
        // tall with 20-unit side margins.
        params8.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
        holder.typeLayout.setLayoutParams(params8);
        holder.timeLayout.setLayoutParams(params8);
        // 字体
        ScreenUtils.setTextSize(holder.shelfLifeValueView, 32);
        ScreenUtils.setTextSize(holder.shelfLifeView, 32);
        ScreenUtils.setTextSize(holder.totalNumberView, 32);
        ScreenUtils.setTextSize(holder.totalNumberValueView, 32);
        ScreenUtils.setTextSize(holder.effectiveNumberView, 32);
        ScreenUtils.setTextSize(holder.effectiveNumberValueView, 32);
        ScreenUtils.setTextSize(holder.timeoutView, 32);
        ScreenUtils.setTextSize(holder.salesPeriodValueView, 32);
        ScreenUtils.setTextSize(holder.salesPeriodView, 32);
        ScreenUtils.setTextSize(holder.timeView, 32);
        ScreenUtils.setTextSize(holder.timeValueView, 32);
        ScreenUtils.setTextSize(holder.typeView, 32);

        ScreenUtils.setTextSize(holder.vipView, 32);
        ScreenUtils.setTextSize(holder.suizhenView, 32);
        ScreenUtils.setTextSize(holder.brmzView, 32);
        ScreenUtils.setTextSize(holder.qymzView, 32);
        ScreenUtils.setTextSize(holder.zjzzView, 32);
        ScreenUtils.setTextSize(holder.zzhjView, 32);
        ScreenUtils.setTextSize(holder.leaveView, 32);

        ScreenUtils.setTextSize(holder.priceView, 32);
        ScreenUtils.setTextSize(holder.followConsultView, 32);
        ScreenUtils.setTextSize(holder.leaveMessageView, 32);
        ScreenUtils.setTextSize(holder.selfFaceView, 32);
        ScreenUtils.setTextSize(holder.friendFaceView, 32);
        ScreenUtils.setTextSize(holder.treatmentView, 32);
        ScreenUtils.setTextSize(holder.groupConsultView, 32);

        // Unit strings are read from resources on each call and appended to the values below; for
        // example, a valid value of 3 becomes 3 followed by the R.string.geyue text.
        String unit = context.getResources().getString(R.string.geyue);
        String countUnit = context.getResources().getString(R.string.ci);
        String unlimitedText = context.getResources().getString(R.string.unlimited);
        // typeString
        if (((VipPackageBean) packages.get(index)).getPackType().trim().equals("0")) {
            holder.typeImage.setImageResource(R.drawable.vip3);
            holder.timeValueView.setText(((VipPackageBean) packages.get(index)).getValid() + unit);
            holder.typeView.setText(context.getResources().getString(R.string.month_service_package));
        } else if (((VipPackageBean) packages.get(index)).getPackType().trim().equals("1")) {
            holder.typeImage.setImageResource(R.drawable.vip2);
            holder.timeValueView.setText(((VipPackageBean) packages.get(index)).getValid() + unit);
            holder.typeView.setText(context.getResources().getString(R.string.season_service_package));
        } else if (((VipPackageBean) packages.get(index)).getPackType().trim().equals("2")) {
            holder.typeImage.setImageResource(R.drawable.vip1);
            holder.timeValueView.setText(((VipPackageBean) packages.get(index)).getValid() + unit);
            holder.typeView.setText(context.getResources().getString(R.string.year_service_package));
        }

        // 设置价格
        if ("0".equals(((VipPackageBean) packages.get(index)).getPackPrice())) {
            holder.priceView.setText(context.getResources().getString(R.string.free));
        } else {
            holder.priceView.setText(((VipPackageBean) packages.get(index)).getPackPrice() + context.getResources().getString(R.string.yuan));
        }
        // 次数为-1时显示为无限次
        //追踪会诊
        if (((VipPackageBean) packages.get(index)).getSzCount().equals("-1")) {
            holder.followConsultView.setText(unlimitedText);
        } else {
            holder.followConsultView.setText(((VipPackageBean) packages.get(index)).getSzCount() + countUnit);
        }
        //写留言
        if (((VipPackageBean) packages.get(index)).getLyCount().equals("-1")) {
            holder.leaveMessageView.setText(unlimitedText);
        } else {
            holder.leaveMessageView.setText(((VipPackageBean) packages.get(index)).getLyCount() + countUnit);
        }
        //本人门诊
        if (((VipPackageBean) packages.get(index)).getBrmzCount().equals("-1")) {
            holder.selfFaceView.setText(unlimitedText);
        } else {
            holder.selfFaceView.setText(((VipPackageBean) packages.get(index)).getBrmzCount() + countUnit);
        }
        //亲友门诊
        if (((VipPackageBean) packages.get(index)).getQymzCount().equals("-1")) {
            holder.friendFaceView.setText(unlimitedText);
        } else {
            holder.friendFaceView.setText(((VipPackageBean) packages.get(index)).getQymzCount() + countUnit);
        }
        //专家坐诊
        if (((VipPackageBean) packages.get(index)).getOrgerZz().equals("-1")) {
            holder.treatmentView.setText(unlimitedText);
        } else {
            holder.treatmentView.setText(((VipPackageBean) packages.get(index)).getOrgerZz() + countUnit);
        }
        //组合会诊
        if (((VipPackageBean) packages.get(index)).getOrgerHz().equals("-1")) {
            holder.groupConsultView.setText(unlimitedText);
        } else {
            holder.groupConsultView.setText(((VipPackageBean) packages.get(index)).getOrgerHz() + countUnit);
        }

        // index and position hold the same value here. The block runs only when both times are
        // non-empty. Otherwise the expiry label is hidden and the sales period, shelf life and
        // counts are cleared.
        if ((currentTime != null && !TextUtils.isEmpty(currentTime)
                && ((VipPackageBean) packages.get(index)).getEndTime() != null
                && !TextUtils.isEmpty(
                ((VipPackageBean) packages.get(position)).getEndTime()))) {
            // Expired when the current time exceeds the end time plus 3600 * 24 * 1000 =
            // 86,400,000. For example, an end time of 1,000,000,000 gives a limit of
            // 1,086,400,000. A current time of 1,086,400,001 shows the expiry label, while
            // 1,086,400,000 still shows the sales period. Both strings must parse as longs, or
            // NumberFormatException is thrown.
            if (Long.parseLong(currentTime) > (Long.parseLong(
                    ((VipPackageBean) packages.get(index)).getEndTime()) + 3600 * 24 * 1000)) {
                holder.timeoutView.setVisibility(View.VISIBLE);
                holder.salesPeriodValueView.setVisibility(View.GONE);
                holder.salesPeriodValueView.setText("");
            } else {
                holder.timeoutView.setVisibility(View.GONE);
                holder.salesPeriodValueView.setVisibility(View.VISIBLE);
                // The sales period shows getOnlineTime followed by the day string, for example 30
                // followed by R.string.day.
                holder.salesPeriodValueView.setText(((VipPackageBean) packages.get(index)).getOnlineTime()
                        + context.getResources().getString(R.string.day));
            }
            // Runs in both expiry branches: getCreateTime is parsed to a Long and formatted by
            // DateUtils.formatDay.
            holder.shelfLifeValueView.setText(DateUtils.formatDay(Long.valueOf(
                    ((VipPackageBean) packages.get(index)).getCreateTime())));
            // The total and effective counts are written only when both time strings are present;
            // the else branch below blanks them.
            holder.totalNumberValueView.setText(((VipPackageBean) packages.get(index)).getPatientCount() + "\\");
            holder.effectiveNumberValueView.setText(((VipPackageBean) packages.get(index)).getPeopleCount() + context.getResources().getString(R.string.person));

        } else {
            // Only the expiry label is hidden here. salesPeriodValueView keeps the visibility it
            // had from its last bind, with its text cleared.
            holder.timeoutView.setVisibility(View.GONE);
            holder.salesPeriodValueView.setText("");
            holder.shelfLifeValueView.setText("");
            holder.totalNumberValueView.setText("");
            holder.effectiveNumberValueView.setText("");
        }
        return convertView;
    }
}
