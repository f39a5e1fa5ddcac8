/*
 * Lists PatientNoteBean entries as rows that pair a doctor name with note content. getView
 * inflates view_medicaldetail_listview_item only when no view is recycled and keeps the child
 * views in a PatientNoteViewHolder tag. On every bind it resets the divider height, paddings,
 * content width and scaled text sizes before setting the text. setItems swaps the list reference
 * without notifying observers.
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
import com.zenvator.doctor.model.PatientNoteBean;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *病人【就诊建议】
 */
public class PatientNoteAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items = new ArrayList();

    public PatientNoteAdapter(Context context) {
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
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PatientNoteViewHolder holder;
        if (view == null) {
            holder = new PatientNoteViewHolder(this);
            view = inflater.inflate(R.layout.view_medicaldetail_listview_item, null);
            holder.layout = (LinearLayout) view.findViewById(R.id.ItemMedicalDetailLayout);
            holder.doctorName = (TextView) view.findViewById(R.id.tvMedicalDetailDocName);
            holder.content = (TextView) view.findViewById(R.id.tvMedicalDetailDocDescription);
            holder.divider = view.findViewById(R.id.vMedicalDetailDocNameLine);
            view.setTag(holder);
        } else {
            holder = (PatientNoteViewHolder) view.getTag();
        }

        LinearLayout.LayoutParams layoutParams;
        // Layout params are rebuilt on every bind: a full-width divider two scaled units tall and
        // a wrap-content row with ten units of vertical padding.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        holder.divider.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.layout.setLayoutParams(layoutParams);
        holder.layout.setPadding(0, ScreenUtils.scaleHeight(10), 0, ScreenUtils.scaleHeight(10));
        holder.content.setPadding(0, 0, ScreenUtils.scaleWidth(10), 0);
        // Changes the width on the content view's current params in place; the fixed scaled width
        // of 540 makes long notes wrap instead of widening the row.
        holder.content.getLayoutParams().width = ScreenUtils.scaleWidth(540);

        ScreenUtils.scaleTextSize(holder.doctorName, 30);
        ScreenUtils.scaleTextSize(holder.content, 30);
        // Concatenating with an empty string turns a null name or content into the text "null"
        // instead of throwing.
        holder.doctorName.setText(((PatientNoteBean) (items.get(i))).getDoctorName() + "");
        holder.content.setText(((PatientNoteBean) (items.get(i))).getContent() + "");
        return view;
    }

}
