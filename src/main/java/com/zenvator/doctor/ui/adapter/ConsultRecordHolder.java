/*
 * Holds the views of one consultation record row so getView can bind data to them; the adapter
 * fills the fields after construction and stores the holder as the row's tag.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

 /**咨询记录页面的adapter-holder*/
class ConsultRecordHolder{
    final ConsultRecordAdapter adapter;
    LinearLayout bigLayout;
    LinearLayout oneLayout;
    RelativeLayout twoLayout;

    ImageView avatarView;
    ImageView vipView;
    TextView nameView;
    TextView timeView;
    TextView remarkView;
    TextView friendView;
    TextView overdueView;
    public ImageView lineView;

    ConsultRecordHolder(ConsultRecordAdapter adapter){
        this.adapter = adapter;
    }
}
