/*
 * Turns a patient-type reply into a single visibility code for the health-record section of
 * PatientDetailsActivityModify.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class PatientDetailsTypeHandler extends Handler {

    private final PatientDetailsActivityModify activity;

    PatientDetailsTypeHandler(PatientDetailsActivityModify activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                // The raw body is kept in emptyText before any parsing.
                activity.emptyText = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    // Types 1 to 3 keep their value unless status is "0", type 4 is kept as it is,
                    // and any other type becomes "0". For example, type "2" with status "1" gives
                    // "2", type "2" with status "0" gives "0", and type "9" gives "0".
                    activity.zeroText = object.getString("type");
                    if ("1".equals(activity.zeroText) || "2".equals(activity.zeroText)
                            || "3".equals(activity.zeroText)) {
                        if ("0".equals(object.getString("status"))) {
                            activity.zeroText = "0";
                        }
                    } else if ("4".equals(activity.zeroText)) {
                        // type 4 is kept whatever its status
                    } else {
                        activity.zeroText = "0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.setHealthRecordVisible(activity.zeroText);
                break;
            default:
                break;
        }
    }
}
