/*
 * Fills a list of VipPackageBean items as service package rows, each with an icon, a title and a
 * people count. getView inflates view_patient_type_listview_item once for each new row, sizes its
 * icon, title, arrow and divider through ScreenUtils, and tags it with a VipPackageViewHolder.
 * bindItem sets the count from the item but picks the icon and title purely by row position. The
 * list given to setItems must therefore follow the fixed order year, season, month, single pay,
 * attention, group.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * 会员服务包的适配器
 */
public class VipPackageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty, so the list shows nothing until setItems is called.
     */
    private List<VipPackageBean> items = new ArrayList<VipPackageBean>();

    public VipPackageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setItems(List<VipPackageBean> items) {
        // Keeps the given list itself, with no copy; a null list makes getCount throw
        // NullPointerException.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipPackageViewHolder holder;
        if (convertView == null) {
            holder = new VipPackageViewHolder();
            // Inflating with a null parent drops the root's XML layout parameters; the child views
            // get explicit parameters below.
            convertView = inflater.inflate(R.layout.view_patient_type_listview_item, null);
            holder.icon = convertView.findViewById(R.id.vPatientType);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvPatientType);
            holder.countView = (TextView) convertView.findViewById(R.id.tvPatientCount);
            holder.belowLine = convertView.findViewById(R.id.vPatientTypeBelow);
            holder.pointView = convertView.findViewById(R.id.vPatientPoint);

            //小图标
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(110), ScreenUtils.scaleHeight(110));
            // The icon is 110 by 110 scaled units, with margins of 20 at the sides, 18 above and
            // 20 below.
            param.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(18), ScreenUtils.scaleWidth(20),
                    ScreenUtils.scaleHeight(20));
            holder.icon.setLayoutParams(param);

            //服务包名
            LinearLayout.LayoutParams servicePackageTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.titleView.setLayoutParams(servicePackageTextParam);

            //右侧的箭头
            LinearLayout.LayoutParams pointParam = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(16), ScreenUtils.scaleWidth(26));
            pointParam.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
            holder.pointView.setLayoutParams(pointParam);

            //下方的线条
            LinearLayout.LayoutParams belowLineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(1));
            // The divider is indented scaleWidth(150) from the left, past the icon and its
            // margins.
            belowLineParam.setMargins(ScreenUtils.scaleWidth(150), 0, 0, 0);
            holder.belowLine.setLayoutParams(belowLineParam);

            ScreenUtils.setTextSize(holder.countView, 30);
            ScreenUtils.setTextSize(holder.titleView, 34);

            // All styling above runs only for inflated rows; recycled rows come back through
            // getTag already sized.
            convertView.setTag(holder);
        } else {
            holder = (VipPackageViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so count, icon and title are always
        // refreshed.
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(VipPackageViewHolder holder, int position) {
        // android TextUtils.isEmpty covers both null and "", so either shows 0人, while "12" shows
        // 12人.
        if (TextUtils.isEmpty(items.get(position).getPeopleCount())) {
            holder.countView.setText("0人");
        } else {
            holder.countView.setText(items.get(position).getPeopleCount() + "人");
        }
        // The icon and title depend only on position: 0 is year, 1 season, 2 month, 3 single pay,
        // 4 attention and 5 group.
        switch (position) {
            //年服务包
            case 0:
                holder.icon.setBackgroundResource(R.drawable.icon_vip1);
                holder.titleView.setText(context.getResources().getString(R.string.year_service_package));
                break;
            //季服务包
            case 1:
                holder.icon.setBackgroundResource(R.drawable.icon_vip2);
                holder.titleView.setText(context.getResources().getString(R.string.season_service_package));
                break;
            //月服务包
            case 2:
                holder.icon.setBackgroundResource(R.drawable.icon_vip4);
                holder.titleView.setText(context.getResources().getString(R.string.month_service_package));
                break;
            //单次付费服务
            case 3:
                holder.icon.setBackgroundResource(R.drawable.icon_vip3);
                holder.titleView.setText(context.getResources().getString(R.string.single_pay_service));
                break;
            //关注我的服务
            case 4:
                holder.icon.setBackgroundResource(R.drawable.icon_vip5);
                holder.titleView.setText(context.getResources().getString(R.string.attention_me_service));
                break;
            //团队服务包
            case 5:
                holder.icon.setBackgroundResource(R.drawable.icon_vip6);
                holder.titleView.setText(context.getResources().getString(R.string.group_service_package));
                break;
            // Any other position sets neither icon nor title, so the row keeps what its view
            // showed before.
            default:
                break;
        }
    }
}
