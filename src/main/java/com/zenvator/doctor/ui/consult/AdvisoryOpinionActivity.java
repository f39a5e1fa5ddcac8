/*
 * Shows a read-only list of entries passed in through the intent, drawn by
 * ElectronicMedicalAdapter. initHolder finds the ListView and gives it full width. initData then
 * fills it from the intent extras, so initHolder must have run first. No listeners are bound.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.adapter.ElectronicMedicalAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdvisoryOpinionActivity extends MobileMedicalActivity {
    private Context context;
    private ListView opinionList;

    /**
     * Starts empty and is replaced by the deserialized list only when the "length" extra is
     * positive.
     */
    private List historyList = new ArrayList();
    private Intent intent;
    private Bundle bundle;
    private ElectronicMedicalAdapter adapter;

    @Override
    public void bindListener() {

    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.advisory_opinion_activity_layout;
    }

    @Override
    public void initData() {
        intent = getIntent();
        // A missing "length" extra defaults to 0, which skips loading the list entirely.
        int length = intent.getIntExtra("length", 0);
        bundle = intent.getExtras();
        if (length > 0) {
            historyList = (List) bundle.getSerializable("medicalHistoryList");
            // An empty list leaves the ListView without any adapter, so nothing is drawn.
            if (historyList.size() > 0) {
                adapter = new ElectronicMedicalAdapter(context);
                adapter.setItems(historyList);
                opinionList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initHolder() {
        setSubPageTitle(context.getResources().getString(R.string.ad_advice), true);
        opinionList = (ListView)findViewById(R.id.lvAdvisoryOpinion);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        opinionList.setLayoutParams(parameter);
    }
}
