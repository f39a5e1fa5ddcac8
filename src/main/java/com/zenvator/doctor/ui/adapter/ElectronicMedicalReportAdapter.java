/*
 * Feeds a list of medical report rows from ElectronicMedicalReportBean items. getView inflates a
 * row and caches its four views in an ElectronicMedicalReportHolder only when no recycled view is
 * given. Unlike the diagnosis-history adapter, it rebuilds every layout parameter and text size on
 * each call. It then fills in the check date, the report file name and the hospital name for that
 * position. setItems replaces the list, and the change shows after notifyDataSetChanged.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ElectronicMedicalReportBean;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子病历报告adapter
 */
public class ElectronicMedicalReportAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Elements are cast to ElectronicMedicalReportBean in getView; the list starts empty, so
     * nothing shows before setItems is called.
     */
    private List items = new ArrayList();

    public ElectronicMedicalReportAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the report bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ElectronicMedicalReportHolder holder = null;
        if (convertView == null) {
            holder = new ElectronicMedicalReportHolder(this);
            // Inflated without a parent, so sizes come from the parameters set in code below.
            convertView = inflater.inflate(R.layout.view_electronic_medicalrecord_listview_item, null);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
            holder.time = (TextView) convertView.findViewById(R.id.tvElectronicMedicalrecordTime);
            holder.textLabel = (TextView) convertView.findViewById(R.id.tvElectronicMedicalrecordTextLable);
            holder.text = (TextView) convertView.findViewById(R.id.tvElectronicMedicalrecordText);
            convertView.setTag(holder);
        } else {
            holder = (ElectronicMedicalReportHolder) convertView.getTag();
        }

        // These parameters are rebuilt on every bind, for new and recycled rows alike: the row is
        // 120 scaled units high, then time, file name and hospital name get fixed widths of 150,
        // 130 and 330.
        LinearLayout.LayoutParams linenameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(120));
        holder.infoLayout.setLayoutParams(linenameParams);

        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(150),
                ViewGroup.LayoutParams.MATCH_PARENT);
        timeParams.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(10), 0);
        holder.time.setLayoutParams(timeParams);


        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(130),
                ViewGroup.LayoutParams.MATCH_PARENT);
        nameParams.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(40), 0);
        holder.textLabel.setLayoutParams(nameParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(330),
                ViewGroup.LayoutParams.MATCH_PARENT);
        textParams.setMargins(ScreenUtils.scaleWidth(0), 0, ScreenUtils.scaleWidth(20), 0);
        holder.text.setLayoutParams(textParams);

        // The time uses a smaller text size, 26, than the two other views at 30.
        ScreenUtils.applyTextSize(holder.time, 26);
        ScreenUtils.applyTextSize(holder.textLabel, 30);
        ScreenUtils.applyTextSize(holder.text, 30);
        
        // The check time is passed straight to DateUtils.formatDayOfTimestamp with no parsing
        // here.
        holder.time.setText(DateUtils.formatDayOfTimestamp(((ElectronicMedicalReportBean)items.get
                (position)).getReportCheckTime()));
        // textLabel shows the report file name and text shows the hospital name.
        holder.textLabel.setText(((ElectronicMedicalReportBean)items.get(position)).getReportFileName());
        holder.text.setText(((ElectronicMedicalReportBean)items.get(position)).getReportHospitalName());
        return convertView;
    }

}
