/*
 * Mirrors check marks in the room's speciality list into the selected specialities. The row's
 * state is already toggled here: unchecking removes the entry with the matching icd id, stopping
 * right after removal so the loop never goes on over the changed list; checking adds the
 * speciality while the count is under ten, else reverts the check and shows the limit toast.
 */
package com.zenvator.doctor.ui.register;

import android.view.View;
import android.widget.AdapterView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.SpecialityBean;

class SpecialityListClickListener implements AdapterView.OnItemClickListener {
    final SearchSpecialityActivity activity;

    SpecialityListClickListener(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        boolean isChecked = activity.specialityList.isItemChecked(position);
        SpecialityBean speciality = (SpecialityBean) activity.specialityAdapter.getItem(position);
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
                activity.specialityList.setItemChecked(position, false);
                activity.playShortToast(R.string.search_speciality_too_more_toast);
            }
        }
    }
}
