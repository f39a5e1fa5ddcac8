/*
 * Returns the chosen specialities to the caller as a Serializable "select_speciality" extra with
 * RESULT_OK and closes the activity, unless more than ten are selected, in which case a toast is
 * shown and the activity stays open.
 */
package com.zenvator.doctor.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.R;

import java.io.Serializable;

class ConfirmSelectionClickListener implements View.OnClickListener {

    final SearchSpecialityActivity activity;

    ConfirmSelectionClickListener(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedSpecialities.size() > 10) {
            activity.playShortToast(R.string.search_speciality_select_null_more_ten_toast);
        } else {
            Intent data = new Intent();
            data.putExtra("select_speciality", (Serializable) activity.selectedSpecialities);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

}
