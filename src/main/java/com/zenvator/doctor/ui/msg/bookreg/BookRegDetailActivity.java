/*
 * Shows the details of one BookRegBean received as the "model" extra. It first draws the data the
 * bean arrives with, then draws again after BookRegDetailTask returns the full record by id.
 * showDetail only copies bean fields into the views found in initViews, so it must run after
 * initViews and may run any number of times. The right-hand title text opens the patient's health
 * record, but only after PatientRecordTask succeeds for that patientId.
 */
package com.zenvator.doctor.ui.msg.bookreg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.BookRegBean;
import com.zenvator.doctor.ui.healthrecord.HealthRecordHomeActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;

import http.HttpRequest;

import tasks.BookRegDetailTask;

import tasks.PatientRecordTask;

public class BookRegDetailActivity extends BaseActivity {

    private TextView titleView;
    private TextView treatDateView;
    private TextView patientNameView;
    private TextView patientCardView;
    private LinearLayout patientCardLayout;
    private TextView seqNumberView;
    private TextView doctorNameView;
    private TextView clinicNameView;
    private TextView placeView;
    private TextView priceView;
    /**
     * Replaced wholesale by the server result, so a field set only on the passed-in bean is lost
     * unless the server returns it too.
     */
    private BookRegBean regBean;
    private TextView appointNumView;
    private TextView healthRecordView;

    /**
     * Fetches the record using the id of the current bean. On success the result replaces regBean
     * and the views are redrawn; on failure the data already shown stays and a toast appears.
     */
    private void loadDetail() {
        BookRegDetailTask task = new BookRegDetailTask(this);
        task.setId(regBean.getId());
        task.setCallback(new HttpRequest.ResultCallback<Object>() {
            @Override
            public void onFailure(String code, String message, int reqId) {
                showToast(message);
            }

            @Override
            public void onSuccess(String code, String message, Object data) {
                regBean = (BookRegBean) data;

                showDetail();
            }
        });
        task.execute(true);

    }

    /**
     * Every call overwrites the text views from regBean, except the treat date, which is written
     * only when present.
     */
    private void showDetail() {
        // 姓名
        doctorNameView.setText(regBean.getDoctorName());
        // 时间
        if (!TextUtils.isEmpty(regBean.getTreatDate())) {
            // Reached only with a non-empty treatDate; DateUtils combines it with timeLimit. An
            // empty date leaves the view's earlier text in place.
            String date = DateUtils.formatTreatDate(this, regBean.getTreatDate(), regBean.getTimeLimit());
            treatDateView.setText(date);
        }
        // 排号
        seqNumberView.setText(regBean.getSeqNumber());
        // 诊室
        clinicNameView.setText(regBean.getClinicName() + (TextUtils.isEmpty(regBean.getRoomName()) ? "" :
                "-" + regBean.getRoomName()));
        // 地址
        placeView.setText(regBean.getPlace());
        // 费用
        priceView.setText(FormatUtils.formatPrice(this, regBean.getPrice(), R.string.money_seat));
        // 患者姓名
        patientNameView.setText(regBean.getPatientName());
        // 身份证号
        if (!TextUtils.isEmpty(regBean.getPatientCard())) {
            // The card row appears only when there is a card number; otherwise the whole row is
            // hidden, not left blank.
            patientCardLayout.setVisibility(View.VISIBLE);
            patientCardView.setText(regBean.getPatientCard());
        } else {
            patientCardLayout.setVisibility(View.GONE);
        }
        //预约单号
        appointNumView.setText(regBean.getAppointNum());
    }

    /**
     * The views must already exist because showDetail writes into them. The passed bean is drawn
     * at once, then refreshed from the server.
     */
    @Override
    protected void initData() {
        titleView.setText(R.string.bookreg_detail);
        regBean = (BookRegBean) getIntent().getSerializableExtra("model");
        showDetail();
        loadDetail();

    }

    @Override
    protected void initListeners() {
        // PatientRecordTask returns no data. Its success is only the gate for opening
        // HealthRecordHomeActivity with the same patientId, and a failure just shows the message.
        healthRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PatientRecordTask task = new PatientRecordTask(view.getContext());
                task.setPatientId(regBean.getPatientId());
                task.setCallback(new HttpRequest.ResultCallback<Void>() {
                    @Override
                    public void onFailure(String code, String message, int reqId) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(String code, String message, Void data) {
                        // 健康档案入口
                        Intent intent = new Intent(BookRegDetailActivity.this, HealthRecordHomeActivity.class);
                        intent.putExtra("patientId", regBean.getPatientId());
                        startActivity(intent);
                    }
                });
                task.execute(true);


            }
        });

    }


    @Override
    protected void initViews() {
        // The right-hand title text is reused as the health-record entry and made visible here.
        setTitle(R.string.title_bookreg_detail, true);
        healthRecordView = findViewById(R.id.textview_title_right);
        healthRecordView.setText(R.string.mzbook_health_record_view);
        healthRecordView.setVisibility(View.VISIBLE);


        patientNameView = findViewById(R.id.textview_bookreg_detail_patientname_content);
        doctorNameView = findViewById(R.id.textview_bookreg_detail_doctorname_content);
        treatDateView = findViewById(R.id.textview_bookreg_detail_date_content);
        seqNumberView = findViewById(R.id.textview_bookreg_detail_seq_content);
        clinicNameView = findViewById(R.id.textview_bookreg_detail_clinic_content);
        placeView = findViewById(R.id.textview_bookreg_detail_place_content);
        priceView = findViewById(R.id.textview_bookreg_detail_price_content);

        titleView = findViewById(R.id.textview_bookreg_detail_title);

        patientCardView = findViewById(R.id.textview_bookreg_detail_patientcard_content);
        appointNumView = findViewById(R.id.textview_bookreg_detail_appoint_content);
        // Container of the card row; showDetail toggles its visibility, not just the text.
        patientCardLayout = findViewById(R.id.include_bookmz_detail_patientcard_container);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bookreg_detail;
    }
}
