/*
 * Delivers PatientGroupTask results to MyPatientTypeFragment: on 1005 the body string goes to
 * parseVipPackages, and for every code, errors included, the progress dialog is then dismissed.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;

class MyPatientTypeHandler extends Handler {

    private final MyPatientTypeFragment fragment;

    MyPatientTypeHandler(MyPatientTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                fragment.parseVipPackages(msg.obj.toString());
                break;
            default:
                break;
        }
        fragment.dismissProgressDialog();
    }
}
