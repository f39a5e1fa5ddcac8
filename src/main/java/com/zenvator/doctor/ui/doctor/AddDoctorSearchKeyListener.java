/*
 * Starts a doctor search from AddDoctorActivity's search box when Enter is pressed. The soft
 * keyboard is hidden first. An empty query only shows a toast. Otherwise a
 * DoctorRelationListRequest is sent, its reply goes to searchHandler, and the tab content is
 * swapped for the search result panel while the progress dialog shows.
 */
package com.zenvator.doctor.ui.doctor;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvator.doctor.R;
import com.zenvator.doctor.request3.DoctorRelationListRequest;

class AddDoctorSearchKeyListener implements View.OnKeyListener {

    final AddDoctorActivity activity;

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-down half of Enter acts, so one press sends one request rather than two.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    ((Activity) activity.context).getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            String s = activity.searchInput.getText().toString();
            // The text is not trimmed, so a query made only of spaces is still sent.
            if ("".equals(s)) {
                activity.playShortToast(R.string.search_doctor_content_null_toast);
            } else {
                DoctorRelationListRequest doctorrelationlistrequest = new DoctorRelationListRequest(
                        activity.searchHandler, activity.context);
                doctorrelationlistrequest.setQuery(1, 100, null, null, s);
                doctorrelationlistrequest.sendRequest();
                // The progress dialog opened here is closed by AddDoctorSearchHandler when the
                // reply arrives.
                activity.playProgressDialog(activity.context);
                // 当前搜索添加医生
                activity.tabContentLayout.setVisibility(View.GONE);
                activity.searchResultPanel.setVisibility(View.VISIBLE);
            }
        }
        // Returning false leaves the key event unconsumed, so the view still handles it normally.
        return false;
    }

    /**
     * 添加键盘控制 按下键盘enter键实现搜索功能
     */
    AddDoctorSearchKeyListener(AddDoctorActivity activity) {
        this.activity = activity;
    }
}
