/*
 * Handles a tap in the room dialog on the speciality search screen, switching the search to the
 * tapped room and closing the dialog.
 */
package com.zenvator.doctor.ui.register;

import android.view.View;
import android.widget.AdapterView;

import com.zenvator.doctor.model.RoomBean;

class RoomItemClickListener implements AdapterView.OnItemClickListener {
    final SearchSpecialityActivity activity;

    RoomItemClickListener(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoomBean room = (RoomBean) activity.roomAdapter.getItem(position);
        // Tapping the room that is already selected only closes the dialog. A different room
        // resets paging to 1 and clears the keyword, the search box, and the speciality list and
        // its choices. It shows the speciality list instead of the ICD list and reloads page 1 for
        // the new room.
        if (!room.getId().equals(activity.selectedRoom.getId())) {
            activity.selectedRoom = room;
            activity.pageIndex = 1;
            activity.searchEdit.setText("");
            activity.keyword = "";
            activity.titleText.setText(room.getRoomname());
            activity.specialityList.clearChoices();
            activity.specialityAdapter.clear();
            activity.specialityList.setVisibility(View.VISIBLE);
            activity.icdList.setVisibility(View.GONE);
            activity.roomAdapter.setSelectedPosition(position);
            activity.loadSpecialities(room.getId(), "", activity.pageIndex, true);
        }
        // The dialog is dismissed and the arrow reset in both cases.
        activity.roomDialog.dismiss();
        activity.titleText.setCompoundDrawables(null, null, activity.arrowDown, null);
    }
}
