/*
 * Receives the result of an area search and stores province, city, hospital and room, in that
 * order, in the activity's four area fields.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;

import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.ui.doctor.SearchResultListener;

class FirstPracticeSelectCallback implements SearchResultListener {
    final FirstPracticeActivity activity;

    FirstPracticeSelectCallback(FirstPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Intent data) {
        activity.areaOne = (AreaBean) data.getSerializableExtra("province");
        activity.areaTwo = (AreaBean) data.getSerializableExtra("city");
        activity.areaThree = (AreaBean) data.getSerializableExtra("hospital");
        activity.areaFour = (AreaBean) data.getSerializableExtra("room");
        // Only two names are shown: the first level view gets the hospital and the second gets the
        // room.
        activity.oneLevelView.setText(activity.areaThree.getAreaName());
        activity.secLevelView.setText(activity.areaFour.getAreaName());
    }
}
