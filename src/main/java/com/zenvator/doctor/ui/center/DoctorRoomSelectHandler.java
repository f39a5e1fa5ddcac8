/*
 * Handles the room-list reply for EditDoctorInfoActivity. It replaces the activity's roomList with
 * the received list, then either opens a picker when there are several rooms or fills in the only
 * room directly. Error replies (1006) show their text, and any exception while a list is handled
 * shows a generic failure toast.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.view.MySelectDialogActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

class DoctorRoomSelectHandler extends Handler {
    final EditDoctorInfoActivity activity;

    DoctorRoomSelectHandler(EditDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                try {
                    // A null object, or one whose text is empty, leaves the current roomList and
                    // views untouched.
                    if (msg != null && msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        activity.roomList.clear();
                        activity.roomList = (List<HashMap<String, String>>) msg.obj;
                        // The picker opens only for a list of more than one room and only when both pending
                        // flags are set. Both flags are cleared afterwards, so a later reply does
                        // not open it again. Its result comes back under request code 9.
                        if (activity.roomList.size() > 1
                                && activity.pendingRoomSelect && activity.pendingListLoad) {
                            Intent intent = new Intent(activity.context, MySelectDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", MySelectDialogActivity.TYPE_LIST_WITH_KEY);
                            // The current firstRoomId goes in as old_data_id, and id_key tells the
                            // picker which map key holds each row's id.
                            bundle.putString("old_data_id", activity.firstRoomId);
                            bundle.putString("id_key", "roomId");
                            bundle.putString("title", activity.context.getString(R.string.personal_info_my_room_hint));
                            bundle.putSerializable("data", (Serializable) activity.roomList);
                            intent.putExtras(bundle);
                            activity.startActivityForResult(intent, 9);
                            activity.pendingRoomSelect = false;
                            activity.pendingListLoad = false;
                        }
                        // A single room skips the picker: its Name fills the first room view, its
                        // roomId becomes firstRoomId, and the secondary rooms for it are
                        // requested. An empty list matches neither branch and changes no views.
                        if (activity.roomList != null && activity.roomList.size() == 1) {
                            activity.room1View.setText(activity.roomList.get(0).get("Name"));
                            activity.firstRoomId = activity.roomList.get(0).get("roomId");
                            activity.requestSecondaryRoomsForRoom();
                        }
                    }
                } catch (Exception e) {
                    // Catches any failure above, including a payload that is not a list of maps,
                    // and reports it as a service failure.
                    activity.playShortToast(R.string.get_service_message_failure);
                }
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

}
