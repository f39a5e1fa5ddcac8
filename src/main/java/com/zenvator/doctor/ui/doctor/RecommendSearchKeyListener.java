/*
 * Runs a search when Enter is pressed down in SelectRecommendDoctorActivity's search box. The
 * keyboard is hidden first. Empty text only shows a toast. Otherwise the activity switches to the
 * search tab and calls searchDoctors.
 */
package com.zenvator.doctor.ui.doctor;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvator.doctor.R;

class RecommendSearchKeyListener implements View.OnKeyListener {
	final SelectRecommendDoctorActivity activity;

	@Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if(keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity)activity.context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String s = activity.searchInput.getText().toString();
            if("".equals(s)) {
                activity.playShortToast(R.string.search_doctor_content_null_toast);
            } else {
            	// 切换到搜索页
            	activity.switchTab(activity.TAB_SEARCH);
            	
                // switchTab(TAB_SEARCH) has already hidden the tab bar and the friend and platform
                // layouts. The reply routed through searchHandler therefore fills the visible
                // result list.
                activity.searchDoctors(s);
                activity.searchDeleteView.setVisibility(View.VISIBLE);
            }
        }
        // Returning false leaves the key event unconsumed, so the text field still receives it.
        return false;
    }
	
	RecommendSearchKeyListener(SelectRecommendDoctorActivity activity) {
		this.activity = activity;
	}
}
