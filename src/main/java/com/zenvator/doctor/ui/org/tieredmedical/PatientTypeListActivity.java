package com.zenvator.doctor.ui.org.tieredmedical;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.consult.MyPatientTypeFragment;

public class PatientTypeListActivity extends BaseActivity {
    @Override
    protected void initViews() {
        initTitle(R.string.consult_select_patient, true);
    }

    @Override
    protected void initData() {
        // AddTieredMedicalActivity reads this screen's result under request code 0 from the
        // "patient" extra.
        MyPatientTypeFragment fragment = new MyPatientTypeFragment();
        fragment.setSelectMode(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Using replace keeps a single fragment in contentLayout.
        transaction.replace(R.id.contentLayout, fragment);
        transaction.commit();
    }

    @Override
    protected void initListeners() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_patient_type;
    }
}
