/*
 * Opens the room dialog from the title when rooms are loaded, turning the arrow up and showing the
 * mask.
 */
package com.zenvator.doctor.ui.register;

import android.view.View;

class SearchDropdownClickListener implements View.OnClickListener {
    final SearchSpecialityActivity activity;

    SearchDropdownClickListener(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no rooms loaded, the click does nothing. If the dialog is already showing, the
        // click only turns the arrow down and does not dismiss the dialog.
        if (activity.roomAdapter.getCount() > 0) {
            if (!activity.roomDialog.isShowing()) {
                activity.titleText.setCompoundDrawables(null, null, activity.arrowUp, null);
                activity.mask.setVisibility(View.VISIBLE);
                activity.roomDialog.show();
            } else {
                activity.titleText.setCompoundDrawables(null, null, activity.arrowDown, null);
            }
        }
    }
}
