/*
 * On an Enter key-down, hides the soft keyboard. It then shows a hint toast for an empty keyword,
 * or switches to the search tab, runs searchDoctors with the typed text and shows the clear-search
 * view.
 */
package com.zenvator.doctor.ui.doctor;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvator.doctor.R;

/**
 * Listen to key event (Enter) to hide input
 * keyboard and initiate search.
 */
class SearchKeyListener implements View.OnKeyListener {
    final SelectDoctorActivity activity;

    SearchKeyListener(SelectDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // If the event is a key-down event on the "enter" button
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // activity.context is cast to Activity, and getCurrentFocus must return a view here or
            // this call throws.
            imm.hideSoftInputFromWindow(((Activity) activity.context)
                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String keyword = activity.searchEdit.getText().toString();
            if ("".equals(keyword)) {
                activity.playShortToast(R.string.search_doctor_content_null_toast);
            } else {
                activity.switchTab(activity.TAB_SEARCH);
                activity.searchDoctors(keyword);
                activity.searchDeleteView.setVisibility(View.VISIBLE);
            }
            // Both paths return false, so the key event is never marked consumed and other
            // handlers still see it.
            return false;
        }
        return false;
    }
}
