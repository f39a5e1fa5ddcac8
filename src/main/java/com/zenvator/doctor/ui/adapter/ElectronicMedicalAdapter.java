/*
 * Feeds a list of diagnosis-history rows, each bound from an ElectronicMedicalBean. setItems swaps
 * in the backing list and getCount sizes the list from it. getView inflates a row only when no
 * recycled view is given; it then sets every child's size, margins and text size from ScreenUtils
 * scaled values and caches the child views in an ElectronicMedicalHolder stored as the view tag.
 * On every call it fills the time, name, text and a type label from the bean at that position, so
 * recycled rows keep their layout and only their content changes.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ElectronicMedicalBean;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断历史adapter.
 */
public final class ElectronicMedicalAdapter extends BaseAdapter {

    /**
     * Kept to build the inflater and to resolve the type labels from string resources in getView.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Raw list whose elements getView casts to ElectronicMedicalBean, so any other element type
     * fails with ClassCastException; it starts empty so getCount is 0 before setItems is called.
     */
    private List items = new ArrayList();

    public ElectronicMedicalAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Stores the given reference without copying it or notifying anyone; the list must be non-null
     * for getCount, and the list view refreshes only after notifyDataSetChanged is called.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the bean at that position.
     */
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
        ElectronicMedicalHolder holder = null;
        // Views are looked up and sized only for a freshly inflated row; a recycled row keeps
        // these settings and gets its holder back through the tag.
        if (convertView == null) {
            holder = new ElectronicMedicalHolder(this);
            // Inflated with a null parent, so the root's XML layout parameters are not applied,
            // which is why sizes are set in code below.
            convertView = inflater.inflate(R.layout.view_electronic_medical_listview_item, null);
            holder.opinionLayout = (LinearLayout) convertView.findViewById(R.id.layoutAdvisoryOponion);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.layoutAdvisoryType);
            holder.synthesisLayout = (LinearLayout) convertView.findViewById(R.id.layoutSynthesizeOpinion);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.tvElectronicMedicalTypeLable);
            holder.type = (TextView) convertView.findViewById(R.id.tvElectronicMedicalType);
            holder.time = (TextView) convertView.findViewById(R.id.tvElectronicMedicalTime);
            holder.nameLabel = (TextView) convertView.findViewById(R.id.tvElectronicMedicalNameLable);
            holder.name = (TextView) convertView.findViewById(R.id.tvElectronicMedicalName);
            holder.textLabel = (TextView) convertView.findViewById(R.id.tvElectronicMedicalTextLable);
            holder.text = (TextView) convertView.findViewById(R.id.tvElectronicMedicalText);
            holder.referenceDesc=(TextView)convertView.findViewById(R.id.tv_for_reference_only_desc);
            holder.line1 = convertView.findViewById(R.id.advisoryOpinionLine1);
            holder.line2 = convertView.findViewById(R.id.advisoryOpinionLine2);
            holder.line3 = convertView.findViewById(R.id.advisoryOpinionLine3);
            holder.line4=convertView.findViewById(R.id.advisoryOpinionLine4);
            // AbsListView.LayoutParams is the parameter type a list view expects on its rows: full
            // width, with the height wrapping the content.
            AbsListView.LayoutParams opinionLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.opinionLayout.setLayoutParams(opinionLayoutParams);
            LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleHeight(69));
            timeLayoutParams.setMargins(ScreenUtils.scaleWidth(20), 0, 0, 0);
            holder.time.setLayoutParams(timeLayoutParams);
            LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            typeParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30),
                    ScreenUtils.scaleWidth(20), 0);
            holder.typeLayout.setLayoutParams(typeParams);

            LinearLayout.LayoutParams synthesisParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            synthesisParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30),
                    ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));
            holder.synthesisLayout.setLayoutParams(synthesisParams);

            // line1 receives these parameters, but line1Params, set further down, replaces them,
            // so only that later height and margin take effect.
            LinearLayout.LayoutParams linenameParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
            holder.line1.setLayoutParams(linenameParams);


            // One parameters object is shared by the name, text and type labels, giving each a
            // right margin of 38 scaled units; changing it changes all three.
            LinearLayout.LayoutParams nameLabeltParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nameLabeltParams.setMargins(0, 0, ScreenUtils.scaleWidth(38), 0);
            holder.nameLabel.setLayoutParams(nameLabeltParams);

            holder.textLabel.setLayoutParams(nameLabeltParams);
            holder.typeLabel.setLayoutParams(nameLabeltParams);


            // The type value gets a fixed width of 208 scaled units whatever the length of its
            // text.
            LinearLayout.LayoutParams typeViewParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(208),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.type.setLayoutParams(typeViewParams);

            LinearLayout.LayoutParams line1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleHeight(2));
            line1Params.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
            holder.line1.setLayoutParams(line1Params);

            // line2 and line4 share one parameters object that is 2 scaled units high with no
            // margins.
            LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleHeight(2));
            holder.line2.setLayoutParams(otherParams);

            holder.line4.setLayoutParams(otherParams);

            LinearLayout.LayoutParams line3Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.scaleHeight(30));
            holder.line3.setLayoutParams(line3Params);

            LinearLayout.LayoutParams referParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            referParams.setMargins(0,0,0,ScreenUtils.scaleWidth(20));
            holder.referenceDesc.setLayoutParams(referParams);

            // Every value and label view gets text size 30; referenceDesc keeps the size from its
            // XML.
            ScreenUtils.applyTextSize(holder.time, 30);
            ScreenUtils.applyTextSize(holder.typeLabel, 30);
            ScreenUtils.applyTextSize(holder.nameLabel, 30);
            ScreenUtils.applyTextSize(holder.textLabel, 30);
            ScreenUtils.applyTextSize(holder.type, 30);
            ScreenUtils.applyTextSize(holder.name, 30);
            ScreenUtils.applyTextSize(holder.text, 30);
            convertView.setTag(holder);
        } else {
            holder = (ElectronicMedicalHolder) convertView.getTag();
        }

        // The time field holds a number as a string and is parsed to long for
        // DateUtils.formatDayMillis; Long.parseLong throws NumberFormatException on null or
        // non-numeric text, which fails the whole bind.
        holder.time.setText(DateUtils.formatDayMillis(Long.parseLong(((ElectronicMedicalBean) items.get(position))
                .getElectronicMedicalTime())));
        holder.name.setText(((ElectronicMedicalBean) items.get(position)).getElectronicMedicalName());
        holder.text.setText(((ElectronicMedicalBean) items.get(position)).getElectronicMedicalText());
        // Type codes map to display text: "2" becomes the online consultation string, "40" and
        // "50" both become the collect_consult string, and any other code, such as "7", is shown
        // as it is.
        String type = ((ElectronicMedicalBean) items.get(position)).getElectronicMedicalType();
        if ("2".equals(type)) {
            type = context.getResources().getString(R.string.consult_online_consultation);
        } else if ("40".equals(type)){
            type = context.getResources().getString(R.string.collect_consult);
        } else if ("50".equals(type)) {
            type = context.getResources().getString(R.string.collect_consult);
        }
        holder.type.setText(type);
        return convertView;


    }

}
