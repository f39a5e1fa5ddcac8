/*
 * Confirm-button action for the certification dialog shown by startIfCertificated. It opens
 * ProfessionalCertificationActivity with the extra "from" set to "CenterFragment", then dismisses
 * the dialog through the fragment.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.ui.register.ProfessionalCertificationActivity;

class CertificationClickListener implements View.OnClickListener {

    final CenterFragment fragment;

    CertificationClickListener(CenterFragment centerFragment) {
        fragment = centerFragment;
    }

    @Override
    public void onClick(View view) {
        final Intent certificationIntent = new Intent(fragment.context, ProfessionalCertificationActivity.class);
        certificationIntent.putExtra("from", "CenterFragment");
        fragment.startActivity(certificationIntent);
        fragment.dismissDialog();
    }
}
