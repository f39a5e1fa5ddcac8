/*
 * Lists tiered-medical messages through MsgActivity, whose content objects are cast to
 * TieredMedicalBean. An avatar tap opens the patient's details, and an item tap opens the record's
 * detail screen for result.
 */
package com.zenvator.doctor.ui.msg.tieredmedical;

import android.content.Intent;

import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.bean.TieredMedicalBean;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.ui.consult.PatientDetailsActivity;
import com.zenvator.doctor.ui.msg.MsgActivity;
import com.zenvator.doctor.ui.org.tieredmedical.TieredMedicalDetailActivity;

public class TieredMedicalMsgActivity extends MsgActivity {

    @Override
    protected void onAvatarClick(MsgBean msgBean) {
        TieredMedicalBean tieredMsgBean = (TieredMedicalBean)msgBean.getMsgContentObj();
        Intent intent = new Intent(this, PatientDetailsActivity.class);
        // A PatientBean is filled with only the name, id and avatar the message carries and passed
        // under the "patient" extra.
        PatientBean patient = new PatientBean();
        patient.setPatientName(tieredMsgBean.getPatientName());
        patient.setPatientId(tieredMsgBean.getPatientId());
        patient.setAvatar(tieredMsgBean.getPatientAvatar());
        intent.putExtra("patient", patient);
        startActivity(intent);
    }

    @Override
    protected void onItemClick(MsgBean msgBean) {
        Intent intent = new Intent(this, TieredMedicalDetailActivity.class);
        // The content object itself is passed under "tieredMedicalBean", not the surrounding
        // MsgBean.
        intent.putExtra("tieredMedicalBean", msgBean.getMsgContentObj());
        startActivityForResult(intent, 0);
    }
}
