/*
 * Turns the sex radio group on RefillPersonalInfoActivity into the code it stores: "1" for the man
 * button and "0" for the women button.
 */
package com.zenvator.doctor.ui.center;

import android.widget.RadioGroup;

import com.zenvator.doctor.R;

class SexCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final RefillPersonalInfoActivity activity;

    SexCheckedChangeListener(RefillPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current checked id rather than checkedId; any other id, or none,
        // leaves sex unchanged.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_doctor_info_sex_man:
                activity.sex = "1";
                break;
            case R.id.rb_doctor_info_sex_women:
                activity.sex = "0";
                break;
        }
    }
}
