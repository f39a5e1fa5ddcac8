/*
 * Caches one package row's icon, count, title, arrow and divider views for reuse.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 会员服务包适配器使用的视图绑定器
 */
class VipPackageViewHolder {
    View icon;
    TextView countView;
    TextView titleView;
    View pointView;
    View belowLine;

}
