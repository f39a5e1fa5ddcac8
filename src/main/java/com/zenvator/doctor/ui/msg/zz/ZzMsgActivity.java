/*
 * Handles taps in a message list inherited from MsgActivity, treating each message's content as a
 * ConsultMsgContent. A tap on the avatar opens the doctor's profile with a partly filled
 * DoctorBean, and a tap on the row opens ZzMsgDetailActivity with the patient id and name, which
 * that screen reads back in initData.
 */
package com.zenvator.doctor.ui.msg.zz;

import android.content.Intent;

import com.zenvator.doctor.bean.DoctorBean;
import com.zenvator.doctor.bean.ConsultMsgContent;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.ui.contacts.DoctorInfoActivity;
import com.zenvator.doctor.ui.msg.MsgActivity;

public class ZzMsgActivity extends MsgActivity {

    @Override
    protected void onAvatarClick(MsgBean msgBean) {
        // The cast throws ClassCastException if a message in this list carries any other content
        // type.
        ConsultMsgContent msgContent = (ConsultMsgContent) msgBean.getMsgContentObj();
        Intent intent = new Intent(this, DoctorInfoActivity.class);
        DoctorBean doctorBean = new DoctorBean();
        doctorBean.setId(msgContent.getDoctorId());
        doctorBean.setName(msgContent.getDoctorName());
        doctorBean.setAvatar(msgContent.getAvatar());
        intent.putExtra("doctor_bean", doctorBean);
        startActivity(intent);
    }

    @Override
    protected void onItemClick(MsgBean msgBean) {
        ConsultMsgContent msgContent = (ConsultMsgContent) msgBean.getMsgContentObj();
        Intent intent = new Intent(this, ZzMsgDetailActivity.class);
        intent.putExtra("patientId", msgContent.getPatientId());
        intent.putExtra("patientName", msgContent.getPatientName());
        startActivity(intent);
    }
}
