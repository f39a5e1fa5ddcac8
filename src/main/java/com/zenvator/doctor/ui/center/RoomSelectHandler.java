/*
 * Receives the first-level room list for RefillPersonalInfoActivity and stores it. It then opens a
 * keyed selection dialog, picks the only room automatically, or does both. The dialog returns with
 * request code 9, and an automatic pick goes on to call loadSecondRooms for the next level.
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

class RoomSelectHandler extends Handler {
    final RefillPersonalInfoActivity activity;

    RoomSelectHandler(RefillPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                try {
                    // A null or empty result leaves firstRooms untouched. Any exception inside the
                    // block, such as a failed cast, ends in the get_service_message_failure toast.
                    if (msg != null && msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        // The old list object is emptied before the field points at the new one,
                        // so any other holder of the old list sees it empty.
                        activity.firstRooms.clear();
                        activity.firstRooms = (List) msg.obj;

                        // Both waiting flags must be set for the dialog to open; both are then
                        // cleared, so a later result does not reopen it.
                        if (activity.firstRooms.size() > 0 && activity.awaitingSelection && activity.awaitingLookup) {
                            Intent intent = new Intent(activity.context, MySelectDialogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", MySelectDialogActivity.TYPE_LIST_WITH_KEY);
                            bundle.putString("old_data_id", activity.firstRoomId);
                            bundle.putString("id_key", "roomId");
                            bundle.putString("title", activity.context.getString(R.string.personal_info_my_room_hint));
                            bundle.putSerializable("data", (Serializable) activity.firstRooms);
                            intent.putExtras(bundle);
                            activity.startActivityForResult(intent, 9);
                            activity.awaitingSelection = false;
                            activity.awaitingLookup = false;
                        }
                        // With exactly one room, its Name and roomId fill the form directly; this
                        // also runs when the dialog was just opened.
                        if (activity.firstRooms != null && activity.firstRooms.size() == 1) {
                            activity.room1View.setText((CharSequence) ((HashMap) activity.firstRooms.get(0)).get("Name"));
                            activity.firstRoomId = (String) ((HashMap) activity.firstRooms.get(0)).get("roomId");
                            activity.loadSecondRooms();
                        }
                    }
                } catch (Exception e) {
                    activity.playShortToast(R.string.get_service_message_failure);
                }
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
        }

    }
}
