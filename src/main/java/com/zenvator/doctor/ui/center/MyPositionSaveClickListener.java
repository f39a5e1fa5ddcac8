/*
 * Save button handler for the title list. It turns the checked row into an adapter index, then
 * either closes the screen when the title is unchanged or asks for confirmation before updating.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;
import android.widget.ListView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.TitleBean;

class MyPositionSaveClickListener implements View.OnClickListener {
    final MyPositionActivity activity;

    MyPositionSaveClickListener(MyPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        int checkedPosition = activity.positionListView.getCheckedItemPosition();
        // No checked row means no action.
        if (checkedPosition == ListView.INVALID_POSITION) {
            return;
        }
        // Subtracting the header views gives the adapter index; with one header, a checked list
        // position of 4 is adapter item 3.
        int position = checkedPosition
                - activity.positionListView.getHeaderViewsCount();
        if (((TitleBean) activity.positionAdapter.getItem(position)).getTitleId()
                .equals(activity.titleBean.getTitleId())) {
            activity.finish();
            return;
        }
        // The index is handed to the confirm listener; cancel has no listener.
        activity.setDialogStyle(activity.getString(R.string.update_title_note),
                activity.getString(R.string.note_warm), activity
                        .getString(R.string.cancel), null, activity
                        .getString(R.string.ok), new MyPositionConfirmListener(this, position));
    }
}
