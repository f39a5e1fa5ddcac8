/*
 * Renders a list of VipPackageBean objects as rows of collect_doctor_vip_info_list, one row per
 * package. getView works in two stages. For a freshly inflated row, it looks up every child view
 * into a VipPackageViewHolder2, sets sizes, margins and text sizes through ScreenUtils, and then
 * tags the holder. On every call, new or recycled, it binds the package's name, icon, price, valid
 * time and six service counts.
 */
package com.zenvator.doctor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.VipPackageBean;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VipPackageAdapter2 extends BaseAdapter {
    private Context context;
    private List packages = new ArrayList();
    private LayoutInflater inflater;
    /**
     * getView overwrites this with the pack type of the row being bound, so between calls it holds
     * the type of the last row drawn, not that of any particular package.
     */
    private String packType = "0";

    /**
     * The context supplies the inflater and every string resource read in getView, so it must stay
     * usable for as long as the list is shown.
     */
    public VipPackageAdapter2(Context activity) {
        context = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list by reference and calls notifyDataSetChanged, so the attached list requests
     * its rows again; null makes getCount throw.
     */
    public void setPackages(List packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    public int getCount() {
        return packages.size();
    }

    public Object getItem(int position) {
        return position;
    }

    /**
     * Ids equal positions, so they do not follow a package when the list is replaced or reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        VipPackageViewHolder2 viewHolder;
        // Only a new row takes this branch. Every findViewById, layout parameter and text size
        // below runs once per inflated view, and the holder stored with setTag carries the results
        // to later recycled calls.
        if (convertView == null) {
            viewHolder = new VipPackageViewHolder2();
            // Inflated without a parent view group, so the root element's layout_* attributes from
            // the XML are not applied to the row.
            convertView = inflater.inflate(
                    R.layout.collect_doctor_vip_info_list, null);
            // Each cast must match the view type declared in the layout, or a ClassCastException
            // is thrown here. An id missing from the layout leaves the field null, which fails at
            // the first setLayoutParams call on it below.
            viewHolder.serviceTitle = (LinearLayout) convertView
                    .findViewById(R.id.ll_service_title);
            viewHolder.divider = convertView.findViewById(R.id.line1);
            viewHolder.serviceInfo = (LinearLayout) convertView
                    .findViewById(R.id.ll_service_info);
            viewHolder.serviceIcon = (TextView) convertView
                    .findViewById(R.id.tv_service_icon);
            viewHolder.serviceName = (TextView) convertView
                    .findViewById(R.id.tv_service_name);
            viewHolder.servicePrice = (TextView) convertView
                    .findViewById(R.id.tv_service_price);
            viewHolder.validTimeLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_service_valid_time);
            viewHolder.validTimeTitle = (TextView) convertView
                    .findViewById(R.id.tv_valid_time_title);
            viewHolder.validTime = (TextView) convertView
                    .findViewById(R.id.tv_valid_time);
            viewHolder.consultLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_consult);
            viewHolder.lzLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_lz);
            viewHolder.selfOrderLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_self_order);
            viewHolder.parentOrderLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_parent_order);
            viewHolder.transferLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_transfer);
            viewHolder.otherConsultLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_other_consult);
            // Each of the six service lines has three text views, a label, a count and an icon,
            // looked up in the blocks that follow.
            viewHolder.lzView = (TextView) convertView
                    .findViewById(R.id.tv_lz);
            viewHolder.consultView = (TextView) convertView
                    .findViewById(R.id.tv_consult);
            viewHolder.selfOrderView = (TextView) convertView
                    .findViewById(R.id.tv_self_order);
            viewHolder.parentOrderView = (TextView) convertView
                    .findViewById(R.id.tv_parent_order);
            viewHolder.transferView = (TextView) convertView
                    .findViewById(R.id.tv_transfer);
            viewHolder.otherConsultView = (TextView) convertView
                    .findViewById(R.id.tv_other_consult);
            viewHolder.lzCountView = (TextView) convertView
                    .findViewById(R.id.tv_lz_count);
            viewHolder.consultCountView = (TextView) convertView
                    .findViewById(R.id.tv_consult_count);
            viewHolder.selfOrderCountView = (TextView) convertView
                    .findViewById(R.id.tv_self_order_count);
            viewHolder.parentOrderCountView = (TextView) convertView
                    .findViewById(R.id.tv_parent_order_count);
            viewHolder.transferCountView = (TextView) convertView
                    .findViewById(R.id.tv_transfer_count);
            viewHolder.otherConsultCountView = (TextView) convertView
                    .findViewById(R.id.tv_other_consult_count);
            viewHolder.lzIcon = (TextView) convertView
                    .findViewById(R.id.tv_lz_icon);
            viewHolder.consultIcon = (TextView) convertView
                    .findViewById(R.id.tv_consult_icon);
            viewHolder.selfOrderIcon = (TextView) convertView
                    .findViewById(R.id.tv_self_order_icon);
            viewHolder.parentOrderIcon = (TextView) convertView
                    .findViewById(R.id.tv_parent_order_icon);
            viewHolder.transferIcon = (TextView) convertView
                    .findViewById(R.id.tv_transfer_icon);
            viewHolder.otherConsultIcon = (TextView) convertView
                    .findViewById(R.id.tv_other_consult_icon);

            // The header row spans the parent's width and wraps its height, with 20 of padding on
            // each side and none above or below.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.serviceTitle.setLayoutParams(params1);
            viewHolder.serviceTitle.setPadding(ScreenUtils.scaleX(20),
                    ScreenUtils.scaleY(0), ScreenUtils.scaleX(20),
                    ScreenUtils.scaleY(0));// 左上右下
            // The package icon is a fixed 50 by 50 box, with 26 above, 26 to its right and 25
            // below. These match the 26 top and 25 bottom margins that the name receives next.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    ScreenUtils.scaleX(50), ScreenUtils.scaleY(50));
            params2.setMargins(0, ScreenUtils.scaleY(26), ScreenUtils.scaleX(26),
                    ScreenUtils.scaleY(25));
            viewHolder.serviceIcon.setLayoutParams(params2);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(0, ScreenUtils.scaleY(26), ScreenUtils.scaleX(30),
                    ScreenUtils.scaleY(25));
            viewHolder.serviceName.setLayoutParams(params3);
            // The price fills the header's width and, with right gravity on the following lines,
            // its text sits at the right edge across from the name.
            LinearLayout.LayoutParams params31 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params31.setMargins(0, ScreenUtils.scaleY(26), ScreenUtils.scaleX(0),
                    ScreenUtils.scaleY(25));
            viewHolder.servicePrice.setLayoutParams(params31);
            viewHolder.servicePrice.setGravity(Gravity.RIGHT);
            // The valid-time line has a fixed height of 80 and the same 20 side padding as the
            // header.
            LinearLayout.LayoutParams params17 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleY(80));
            viewHolder.validTimeLayout.setLayoutParams(params17);
            viewHolder.validTimeLayout.setPadding(ScreenUtils.scaleX(20),
                    ScreenUtils.scaleY(0), ScreenUtils.scaleX(20),
                    ScreenUtils.scaleY(0));
            LinearLayout.LayoutParams params18 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(0, ScreenUtils.scaleY(26), ScreenUtils.scaleX(30),
                    ScreenUtils.scaleY(25));
            viewHolder.validTimeTitle.setLayoutParams(params18);
            LinearLayout.LayoutParams params19 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params31.setMargins(0, ScreenUtils.scaleY(26), ScreenUtils.scaleX(0),
                    ScreenUtils.scaleY(25));
            viewHolder.validTime.setLayoutParams(params19);
            LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleY(2));
            viewHolder.divider.setLayoutParams(params12);
            // The service block starts 15 below the view above it.
            LinearLayout.LayoutParams params13 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params13.setMargins(0, ScreenUtils.scaleY(15), 0, 0);
            viewHolder.serviceInfo.setLayoutParams(params13);
            // One LayoutParams object is shared by all six service lines: each is full width and
            // 90 high, with 20 on the left and 10 on the right. Because the object is shared,
            // changing params5 later would change every line at once.
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleY(90));
            params5.setMargins(ScreenUtils.scaleX(20), 0,
                    ScreenUtils.scaleX(10), 0);
            viewHolder.consultLayout.setLayoutParams(params5);
            viewHolder.lzLayout.setLayoutParams(params5);
            viewHolder.selfOrderLayout.setLayoutParams(params5);
            viewHolder.parentOrderLayout.setLayoutParams(params5);
            viewHolder.transferLayout.setLayoutParams(params5);
            viewHolder.otherConsultLayout.setLayoutParams(params5);

            // All six icons share one 50 by 50 parameter object, with 20 on the left, 26 on the
            // right and 17 above and below. They are then set GONE, so they take up no space in
            // the row. Making one visible again would show it with these margins.
            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                    ScreenUtils.scaleX(50), ScreenUtils.scaleY(50));
            params6.setMargins(ScreenUtils.scaleX(20),
                    ScreenUtils.scaleY(17), ScreenUtils.scaleX(26), ScreenUtils.scaleY(17));
            viewHolder.lzIcon.setLayoutParams(params6);
            viewHolder.consultIcon.setLayoutParams(params6);
            viewHolder.selfOrderIcon.setLayoutParams(params6);
            viewHolder.parentOrderIcon.setLayoutParams(params6);
            viewHolder.transferIcon.setLayoutParams(params6);
            viewHolder.otherConsultIcon.setLayoutParams(params6);
            viewHolder.lzIcon.setVisibility(View.GONE);//图标隐藏
            viewHolder.consultIcon.setVisibility(View.GONE);
            viewHolder.selfOrderIcon.setVisibility(View.GONE);
            viewHolder.parentOrderIcon.setVisibility(View.GONE);
            viewHolder.transferIcon.setVisibility(View.GONE);
            viewHolder.otherConsultIcon.setVisibility(View.GONE);

            // Labels wrap their text and keep 20 to their right. The shared params8 below makes
            // each count match the parent's width, also with 20 on its right.
            LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params7.setMargins(ScreenUtils.scaleX(0), ScreenUtils.scaleY(0),
                    ScreenUtils.scaleX(20), 0);
            viewHolder.lzView.setLayoutParams(params7);
            viewHolder.consultView.setLayoutParams(params7);
            viewHolder.selfOrderView.setLayoutParams(params7);
            viewHolder.parentOrderView.setLayoutParams(params7);
            viewHolder.transferView.setLayoutParams(params7);
            viewHolder.otherConsultView.setLayoutParams(params7);

            LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params8.setMargins(0, 0, ScreenUtils.scaleX(20), 0);
            viewHolder.lzCountView.setLayoutParams(params8);
            viewHolder.consultCountView.setLayoutParams(params8);
            viewHolder.selfOrderCountView.setLayoutParams(params8);
            viewHolder.parentOrderCountView.setLayoutParams(params8);
            viewHolder.transferCountView.setLayoutParams(params8);
            viewHolder.otherConsultCountView.setLayoutParams(params8);

            LinearLayout.LayoutParams params116 = new LinearLayout.LayoutParams(
                    ScreenUtils.scaleX(680),
                    ScreenUtils.scaleY(90));
            params116.setMargins(ScreenUtils.scaleX(20),
                    ScreenUtils.scaleY(21), ScreenUtils.scaleX(20),
                    ScreenUtils.scaleY(21));
            params116.gravity = Gravity.CENTER;
            // The header name and price use text size 34, while the valid-time and service text
            // views use 32. Each size goes through ScreenUtils.scaleTextSize once per inflated
            // row.
            ScreenUtils.scaleTextSize(viewHolder.serviceName, 34);
            ScreenUtils.scaleTextSize(viewHolder.servicePrice, 34);
            ScreenUtils.scaleTextSize(viewHolder.validTimeTitle, 32);
            ScreenUtils.scaleTextSize(viewHolder.validTime, 32);
            ScreenUtils.scaleTextSize(viewHolder.lzView, 32);
            ScreenUtils.scaleTextSize(viewHolder.lzCountView, 32);
            ScreenUtils.scaleTextSize(viewHolder.consultView, 32);
            ScreenUtils.scaleTextSize(viewHolder.consultCountView, 32);
            ScreenUtils.scaleTextSize(viewHolder.selfOrderView, 32);
            ScreenUtils.scaleTextSize(viewHolder.selfOrderCountView, 32);
            ScreenUtils.scaleTextSize(viewHolder.parentOrderView, 32);
            ScreenUtils.scaleTextSize(viewHolder.parentOrderCountView, 32);
            ScreenUtils.scaleTextSize(viewHolder.transferView, 32);
            ScreenUtils.scaleTextSize(viewHolder.transferCountView, 32);
            ScreenUtils.scaleTextSize(viewHolder.otherConsultView, 32);
            ScreenUtils.scaleTextSize(viewHolder.otherConsultCountView, 32);
            // The holder is tagged only after all sizing is done, so a recycled row always comes
            // back fully set up.
            convertView.setTag(viewHolder);

        } else {
            // For a recycled row, the tagged holder already points at this row's views, so only
            // the data binding below runs.
            viewHolder = (VipPackageViewHolder2) convertView.getTag();

        }
        // Starts empty, so an unrecognized pack type shows a blank name instead of the previous
        // row's name.
        String packName = "";
        // This also writes the packType field, which the comparisons below read.
        packType = ((VipPackageBean) packages.get(position))
                .getPackType();
        // Pack types "0", "1" and "2" select the month, season and year service-package strings,
        // with drawables vip3, vip2 and vip1. For any other value, including null, no branch
        // matches: the name stays empty and no background is set here.
        if ("0".equals(packType)) {
            packName = context.getString(R.string.month_service_package);
            viewHolder.serviceIcon.setBackgroundResource(R.drawable.vip3);
        } else if ("1".equals(packType)) {
            packName = context.getString(R.string.season_service_package);
            viewHolder.serviceIcon.setBackgroundResource(R.drawable.vip2);
        } else if ("2".equals(packType)) {
            packName = context.getString(R.string.year_service_package);
            viewHolder.serviceIcon.setBackgroundResource(R.drawable.vip1);
        }
        viewHolder.serviceName.setText(packName);
        // The valid time is the bean's valid value followed by the geyue string, so a value of "3"
        // shows "3" directly before that suffix.
        viewHolder.validTime
                .setText(((VipPackageBean) packages.get(position))
                        .getValid()
                        + context.getResources().getString(R.string.geyue));
        // Only the exact string "0" counts as free. Any other value, including "0.00", is passed
        // as the single argument to the price_yuan format string.
        if ("0".equals(((VipPackageBean) packages.get(position))
                .getPackPrice())) {
            viewHolder.servicePrice.setText(context.getResources().getString(
                    R.string.free));
        } else {
            viewHolder.servicePrice.setText(context.getResources().getString(
                    R.string.price_yuan,
                    ((VipPackageBean) packages.get(position))
                            .getPackPrice()));
        }
        // All six service lines follow one rule. The exact string "0" hides the whole line with
        // GONE, and any other value makes it VISIBLE and shows the count followed by the ci
        // string. Setting VISIBLE explicitly matters because a recycled row may have been hidden
        // for the previous package. SzCount controls the consult line.
        if ("0".equals(((VipPackageBean) packages.get(position)).getSzCount())) {
            viewHolder.consultLayout.setVisibility(View.GONE);
        } else {
            viewHolder.consultLayout.setVisibility(View.VISIBLE);
            viewHolder.consultCountView
                    .setText(((VipPackageBean) packages.get(position))
                            .getSzCount()
                            + context.getResources().getString(R.string.ci));
        }
        // LyCount controls the lz line; a value of "2" shows "2" directly before the ci suffix.
        if ("0".equals(((VipPackageBean) packages.get(position)).getLyCount())) {
            viewHolder.lzLayout.setVisibility(View.GONE);
        } else {
            viewHolder.lzLayout.setVisibility(View.VISIBLE);
            viewHolder.lzCountView
                    .setText(((VipPackageBean) packages.get(position))
                            .getLyCount()
                            + context.getResources().getString(R.string.ci));
        }
        // BrmzCount controls the self-order line, using the same hide-on-"0" rule.
        if ("0".equals(((VipPackageBean) packages.get(position))
                .getBrmzCount())) {
            viewHolder.selfOrderLayout.setVisibility(View.GONE);
        } else {
            viewHolder.selfOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.selfOrderCountView
                    .setText(((VipPackageBean) packages.get(position))
                            .getBrmzCount()
                            + context.getResources().getString(R.string.ci));
        }
        // QymzCount controls the parent-order line.
        if ("0".equals(((VipPackageBean) packages.get(position))
                .getQymzCount())) {
            viewHolder.parentOrderLayout.setVisibility(View.GONE);
        } else {
            viewHolder.parentOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.parentOrderCountView
                    .setText(((VipPackageBean) packages.get(position))
                            .getQymzCount()
                            + context.getResources().getString(R.string.ci));
        }
        // OrgerZz controls the transfer line.
        if ("0".equals(((VipPackageBean) packages.get(position))
                .getOrgerZz())) {
            viewHolder.transferLayout.setVisibility(View.GONE);
        } else {
            viewHolder.transferLayout.setVisibility(View.VISIBLE);
            viewHolder.transferCountView
                    .setText(((VipPackageBean) packages.get(position))
                            .getOrgerZz()
                            + context.getResources().getString(R.string.ci));
        }
        // OrgerHz controls the other-consult line, the last of the six checks.
        if ("0".equals(((VipPackageBean) packages.get(position))
                .getOrgerHz())) {
            viewHolder.otherConsultLayout.setVisibility(View.GONE);
        } else {
            viewHolder.otherConsultLayout.setVisibility(View.VISIBLE);
            viewHolder.otherConsultCountView
                    .setText(((VipPackageBean) packages.get(position))
                            .getOrgerHz()
                            + context.getResources().getString(R.string.ci));
        }
        // When the row was recycled, this is the same view that came in, now rebound to this
        // position's package.
        return convertView;
    }

}
