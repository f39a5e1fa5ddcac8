/*
 * Reacts to the doctor VIP-change broadcast by showing MyPatientTypeFragment's progress dialog and
 * fetching its category counts again; the fragment registers it in initData and unregisters it in
 * onDestroy.
 */
package com.zenvator.doctor.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyPatientTypeVipReceiver extends BroadcastReceiver {

    private final MyPatientTypeFragment fragment;

    MyPatientTypeVipReceiver(MyPatientTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("zenvator_push_vip_change_receiver_doctor".equals(intent.getAction())) {
            // MyPatientTypeHandler dismisses this dialog once the reply arrives.
            fragment.playProgressDialog(fragment.context);
            fragment.loadVipPackages();
        }
    }
}
