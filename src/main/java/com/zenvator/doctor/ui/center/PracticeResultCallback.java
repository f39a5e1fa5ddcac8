/*
 * Handler.Callback that rebuilds the practice list in PrainStitutionsActivity from a fetched map.
 * The first practice goes in first, an in-review practice is shown in a header above the list, and
 * the other practices follow. Every message ends by closing the progress dialog. Returning false
 * lets the owning Handler's own handleMessage run afterwards.
 */
package com.zenvator.doctor.ui.center;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvator.doctor.model.PracticeBean;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Map;

class PracticeResultCallback implements Handler.Callback {
    final PrainStitutionsActivity activity;

    PracticeResultCallback(PrainStitutionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.inReView.setVisibility(View.GONE);
                // The header and adapter are reset before refilling, so a repeated result never
                // stacks a second header or duplicates rows.
                activity.listView.removeHeaderView(activity.headerView);
                // The first row is enabled only when doctorId is empty; an in-review entry later
                // overrides this to disabled.
                activity.adapter.setFirstItemEnabled(ScreenUtils.isEmpty(activity.doctorId));
                activity.adapter.clear();
                // Reads the keys firstPractice, inReview and otherPractice; a missing key yields
                // null and that part is skipped.
                Map<String, Object> maps = (Map<String, Object>) msg.obj;
                PracticeBean firstPractice = (PracticeBean) maps.get("firstPractice");
                PracticeBean inReview = (PracticeBean) maps.get("inReview");
                ArrayList<PracticeBean> otherPracticeList = (ArrayList<PracticeBean>) maps.get("otherPractice");
                if(firstPractice != null) {
                    activity.adapter.add(firstPractice);
                }

                if (inReview != null) {
                    activity.inReView.setVisibility(View.VISIBLE);
                    activity.oneLevelNameView.setText(inReview.getOneLevelName());
                    activity.secLevelNameView.setText(inReview.getSecLevelName());
                    // The header is added with isSelectable false, so taps on it are not delivered
                    // as item clicks.
                    activity.listView.addHeaderView(activity.headerView, null, false);
                    activity.adapter.setFirstItemEnabled(false);
                    activity.adapter.notifyDataSetChanged();
                }
                if (otherPracticeList != null && otherPracticeList.size() > 0) {
                    activity.adapter.addAll(otherPracticeList);
                }
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;

        }
        activity.dismissProgressDialog();
        return false;
    }
}
