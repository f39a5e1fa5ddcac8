/*
 * Opens the profile of the doctor on a referral. A click builds a DoctorBean holding only the
 * referral's doctor id, puts it as a Serializable under "doctor_bean", and starts
 * DoctorInfoActivity through the adapter's context. All other DoctorBean fields stay at their
 * defaults, so the receiving screen gets only the id.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvator.doctor.db.bean.ReferralDetail;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.ui.contacts.DoctorInfoActivity;

class ReferralDoctorClickListener implements View.OnClickListener {
    final ReferralListAdapter adapter;
    final ReferralDetail detail;

    ReferralDoctorClickListener(ReferralListAdapter adapter, ReferralDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // 进入详情页面
        DoctorBean doctorBean = new DoctorBean();
        doctorBean.setId(detail.getDoctorId());
        Intent intent = new Intent(adapter.context, DoctorInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("doctor_bean", doctorBean);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
