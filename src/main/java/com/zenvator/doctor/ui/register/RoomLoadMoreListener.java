/*
 * When the room's speciality list asks for more, loads the next page for the selected room with no
 * keyword, using pageIndex and without the first-page flag.
 */
package com.zenvator.doctor.ui.register;

import com.zenvator.doctor.widget.Callback;

class RoomLoadMoreListener implements Callback {

    final SearchSpecialityActivity activity;

    RoomLoadMoreListener(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        activity.loadSpecialities(activity.selectedRoom.getId(), "", activity.pageIndex, false);
    }

}
