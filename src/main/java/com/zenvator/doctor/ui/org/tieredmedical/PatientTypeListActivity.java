/*
 * Hosts MyPatientTypeFragment in select mode inside R.id.contentLayout. It serves as the patient
 * picker that AddTieredMedicalActivity opens with request code 0 and reads back as the "patient"
 * extra.
 */
package com.zenvator.doctor.ui.org.tieredmedical;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.consult.MyPatientTypeFragment;

public class PatientTypeListActivity extends MobileMedicalActivity {
    @Override
    public void initHolder() {
        setSubPageTitle(R.string.consult_select_patient, true);
    }

    @Override
    public void initData() {
        MyPatientTypeFragment fragment = new MyPatientTypeFragment();
        fragment.setSelectMode(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes any fragment already in the container, so only this one is shown.
        transaction.replace(R.id.contentLayout, fragment);
        transaction.commit();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initLayoutParams() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_patient_type;
    }
}
