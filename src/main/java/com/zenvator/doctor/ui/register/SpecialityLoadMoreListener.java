/*
 * When the search list asks for more, loads the next page of keyword results with no room id,
 * using icdPageIndex and without the first-page flag.
 */
package com.zenvator.doctor.ui.register;

import com.zenvator.doctor.widget.Callback;

class SpecialityLoadMoreListener implements Callback {

    final SearchSpecialityActivity activity;

    SpecialityLoadMoreListener(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.loadSpecialities("", activity.keyword, activity.icdPageIndex, false);
    }
}
