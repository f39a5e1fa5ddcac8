/*
 * Starts a patient search when Enter is pressed in the search box, hiding the soft keyboard first.
 */
package com.zenvator.doctor.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PatientListKeyListener implements View.OnKeyListener {

    private final PatientListActivity activity;

    PatientListKeyListener(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event counts, so one press searches once instead of on both down and
        // up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from whichever view has focus in activity.context, which must
            // be an Activity with a focused view.
            imm.hideSoftInputFromWindow(((Activity) (activity.context)).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            activity.searchPatients();
        }
        // Returning false lets the view still handle the key itself.
        return false;
    }
}
