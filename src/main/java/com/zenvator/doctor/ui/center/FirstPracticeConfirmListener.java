/*
 * OK action of the practice-update confirmation dialog. It sends the four selected areas in a
 * PracticeUpdateRequest whose reply goes to the activity's handler, then shows a progress dialog
 * while the request runs.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

import com.zenvator.doctor.request.PracticeUpdateRequest;

class FirstPracticeConfirmListener implements View.OnClickListener {
    final FirstPracticeSaveClickListener android;

    FirstPracticeConfirmListener(FirstPracticeSaveClickListener listener) {
        android = listener;
    }

    public void onClick(View v) {
        PracticeUpdateRequest reqPracticeUpdateRequest = new PracticeUpdateRequest(v.getContext(), android.activity.handler);
        reqPracticeUpdateRequest.setAreas(android.activity.areaOne, android.activity.areaTwo,
                android.activity.areaThree, android.activity.areaFour);
        reqPracticeUpdateRequest.startAsync();
        android.activity.playProgressDialog(v.getContext());
    }
}
