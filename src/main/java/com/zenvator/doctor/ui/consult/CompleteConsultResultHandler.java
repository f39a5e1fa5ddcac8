/*
 * Closes out a session on the consult-completion screen once the server replies. Codes 1005, 1062
 * and 1066 send closing messages to imId, write a completed status into the contact row with that
 * im_id, update the contact relation and finish the activity. Codes 1063 and 1067 toast a timeout,
 * write a status, send nothing and finish. Codes 1006, 1065 and 1068 only toast the payload text.
 * The progress dialog is closed after every code.
 */
package com.zenvator.doctor.ui.consult;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.NewDBHelper;

class CompleteConsultResultHandler extends Handler {
    final CompleteConsultActivity activity;

    CompleteConsultResultHandler(CompleteConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A fresh ContentValues is built for each message, so each update holds only the columns
        // its own branch puts.
        ContentValues values = new ContentValues();
        switch (msg.what) {
            case 1005:
                // The exit_chat_window_doctor action is broadcast first, so receivers of that
                // action get it before this screen finishes.
                Intent intent = new Intent("exit_chat_window_doctor");
                activity.sendBroadcast(intent);
                // The opinion is read from the edit box when the reply arrives. The numeric pair
                // 0, 1 here differs from the 1, 2 and 1, 3 pairs used by the 1062 and 1066
                // branches.
                activity.sendAdMessage(activity.imId, activity.opinionEdit.getText().toString(), 0, 1, activity.rType, activity.accountChooser);
                values.put("status", activity.getString(R.string.sz_complete));
                values.put("status_consult", activity.getString(R.string.sz_complete));
                values.put("isConsult", true);
                // im_id is matched against imId as a bound argument. If no row has that id,
                // nothing is written, but the screen still finishes.
                activity.context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values, " im_id =?", new String[]{activity.imId});
                activity.updateContactRelation();
                activity.finish();
                break;
            case 1006:
                activity.playShortToast(msg.obj.toString());
                break;
            // This reloads the home schedule list, sends the ad and IM closing messages, then
            // records zz_complete under status and status_referral along with the isReferral flag.
            case 1062:
                MobileMedicalHomeActivity.loadScheduleList();
                activity.sendAdMessage(activity.imId, activity.opinionEdit.getText().toString(), 1, 2, activity.rType, activity.accountChooser);
                activity.sendIMMessage(activity.imId, activity.context.getResources().getString(R.string.IM_message_6), 1, 2, activity.accountChooser, false);
                values.put("status", activity.getString(R.string.zz_complete));
                values.put("status_referral", activity.getString(R.string.zz_complete));
                values.put("isReferral", true);
                activity.context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values, " im_id =?", new String[]{activity.imId});
                activity.updateContactRelation();
                activity.finish();
                break;
            // This writes the same zz_complete columns as 1062 but sends no messages and does not
            // call updateContactRelation.
            case 1063:
                activity.playShortToast(R.string.complete_cunsult_zz_timeout_toast);
                values.put("status", activity.getString(R.string.zz_complete));
                values.put("status_referral", activity.getString(R.string.zz_complete));
                values.put("isReferral", true);
                activity.context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values, " im_id =?", new String[]{activity.imId});
                activity.finish();
                break;
            // Codes 1065 and 1068 only show the payload's text and leave the screen open.
            case 1065:
                activity.playShortToast(msg.obj.toString());
                break;

            case 1068:
                activity.playShortToast(msg.obj.toString());
                break;
            // This writes the same hz_complete columns as 1066 without marking the local message
            // record or sending any message.
            case 1067:
                activity.playShortToast(R.string.complete_cunsult_hz_timeout_toast);
                values.put("status", activity.getString(R.string.hz_complete));
                values.put("status_consultation", activity.getString(R.string.hz_complete));
                values.put("isConsultation", true);
                activity.context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values, " im_id =?", new String[]{activity.imId});
                activity.finish();
                break;


            case 1066:
                // activity.hzBean must already be set here. Its consultation doctor list id
                // selects the local message record marked complete before the patient list
                // reloads.
                NewDBHelper newDBHelper = NewDBHelper.getInstance(activity.context);
                newDBHelper.completeHzConsultMessage(activity.hzBean.getConsultationDoctorListId());
                MobileMedicalHomeActivity.loadPatientList();
                activity.sendAdMessage(activity.imId, activity.opinionEdit.getText().toString(), 1, 3, activity.rType, activity.accountChooser);
                activity.sendIMMessage(activity.imId, activity.context.getResources().getString(R.string.IM_message_7), 1, 3, activity.accountChooser, false);
                values.put("status", activity.getString(R.string.hz_complete));
                values.put("status_consultation", activity.getString(R.string.hz_complete));
                values.put("isConsultation", true);
                activity.context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, values, " im_id =?", new String[]{activity.imId});
                activity.updateContactRelation();
                activity.finish();
                break;
            default:
                break;
        }
        // Runs after every branch, including those that already called finish().
        activity.dismissProgressDialog();
    }
}
