/*
 * On Enter key down, hides the soft keyboard and takes the trimmed text as the keyword; a
 * non-empty keyword resets the search page to 1, swaps the room's list for the search result list
 * and loads the first page of matches with no room id.
 */
package com.zenvator.doctor.ui.register;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {

    final SearchSpecialityActivity activity;

    SearchKeyListener(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            activity.keyword = activity.searchEdit.getText().toString().trim();
            if (!"".equals(activity.keyword)) {
                activity.icdPageIndex = 1;
                activity.specialityList.setVisibility(View.GONE);
                activity.icdList.setVisibility(View.VISIBLE);
                activity.loadSpecialities("", activity.keyword, activity.icdPageIndex, true);
            }
            // Returns false in every case, so the Enter event still reaches the edit text's own
            // handling.
            return false;
        }
        return false;
    }
}
