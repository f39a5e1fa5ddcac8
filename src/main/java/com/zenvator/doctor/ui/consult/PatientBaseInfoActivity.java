/*
 * Shows a patient's basic information and four history sections. It first fills the views from a
 * PatientBean passed as the patientBean extra, or from an empty bean if none is given. It then
 * requests fresh data by patient id and refills the same views when the reply arrives. fillInfo
 * maps each position in a key array to the child at the same index in its container, so the layout
 * order must match the arrays.
 */
package com.zenvator.doctor.ui.consult;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.LabelTextView;

import http.HttpRequest;
import api.PatientInfoRequest;

public class PatientBaseInfoActivity extends BaseActivity {

    /**
     * Order matters: fillInfo formats by index, with 2 as age, 3 as sex, 4 as the marriage flag, 5
     * as height and 6 as weight.
     */
    private static final String[] basicInfoKeys = new String[]{
            "currentResult", "drugAllergy", "age", "sex", "isMarry", "height", "weight", "birthAddress"
    };
    private static final String[] historyKeys = new String[]{
            "pastHistory",      //既往史
            "persionHistory",    //个人史
            "obstericalHistory", //婚育史
            "familyHistory",     //家族史
    };

    private PatientBean patientBean;
    private ViewGroup basicInfoContainer;
    private ViewGroup historyContainer;

    /**
     * Both containers need at least as many children as their key arrays. Each basic child must be
     * a LabelTextView, and each history child a ViewGroup whose second child is a TextView.
     */
    private void fillInfo() {
        final int first = 0;
        final int last = basicInfoKeys.length;
        for (int i = first; i < last; i++) {
            LabelTextView infoView = (LabelTextView) basicInfoContainer.getChildAt(i);
            String value = patientBean.getInfo(basicInfoKeys[i]);
            switch (i) {
                //性别
                case 3:
                    infoView.setText(FormatUtils.getSexText(PatientBaseInfoActivity.this, value));
                    break;
                case 2:
                    infoView.setText(TextUtils.isEmpty(value) ? "" : getString(R.string.value_info_age, value));
                    break;
                // The unit is appended without a check, so a value of "170" becomes "170" followed
                // by the unit_height string.
                case 5:
                    infoView.setText(value + getString(R.string.unit_height));
                    break;
                case 6:
                    infoView.setText(value + getString(R.string.unit_weight));
                    break;
                // A value of "0" shows has_child and any other non-empty value shows no_child. An
                // empty value leaves the previous text untouched, which matters on the second
                // call.
                case 4:
                    if (!TextUtils.isEmpty(value)) {
                        infoView.setText(value.equals("0") ? R.string.has_child : R.string.no_child);
                    }
                    break;
                default:
                    infoView.setText(value);
                    break;
            }
        }

        final int startIndex = 0;
        final int endIndex = historyKeys.length;
        for (int i = startIndex; i < endIndex; i++) {
            final ViewGroup childAt = (ViewGroup) historyContainer.getChildAt(i);
            TextView textView = (TextView) childAt.getChildAt(1);
            String value = patientBean.getInfo(historyKeys[i]);
            // An empty history hides only the value text, not the whole row.
            if (TextUtils.isEmpty(value)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(value);
            }
        }
    }

    @Override
    protected void initData() {
        //获取传递过来的 PatientBean
        patientBean = (PatientBean) getIntent().getSerializableExtra("patientBean");
        // Falls back to an empty bean so that fillInfo and getPatientId below do not hit null.
        if (patientBean == null) {
            patientBean = new PatientBean();
        }
        fillInfo();
        PatientInfoRequest request = new PatientInfoRequest(this);
        request.setParams(patientBean.getPatientId());
        request.setCallback(new HttpRequest.ResultCallback<PatientBean>() {
            @Override
            public void onFail(String code, String message, int loadType) {
                showToast(message);
            }

            @Override
            public void onSuccess(String code, String message, PatientBean body) {
                // The server bean replaces the intent bean entirely, and fillInfo redraws every
                // field from it.
                patientBean = body;
                fillInfo();
            }
        });
        request.start(true);
    }

    @Override
    protected void initView() {
        initTitle(R.string.title_base_info, true);

        basicInfoContainer = (ViewGroup) findViewById(R.id.ll_basic_info);
        historyContainer = (ViewGroup) findViewById(R.id.ll_history);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_base_info;
    }
}
