/*
 * Opens the tapped patient's interview list, then marks that patient's messages read and redraws
 * the row so it stops showing as new.
 */
package com.zenvator.doctor.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvator.doctor.db.bean.InterviewPaitent;
import com.zenvator.doctor.db.impl.NewDBHelper;

class InterviewItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorMessageFragment fragment;

    InterviewItemClickListener(DoctorMessageFragment doctorMessageFragment) {
        this.fragment = doctorMessageFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        Intent intent = new Intent(this.fragment.mContext, PatientInterviewListActivity.class);
        // Row positions are one ahead of list indexes: a tap at position 3 reads interviewList
        // index 2.
        intent.putExtra("patientId", ((InterviewPaitent) this.fragment.interviewList.get(pos - 1)).getPatientId());
        intent.putExtra("patientName", ((InterviewPaitent) this.fragment.interviewList.get(pos - 1)).getPatientName());
        this.fragment.startActivity(intent);
        // Marked read in the database as well as in memory, so the next refreshData keeps the row
        // read.
        NewDBHelper.getInstance(this.fragment.mContext).setInterviewPatientMsgIsRead(((InterviewPaitent) this.fragment.interviewList.get(pos - 1)).getPatientId());
        ((InterviewPaitent) this.fragment.interviewList.get(pos - 1)).setIsNew(false);
        this.fragment.adapter.setItems(this.fragment.interviewList);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
