/*
 * Marks the VIP package activity as changed whenever text is edited in one of its tracked fields;
 * each watcher instance is tied to the single EditText passed to its constructor.
 */
package com.zenvator.doctor.ui.center;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class VipPackageTextWatcher implements TextWatcher {

    final AddAndUpateVipServicePackageActivity activity;
    private EditText editText;

    public VipPackageTextWatcher(AddAndUpateVipServicePackageActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fields are matched by reference against nine activity fields, and every match sets the
        // same flag, so an EditText not among them leaves changed untouched; this watcher only
        // ever sets the flag and never clears it.
        if (editText == activity.moneyEdit) {
            activity.changed = true;
        } else if (editText == activity.goOnTimeEdit) {
            activity.changed = true;
        } else if (editText == activity.patientNumberEdit) {
            activity.changed = true;
        } else if (editText == activity.onlineConsultEdit) {
            activity.changed = true;
        } else if (editText == activity.leaveMessageEdit) {
            activity.changed = true;
        } else if (editText == activity.selfConsultationEdit) {
            activity.changed = true;
        } else if (editText == activity.friendConsultationEdit) {
            activity.changed = true;
        } else if (editText == activity.organizationTransferEdit) {
            activity.changed = true;
        } else if (editText == activity.organizationGroupEdit) {
            activity.changed = true;
        }
    }

}
