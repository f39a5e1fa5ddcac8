/*
 * Whenever the dialog it is attached to closes, hides the mask and resets the title arrow to
 * pointing down. This undoes what the dropdown click sets when it opens the room dialog.
 */
package com.zenvator.doctor.ui.register;

import android.content.DialogInterface;
import android.view.View;

class PopupDismissListener implements DialogInterface.OnDismissListener {
    final SearchSpecialityActivity activity;

    PopupDismissListener(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.mask.setVisibility(View.GONE);
        activity.titleText.setCompoundDrawables(null, null, activity.arrowDown, null);
    }
}
