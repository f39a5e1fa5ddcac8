/*
 * Applies a room-list result to CompleteDoctorInfoActivity. A 1005 list replaces room1List, and
 * when it holds exactly one entry that room is selected and loadRoomsForHospital is started. 1006
 * shows the error text.
 */
package com.zenvator.doctor.ui.register;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.R;

import java.util.List;
import java.util.Map;

class CompleteDoctorInfoRoomHandler extends Handler {

    final CompleteDoctorInfoActivity activity;

    CompleteDoctorInfoRoomHandler(CompleteDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:

                try {
                    // An empty or missing payload leaves the current list and selection untouched.
                    if (null != msg && null != msg.obj && !TextUtils.isEmpty(msg.obj.toString())) {
                        // The old list object is emptied before the field points at the new one,
                        // so any other holder of the old list sees it empty.
                        activity.room1List.clear();
                        activity.room1List = (List<Map<String, String>>) msg.obj;
                        // With zero or two or more rooms nothing is chosen here, and the next load
                        // is not triggered.
                        if (null != activity.room1List && 1 == activity.room1List.size()) {
                            activity.room1View.setText(activity.room1List.get(0).get("Name"));
                            // The single entry's "Name" value becomes the visible text and its
                            // "roomId" value the stored id.
                            activity.room1Id = activity.room1List.get(0).get("roomId");
                            activity.loadRoomsForHospital();
                        }
                    }
                } catch (Exception e) {
                    // A payload that is not a list, or whose first element is not a map, fails the
                    // cast and ends here with a generic failure toast.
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
