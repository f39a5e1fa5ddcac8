/*
 * Collects a remark for a report-interpretation message and submits it, in a refuse mode or a
 * normal mode chosen by the "isRefuse" extra. initView binds the views. initData then reads the
 * message from the intent and sets the hint, length limit and visible controls for the mode.
 * onClick routes taps to the patient record, to the two toggling preset reasons, or to submission.
 * A successful submission returns the same message bean to the caller with RESULT_OK and closes
 * the screen.
 */
package com.zenvator.doctor.ui.msg.reportread;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.PatientMsgContent;
import com.zenvator.doctor.ui.healthrecord.HealthRecordDetailActivity;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.doctor.widget.CheckedLinearLayout;

import http.HttpRequest.ResultCallback;
import tasks.ReportReadTask;

/**
 * 报告解读
 */
public class DealReportReadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "msgBean" extra, sent to the task with the remark and handed back unchanged in
     * the result intent.
     */
    private MsgBean msgBean;
    private PatientMsgContent msgContent;
    private TextView patientInfoView;
    private EditText remarkEdit;
    private CheckedLinearLayout firstOptionLayout;
    private CheckedLinearLayout secondOptionLayout;
    private Button submitButton;
    /**
     * True in refuse mode; it selects the hint, length limit, visible controls and which toast an
     * empty remark gets.
     */
    private boolean refuse;

    // 当前选中的快捷选项控件 id，未选中时为 -1
    private int selectedOptionId = -1;

    @Override
    protected void initData() {
        // This dereferences views assigned in initView, so initView must have run first; a missing
        // "msgBean" extra makes the cast line below throw.
        Intent intent = getIntent();
        msgBean = (MsgBean) intent.getSerializableExtra("msgBean");
        msgContent = (PatientMsgContent) msgBean.getMsgContentObj();
        refuse = intent.getBooleanExtra("isRefuse", false);
        if (refuse) {
            firstOptionLayout.setVisibility(View.VISIBLE);
            secondOptionLayout.setVisibility(View.VISIBLE);
            remarkEdit.setHint(2131756547);
            // Refuse reasons are capped at 150 characters, against 500 for the normal remark;
            // setFilters replaces any filters declared in the layout.
            remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
        } else {
            // Only normal mode overrides the title set in initView and makes the patient-info link
            // visible.
            showTitle(2131756249, true);
            patientInfoView.setVisibility(View.VISIBLE);
            firstOptionLayout.setVisibility(View.GONE);
            secondOptionLayout.setVisibility(View.GONE);
            remarkEdit.setHint(2131755864);
            remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        }
    }

    @Override
    protected void initListeners() {
        patientInfoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        firstOptionLayout.setOnClickListener(this);
        secondOptionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == patientInfoView) {
            // Without a network connection only a toast is shown and the record screen is not
            // opened.
            if (!NetworkUtils.isNetworkConnected(this)) {
                showToast(2131756418);
                return;
            }
            Intent intent = new Intent(this, HealthRecordDetailActivity.class);
            intent.putExtra("patientId", msgContent.getPatientId());
            intent.putExtra("id", msgContent.getId());
            startActivity(intent);
        } else if (v == submitButton) {
            // Trimming makes a remark of only spaces count as empty, so it is rejected with the
            // mode-specific toast.
            String remark = remarkEdit.getText().toString().trim();
            if (TextUtils.isEmpty(remark)) {
                showToast(refuse ? 2131755849 : 2131755863);
                return;
            }
            // The mode flag and the whole message bean go to the task together with the trimmed
            // remark.
            ReportReadTask task = new ReportReadTask(this, refuse);
            task.submit(msgBean, remark);
            task.setCallback(new ResultCallback<Void>() {
                @Override
                public void onFailure(String errCode, String message, int reqCode) {
                    showError(message);
                }

                @Override
                public void onSuccess(String msg, String message, Void result) {
                    showError(message);
                    // The same bean goes back so the caller can check its message code after
                    // RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("msgBean", msgBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            task.showLoading(true);
        } else if (v == firstOptionLayout) {
            // The presets act as a toggleable radio pair: a tap always unchecks the other one,
            // tapping the selected one clears the text and selection, and tapping an unselected
            // one replaces the remark with its preset. Example: tapping first, then second, leaves
            // only second checked with its text; tapping second again leaves none checked and an
            // empty remark.
            secondOptionLayout.setChecked(false);
            // selectedOptionId, not the view's checked state, decides whether this tap selects or
            // deselects.
            if (selectedOptionId == R.id.ll_accept_or_not) {
                remarkEdit.setText("");
                selectedOptionId = -1;
                firstOptionLayout.setChecked(false);
            } else {
                remarkEdit.setText(2131755847);
                selectedOptionId = R.id.ll_accept_or_not;
                firstOptionLayout.setChecked(true);
            }
        } else if (v == secondOptionLayout) {
            firstOptionLayout.setChecked(false);
            if (selectedOptionId == R.id.ll_accept_negative) {
                remarkEdit.setText("");
                selectedOptionId = -1;
                secondOptionLayout.setChecked(false);
            } else {
                remarkEdit.setText(2131755848);
                selectedOptionId = R.id.ll_accept_negative;
                secondOptionLayout.setChecked(true);
            }
        }
    }

    /**
     * Binds the views and sets the default title, which initData later adjusts per mode.
     */
    @Override
    protected void initView() {
        showTitle(2131755865, true);
        patientInfoView = findViewById(R.id.ll_patient_info);
        patientInfoView.setText(2131755431);
        remarkEdit = findViewById(R.id.et_remark);
        firstOptionLayout = findViewById(R.id.ll_accept_or_not);
        secondOptionLayout = findViewById(R.id.ll_accept_negative);
        submitButton = findViewById(R.id.bt_submit);
    }

    @Override
    protected int getLayoutId() {
        return 2131492933;
    }
}
