/*
 * Handles a tap on a row of the phone-number list dialog. It takes the number at the tapped index,
 * starts a call to it from the home screen, then closes the dialog.
 */
package com.altara.phone.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class DialNumberItemClickListener implements AdapterView.OnItemClickListener {
    final SipHome home;
    final ArrayList<String> arrayList;
    final Dialog dialog;

    DialNumberItemClickListener(SipHome sipHome, ArrayList<String> arrayList, Dialog dialog) {
        this.home = sipHome;
        this.arrayList = arrayList;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the clicked row, so rows must stay in the same order as arrayList.
        String mobile = this.arrayList.get(position).toString();
        // ACTION_CALL places the call at once instead of opening the dialer, and the tel: scheme
        // makes the number the call target.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
        this.home.startActivity(intent);
        this.dialog.dismiss();

    }
}
