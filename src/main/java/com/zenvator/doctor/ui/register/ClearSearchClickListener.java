/*
 * Resets the speciality search: clears the text and keyword, hides the search result list and
 * empty message, and shows the room's speciality list only if it has rows.
 */
package com.zenvator.doctor.ui.register;

import android.view.View;

import com.zenvator.doctor.model.SpecialityBean;

class ClearSearchClickListener implements View.OnClickListener {
    final SearchSpecialityActivity activity;

    ClearSearchClickListener(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
        activity.keyword = "";
        activity.icdList.setVisibility(View.GONE);
        activity.emptyText.setVisibility(View.GONE);

        if (activity.specialityAdapter.getCount() > 0) {
            activity.specialityList.setVisibility(View.VISIBLE);
        } else {
            activity.specialityList.setVisibility(View.GONE);
        }
        // Check marks are rebuilt from the selected specialities by icd id, because selections may
        // have changed while search results were shown.
        activity.specialityList.clearChoices();
        for (int i = 0; i < activity.specialityAdapter.getCount(); i++) {
            SpecialityBean bean = (SpecialityBean) activity.specialityAdapter.getItem(i);
            for (SpecialityBean s : activity.selectedSpecialities) {
                if (s.getIcdId().equals(bean.getIcdId())) {
                    activity.specialityList.setItemChecked(i, true);
                    break;
                }
            }
        }
    }

}
