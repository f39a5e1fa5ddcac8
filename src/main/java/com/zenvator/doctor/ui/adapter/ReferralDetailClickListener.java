/*
 * Opens the patient details screen for one referral. A click builds an Intent for
 * ReferralPatientDetailsActivity with the referral's patient id under the "patientId" key and
 * starts it through the adapter's context. The referral is fixed at construction, so each bound
 * row needs its own instance.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvator.doctor.db.bean.ReferralDetail;
import com.zenvator.doctor.ui.message.referral.ReferralPatientDetailsActivity;

class ReferralDetailClickListener implements View.OnClickListener {
    final ReferralListAdapter adapter;
    final ReferralDetail detail;

    ReferralDetailClickListener(ReferralListAdapter adapter, ReferralDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // 进入详情页面
        Intent intent = new Intent(adapter.context, ReferralPatientDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("patientId", detail.getPatientId());
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
