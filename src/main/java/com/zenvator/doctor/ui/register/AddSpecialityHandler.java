/*
 * Reacts to two message codes for the speciality screen. Code 1005 closes the progress dialog,
 * shows the edit-success toast, returns the selected list to the caller with RESULT_OK and
 * finishes the activity. Code 1006 closes the dialog and toasts the text of msg.obj. Any other
 * code is ignored.
 */
package com.zenvator.doctor.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

import java.io.Serializable;

class AddSpecialityHandler extends Handler {
    final AddSpecialityActivity activity;

    AddSpecialityHandler(AddSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                activity.dismissProgressDialog();
                activity.playLongToast(activity.getResources().getString(R.string.edit_success_toast));
                activity.intent = new Intent(activity.context, AddSpecialityActivity.class);
                Bundle bundle = new Bundle();
                // The list goes back under "select_speciality", the key the profile screen reads
                // for its speciality request. The cast throws ClassCastException if the list's
                // runtime type is not Serializable.
                bundle.putSerializable("select_speciality", (Serializable) activity.selectedList);
                bundle.putString("from", "AddSpecialityActivity");
                activity.intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, activity.intent);
                activity.finish();
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playLongToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
