/*
 * Keeps CompleteDoctorInfoActivity.gender in step with the sex radio group, writing "1" for the
 * man button and "0" for the women button.
 */
package com.zenvator.doctor.ui.register;

import android.widget.RadioGroup;

import com.zenvator.doctor.R;

class CompleteDoctorInfoSexListener implements RadioGroup.OnCheckedChangeListener {
    /** 外类 */
    final CompleteDoctorInfoActivity activity;

    CompleteDoctorInfoSexListener(CompleteDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This reads the group's currently checked id rather than the checkedId argument. When
        // neither listed button is checked, gender keeps its previous value.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_doctor_info_sex_man:
                activity.gender = "1";
                break;
            case R.id.rb_doctor_info_sex_women:
                activity.gender = "0";
                break;
            default:
                break;
        }
    }

}
