/*
 * On each global layout pass of the observed tree, passes patientScrollView's current vertical
 * offset to the activity's onValueChanged, even when no scroll happened.
 */
package com.zenvator.doctor.ui.consult;

import android.view.ViewTreeObserver;

class ScrollPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HealthyRecordsActivity activity;

    ScrollPositionListener(HealthyRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.onValueChanged(activity.patientScrollView.getScrollY());
    }
}
