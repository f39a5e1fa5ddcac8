/*
 * Report-interpretation message list for business type 20, filling in HandleMsgActivity's accept,
 * detail and reject hooks. Accept and reject both open DealReportReadActivity for a result, and
 * reject also adds the refuse flag. Detail opens the patient's health record detail, and so does a
 * qualifying returned result.
 */
package com.zenvator.doctor.ui.msg.reportread;

import android.content.Intent;

import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.PatientMsgContent;
import com.zenvator.doctor.ui.healthrecord.HealthRecordDetailActivity;
import com.zenvator.doctor.ui.msg.HandleMsgActivity;
import com.zenvator.utils.NetworkUtils;

/**
 * 报告解读
 */
public class ReportReadMsgActivity extends HandleMsgActivity {

    @Override
    protected int getBizType() {
        return 20;
    }

    @Override
    protected int getTitleResId() {
        return 2131755542;
    }

    @Override
    protected void onAcceptClick(MsgBean msg) {
        Intent intent = new Intent(this, DealReportReadActivity.class);
        intent.putExtra("msgBean", msg);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onDetailClick(MsgBean msg) {
        // With no network connection only a toast is shown and the record is not opened.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast(2131756418);
            return;
        }
        PatientMsgContent content = (PatientMsgContent) msg.getMsgContentObj();

        Intent intent = new Intent(this, HealthRecordDetailActivity.class);
        intent.putExtra("patientId", content.getPatientId());
        intent.putExtra("id", content.getId());
        startActivity(intent);
    }

    @Override
    protected void onRejectClick(MsgBean msg) {
        Intent intent = new Intent(this, DealReportReadActivity.class);
        intent.putExtra("isRefuse", true);
        intent.putExtra("msgBean", msg);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled and the request code is not checked; DealReportReadActivity
        // sets that result only with an intent carrying the bean, so data is non-null here.
        if (resultCode == RESULT_OK) {
            MsgBean msg = (MsgBean) data.getSerializableExtra("msgBean");
            // Only a returned message whose code is the literal "0000002" goes on to open the
            // health record detail; any other code ends here.
            if ("0000002".equals(msg.getMsgCode())) {
                PatientMsgContent content = (PatientMsgContent) msg.getMsgContentObj();
                Intent intent = new Intent(this, HealthRecordDetailActivity.class);
                intent.putExtra("patientId", content.getPatientId());
                intent.putExtra("id", content.getId());
                startActivity(intent);
            }
        }
    }
}
