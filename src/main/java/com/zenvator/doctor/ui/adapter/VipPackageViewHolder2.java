/*
 * Caches the views of one VIP package row. These are the header (icon, name and price), the
 * valid-time line, and six service lines (lz, consult, self order, parent order, transfer and
 * other consult), each with a layout, label, count and icon. VipPackageAdapter2 fills every field
 * once after inflation and reuses them for each later bind.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VipPackageViewHolder2 {
    LinearLayout serviceTitle;
    TextView serviceIcon;
    TextView serviceName;
    View divider;
    TextView validTimeTitle;
    TextView validTime;
    LinearLayout serviceInfo;
    TextView servicePrice;
    LinearLayout validTimeLayout;
    LinearLayout consultLayout;
    LinearLayout lzLayout;
    LinearLayout selfOrderLayout;
    LinearLayout parentOrderLayout;
    LinearLayout otherConsultLayout;
    LinearLayout transferLayout;
    TextView lzView;
    TextView consultView;
    TextView selfOrderView;
    TextView parentOrderView;
    TextView otherConsultView;
    TextView transferView;
    TextView lzCountView;
    TextView consultCountView;
    TextView selfOrderCountView;
    TextView parentOrderCountView;
    TextView otherConsultCountView;
    TextView transferCountView;
    TextView lzIcon;
    TextView consultIcon;
    TextView selfOrderIcon;
    TextView parentOrderIcon;
    TextView transferIcon;
    TextView otherConsultIcon;
}
