/*
 * Lets the doctor edit three kinds of template, each with four text boxes, by loading the stored
 * texts from the server and sending all twelve back on save. initView maps each type key to its
 * four inputs. initData fills those inputs from the fetched map and keeps that map in
 * savedTemplates. The save click reuses the stored beans by position, so they keep whatever else
 * the server returned, and overwrites only doctor id, content and type. A successful save closes
 * the screen with RESULT_OK, while a failure only shows the server message.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.TemplateBean;
import com.zenvator.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import centerrequest.TemplateListRequest;
import centerrequest.TemplateSaveRequest;
import http.HttpRequest;

/**
 * 模板设置：按类型编辑并保存模板内容
 */
public class TemplateSettingActivity extends BaseActivity {

    private TextView saveView;
    /**
     * These three arrays are parallel: index i gives a type key, its title string and the included
     * layout holding its inputs, so all three must keep the same order and length.
     */
    private static final String[] templateTypes = {"YuYue", "BingQing", "ZiXun"};
    private static final int[] typeTitleIds = {R.string.template_type_yuyue, R.string.template_type_bingqing, R.string.template_type_zixun};
    private static final int[] typeLayoutIds = {R.id.yuyue_view, R.id.bingqing_view, R.id.zixun_view};

    /**
     * Filled once in initView, and each type key maps to exactly four inputs in on-screen order.
     */
    private Map<String, EditText[]> inputsByType = new HashMap<>();

    /**
     * Replaced wholesale by the server map when the list arrives; until then it is empty, so a
     * save before loading builds only new beans.
     */
    private Map<String, List<TemplateBean>> savedTemplates = new HashMap<String, List<TemplateBean>>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_setting;
    }

    @Override
    protected void initView() {

        initTitle(R.string.template_setting, true);
        saveView = (TextView) findViewById(R.id.tv_next);
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(R.string.btn_review);

        for (int i = 0; i < typeLayoutIds.length; i++) {
            View typeView = findViewById(typeLayoutIds[i]);
            ((TextView) typeView.findViewById(R.id.tv_title)).setText(typeTitleIds[i]);
            // The four input ids are looked up inside each included layout, which lets the same
            // ids repeat across the three sections.
            EditText[] inputs = new EditText[]{(EditText) typeView.findViewById(R.id.txt_content_01),
                    (EditText) typeView.findViewById(R.id.txt_content_02),
                    (EditText) typeView.findViewById(R.id.txt_content_03),
                    (EditText) typeView.findViewById(R.id.txt_content_04)};
            inputsByType.put(templateTypes[i], inputs);
        }
    }

    @Override
    protected void initData() {
        TemplateListRequest request = new TemplateListRequest(this);
        request.setOnResultCallback(new HttpRequest.ResultCallback<Map<String, List<TemplateBean>>>() {

            @Override
            public void onFail(String errCode, String errMsg, int actType) {
                showToast(errMsg);
            }

            @Override
            public void onSuccess(String errCode, String errMsg, Map<String, List<TemplateBean>> result) {
                // Kept for the save step, which reuses these beans by position.
                savedTemplates = result;
                if (result.isEmpty()) {
                    showToast(R.string.modify_doctor_factor_tips);
                } else {
                    for (String type : templateTypes) {
                        if (result.containsKey(type)) {
                            List<TemplateBean> templates = result.get(type);
                            // A type that is missing from the map or has an empty list leaves its
                            // inputs untouched.
                            if (templates.isEmpty()) continue;

                            EditText[] inputs = inputsByType.get(type);
                            for (int i = 0; i < inputs.length; i++) {
                                // Texts are placed by position and spare boxes are cleared; for
                                // example two stored entries fill boxes 1 and 2 and blank boxes 3
                                // and 4, while entries past the fourth are not shown.
                                inputs[i].setText(i < templates.size() ? templates.get(i).getContent() : "");
                            }
                        }
                    }
                }
            }
        });
        request.execute(true);

        String addText = FormatUtils.getQuantityText(this, R.plurals.template_value, 1);
        showHint(addText, R.drawable.ic_add);
    }

    @Override
    protected void initListener() {

        //保存
        saveView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String doctorId = getUserPrefs().getString("userId");
                List<TemplateBean> templates = new ArrayList<TemplateBean>();

                // Walks the same three types in order, and i doubles as the type value sent to the
                // server.
                for (int i = 0; i < 3; i++) {
                    List<TemplateBean> source = savedTemplates.get(templateTypes[i]);
                    EditText[] inputs = inputsByType.get(templateTypes[i]);
                    for (int j = 0; j < inputs.length; j++) {
                        TemplateBean templateBean;
                        // For example with two stored entries for a type, j = 0 and 1 reuse them
                        // and j = 2 and 3 create new beans, so every type sends four beans and the
                        // request holds twelve.
                        if (source == null || j >= source.size()) {
                            templateBean = new TemplateBean();
                        } else {
                            // The stored bean is changed in place, so savedTemplates sees the new
                            // content too.
                            templateBean = source.get(j);
                        }
                        templateBean.setDoctorId(doctorId);
                        templateBean.setContent(inputs[j].getText().toString());
                        // The type is sent as the index text "0", "1" or "2", not as the key used
                        // in the fetched map.
                        templateBean.setType(String.valueOf(i));
                        templates.add(templateBean);
                    }
                }

                TemplateSaveRequest request = new TemplateSaveRequest(v.getContext());
                request.setParams(templates);
                request.setOnResultCallback(new HttpRequest.ResultCallback<Void>() {

                    @Override
                    public void onFail(String errCode, String errMsg, int actType) {
                        showToast(errMsg);
                    }

                    @Override
                    public void onSuccess(String errCode, String errMsg, Void result) {
                        showToast(errMsg);
                        TemplateSettingActivity.this.setResult(RESULT_OK);
                        TemplateSettingActivity.this.finish();
                    }
                });
                request.execute(true);
            }
        });
    }
}
