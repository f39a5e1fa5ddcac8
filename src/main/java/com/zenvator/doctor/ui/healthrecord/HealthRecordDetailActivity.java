/*
 * Shows one health record's details, its pictures and its approval comment, and links to the
 * record's report list, its approval list and the approval editor. initData reads the record and
 * patient ids, builds the picture grid and calls loadData. The success callback of loadData fills
 * every view and stores the record in detailBean and its type in recorderType. Results from the
 * screens opened here come back through onActivityResult: a deletion is passed on to this screen's
 * own caller together with recorderType, and a saved approval updates the text and reloads.
 */
package com.zenvator.doctor.ui.healthrecord;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.HealthRecordItem;
import com.zenvator.photopicker.PhotoGridActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.JustifyTextView;
import com.zenvator.widget.OnItemButtonClickListener;

import http.HttpRequest;

import picture.PictureAdapter;

import api.HealthRecordDetailRequest;

public class HealthRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView checkTimeView;
    private TextView hospitalNameView;
    private TextView roomNameView;
    private View descriptionDivider;
    private TextView descriptionView;
    private TextView reportCountView;
    private LinearLayout reportCountLayout;
    private LinearLayout reportLayout;
    private TextView healthRecordNameView;
    private LinearLayout picListLayout;
    private GridView picGrid;
    private LinearLayout approvaLayout;
    private TextView approvaContentView;
    private Button approvaButton;
    private JustifyTextView firstLabelView;// 检查时间
    private JustifyTextView secondLabelView;// 检查医院
    private JustifyTextView fourthLabelView;// 描述
    private JustifyTextView thirdLabelView;// 检查科室

    private String recordId;
    private String patientId;
    /**
     * Null until the first load succeeds. The approval button does nothing while it is null,
     * because the approval id comes from it.
     */
    private HealthRecordItem detailBean;
    /**
     * Record type from the last successful load, sent back with every deletion result; it stays 0
     * until a load succeeds.
     */
    private int recorderType;

    private PictureAdapter pictureAdapter;

    /**
     * Fetches the record by recordId and patientId. Any failure closes the screen. Only error code
     * 2010 also sets an isDelete result with recorderType; other errors finish without setting a
     * result here.
     */
    private void loadData() {
        HealthRecordDetailRequest request = new HealthRecordDetailRequest(this);
        request.setParams(recordId, patientId);
        request.request(new HttpRequest.ResultCallback<HealthRecordItem>() {
            @Override
            public void onFailure(String code, String msg, int errorCode) {
                showToast(msg);
                if (errorCode == 2010) { // 如果被删除
                    Intent intent = new Intent();
                    intent.putExtra("isDelete", true);
                    intent.putExtra("recorderType", recorderType);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onSuccess(String code, String msg, HealthRecordItem data) {
                detailBean = data;
                recorderType = detailBean.getRecorderType();
                // Only type 4 replaces the four field labels; for any other type the labels from
                // the layout stay as they are.
                if (4 == recorderType) { //体检报告
                    firstLabelView.setText(R.string.healthrecord_phycical_checktime);
                    secondLabelView.setText(R.string.healthrecord_phycical_checklaboratory);
                    fourthLabelView.setText(R.string.healthrecord_phycical_checkdescription);
                    thirdLabelView.setText(R.string.healthrecord_phycical_description);
                }
                initTitle(detailBean.getFileName(), true);

                checkTimeView.setText(DateUtils.format(data.getCheckTime()));
                hospitalNameView.setText(data.getHospitalName());

                roomNameView.setText(data.getRoomName());
                String description = detailBean.getDescripiton();
                // An empty description shows the R.string.no text instead. The description row and
                // its divider are made visible after every successful load.
                descriptionView.setText(TextUtils.isEmpty(description) ? getString(R.string.no) : description);
                descriptionDivider.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.VISIBLE);

                String reportCount = data.getReportCount();
                // The count text is parsed with 0 as the default, and the count row appears only
                // for a value above 0. For example, "3" shows "3", while "0" hides the row.
                if (FormatUtils.getInt(reportCount, 0) > 0) {
                    reportCountView.setText(reportCount);
                    reportCountLayout.setVisibility(View.VISIBLE);
                } else {
                    reportCountLayout.setVisibility(View.GONE);
                }
                healthRecordNameView.setText(data.getHealthRecordName());

                String approvaContent = detailBean.getApprovaContent();
                if (!TextUtils.isEmpty(approvaContent)) {
                    approvaContentView.setText(approvaContent);
                    approvaContentView.setVisibility(View.VISIBLE);
                } else {
                    approvaContentView.setVisibility(View.GONE);
                }

                // 显示图片
                pictureAdapter.setData(detailBean.getPicList());
                // The picture section is hidden when the adapter holds no pictures after setData.
                picListLayout.setVisibility(pictureAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        request.setShowLoading(true);
    }

    @Override
    protected void initData() {
        // Only taps on an item's photo layout open the full picture grid, which receives the
        // adapter's current picture list; other item buttons are ignored.
        pictureAdapter = new PictureAdapter(this, 2, new OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View v, int position) {
            if (v.getId() == R.id.item_photo_layout) {
                Intent intent = new Intent(v.getContext(), PhotoGridActivity.class);
                intent.putExtra("type", PhotoGridActivity.TYPE_RECORD_PICTURES);
                intent.putExtra("pictureList", pictureAdapter.getPicList());
                startActivity(intent);
            }
            }
        });
        picGrid.setAdapter(pictureAdapter);
        Intent intent = getIntent();

        // In preview mode the approval button is hidden, so the approval editor can't be opened
        // from this screen.
        if (getIntent().getBooleanExtra("isPreview", false)) {
            approvaButton.setVisibility(View.GONE);
        }

        recordId = intent.getStringExtra("id");
        patientId = intent.getStringExtra("patientId");
        loadData();
    }

    @Override
    protected void initListener() {
        reportLayout.setOnClickListener(this);
        approvaLayout.setOnClickListener(this);
        approvaButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // A deletion reported by any child screen is sent on to this screen's caller with
            // recorderType added. This screen then closes before the request code is checked.
            if (data.getBooleanExtra("isDelete", false)) {
                data.putExtra("recorderType", recorderType);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
            // Request code 1 is the approval editor. The returned content is shown at once, and
            // then loadData refreshes the rest from the server. Other results under request code 0
            // that are not deletions change nothing here.
            if (requestCode ==  1) {
                String content = data.getStringExtra("content");
                if (!TextUtils.isEmpty(content)) {
                    approvaContentView.setText(content);
                    approvaContentView.setVisibility(View.VISIBLE);
                } else {
                    approvaContentView.setVisibility(View.GONE);
                }
                loadData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The report list and the approval list are opened with request code 0, so only a deletion
        // they report has any effect on return.
        if (v == reportLayout) {
            Intent intent = new Intent(HealthRecordDetailActivity.this, ReportReadListActivity.class);
            intent.putExtra("id", recordId);
            intent.putExtra("patientId", patientId);
            startActivityForResult(intent, 0);
        }else if (v == approvaLayout) {
            Intent intent = new Intent(this, HealthRecordApprovaListActivity.class);
            intent.putExtra("patientId", patientId);
            intent.putExtra("healthRecordId", recordId);
            startActivityForResult(intent, 0);
        } else if (v == approvaButton) {
            if (detailBean == null) {
                return;
            }
            Intent intent = new Intent(this, HealthRecordApprovaActivity.class);
            // The text currently on screen is passed as the editor's starting content, and
            // approvaId comes from the last loaded detail.
            intent.putExtra("content", approvaContentView.getText().toString());
            intent.putExtra("patientId", patientId);
            intent.putExtra("healthRecordId", recordId);
            intent.putExtra("approvaId", detailBean.getApprovaId());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void initView() {
        checkTimeView = (TextView) findViewById(R.id.check_time);
        hospitalNameView = (TextView) findViewById(R.id.hospital);
        roomNameView = (TextView) findViewById(R.id.room);
        descriptionDivider = findViewById(R.id.divider3);
        descriptionView = (TextView) findViewById(R.id.description);
        reportCountLayout = (LinearLayout) findViewById(R.id.report_count_layout);
        reportLayout = (LinearLayout) findViewById(R.id.report_layout);
        reportCountView = (TextView) findViewById(R.id.report_count);
        healthRecordNameView = (TextView) findViewById(R.id.healthrecord_name);
        picListLayout = (LinearLayout) findViewById(R.id.pic_list_layout);
        picGrid = (GridView) findViewById(R.id.pic_grid);
        approvaLayout = (LinearLayout) findViewById(R.id.approva_layout);
        approvaContentView = (TextView) findViewById(R.id.approva_text);
        approvaButton = (Button) findViewById(R.id.approval);
        // initView only binds views here; loadData rewrites these four labels according to the
        // record type.
        firstLabelView = (JustifyTextView) findViewById(R.id.label_time);
        secondLabelView= (JustifyTextView) findViewById(R.id.label_hospital);
        fourthLabelView= (JustifyTextView) findViewById(R.id.label_description);
        thirdLabelView= (JustifyTextView) findViewById(R.id.label_room);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_record_detail;
    }
}
