/*
 * Handles the room list load on the activity's handler: what 1005 carries an ArrayList of RoomBean
 * and 1006 an error message. On success an "all rooms" entry with an empty id is put first and
 * selected, the page counter and keyword are reset, and the first page of that room's specialities
 * is requested. The progress dialog is dismissed for every message.
 */
package com.zenvator.doctor.ui.register;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.RoomBean;

import java.util.ArrayList;

class RoomListHandler implements Handler.Callback {
    final SearchSpecialityActivity activity;

    RoomListHandler(SearchSpecialityActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.roomAdapter.clear();
                ArrayList<RoomBean> rooms = (ArrayList<RoomBean>) msg.obj;
                RoomBean room = new RoomBean();
                room.setId("");
                room.setRoomname(activity.getString(R.string.all_room));
                activity.roomAdapter.add(room);
                activity.roomAdapter.addAll(rooms);
                activity.selectedRoom = (RoomBean) activity.roomAdapter.getItem(0);
                activity.pageIndex = 1;
                activity.titleText.setText(activity.selectedRoom.getRoomname());
                activity.searchEdit.setText("");
                activity.keyword = "";

                activity.loadSpecialities(activity.selectedRoom.getId(), "", activity.pageIndex, true);
                break;
            case 1006:
                // On failure an empty-id room is still set, so later loads that call
                // selectedRoom.getId() have a room to read.
                activity.selectedRoom = new RoomBean();
                activity.selectedRoom.setId("");
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        activity.dismissProgressDialog();
        return false;
    }
}
