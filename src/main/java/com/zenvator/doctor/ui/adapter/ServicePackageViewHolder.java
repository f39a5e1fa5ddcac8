/*
 * Plain holder of one package row's views, with no behaviour of its own. The fields are
 * package-private so ServicePackageAdapter, in the same package, writes and reads them directly.
 * The adapter can then reach each view from the row's tag instead of searching the view tree
 * again.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views for one service package, stored as the row's tag. Fields are filled once, when the row
 * is inflated.
 */
class ServicePackageViewHolder {
    TextView typeView;
    TextView timeView;
    TextView priceView;
    TextView followConsultView;
    TextView leaveMessageView;
    TextView selfFaceView;
    TextView friendFaceView;
    TextView treatmentView;
    TextView groupConsultView;
    TextView timeoutView;
    TextView timeValueView;
    TextView salesPeriodValueView;
    TextView salesPeriodView;
    TextView shelfLifeValueView;
    TextView shelfLifeView;
    TextView totalNumberView;
    TextView totalNumberValueView;
    TextView effectiveNumberView;
    TextView effectiveNumberValueView;
    LinearLayout typeLayout;
    LinearLayout timeLayout;
    /**
     * Separators line1 to line11, eleven in all, held like the other views.
     */
    View line1;
    View line2;
    View line3;
    View line4;
    View line5;
    View line6;
    View line7;
    View line8;
    View line9;
    View line10;
    View line11;
    /**
     * Eight section layouts, service1Layout to service8Layout.
     */
    LinearLayout service1Layout;
    LinearLayout service2Layout;
    LinearLayout service3Layout;
    LinearLayout service4Layout;
    LinearLayout service5Layout;
    LinearLayout service6Layout;
    LinearLayout service7Layout;
    LinearLayout service8Layout;
    TextView vipView;
    TextView suizhenView;
    TextView leaveView;
    TextView brmzView;
    TextView qymzView;
    TextView zjzzView;
    TextView zzhjView;
    ImageView typeImage;
    /**
     * The adapter that made this holder, fixed at construction so row code can reach it.
     */
    final ServicePackageAdapter adapter;

    ServicePackageViewHolder(ServicePackageAdapter adapter) {
        this.adapter = adapter;
    }

}
