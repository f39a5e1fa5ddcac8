/*
 * Keeps the selected specialities in step with check marks in the search result list. The row is
 * already toggled when this runs, so an unchecked row removes the first selection with the same
 * icd id, and a checked row is added while fewer than ten are selected; otherwise the check is
 * undone and a toast warns of the limit.
 */
package com.zenvator.doctor.ui.register;

import android.view.View;
import android.widget.AdapterView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SpecialityBean;

class SpecialityItemClickListener implements AdapterView.OnItemClickListener {

    final SearchSpecialityActivity activity;

    SpecialityItemClickListener(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        boolean isChecked = activity.icdList.isItemChecked(position);
        SpecialityBean speciality = (SpecialityBean) activity.icdAdapter.getItem(position);
        if (!isChecked) {
            for (SpecialityBean selected : activity.selectedSpecialities) {
                if (selected.getIcdId().equals(speciality.getIcdId())) {
                    activity.selectedSpecialities.remove(selected);
                    break;
                }
            }
        } else {
            if (activity.selectedSpecialities.size() < 10) {
                activity.selectedSpecialities.add(speciality);
            } else {
                activity.icdList.setItemChecked(position, false);
                activity.playShortToast(R.string.search_speciality_too_more_toast);
            }
        }
    }
}
