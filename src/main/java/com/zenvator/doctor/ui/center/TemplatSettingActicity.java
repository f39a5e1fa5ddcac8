/*
 * Lets the user edit up to four text templates in each of three groups and save the changes as one
 * batch. On setup, initHolder finds the views and initLayoutParams sizes them. initData then
 * starts a template list request that is given the handler. loadTemplates parses a response into
 * three lists of maps and fills the inputs slot by slot. On save, onClick runs saveTemplate for
 * each input, which compares it with the list entry at the same slot and collects new or edited
 * entries and removed ids into two shared lists; all of them go out in one batch request.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request.TemplateBatchUpdateRequest;
import com.zenvator.doctor.request.TemplateListRequest;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplatSettingActicity extends MobileMedicalActivity implements View.OnClickListener {
    private Button saveButton;
    //容器
    private LinearLayout templateLayout,templateLayout1,templateLayout2,templateLayout3,templateLayout4,templateLayout6,templateLayout7,templateLayout8,templateLayout9,templateLayout11,templateLayout12,templateLayout13,templateLayout14;
    //内容
    private TextView labelText1, labelText2, labelText3, labelText4,labelText6,labelText7,labelText8,labelText9,labelText11,labelText12,labelText13,labelText14,titleView1,titleView2,titleView3;
    private EditText orderTemplateInput1,orderTemplateInput2,orderTemplateInput3, orderTemplateInput4,illnessTemplateInput1, illnessTemplateInput2,illnessTemplateInput3, illnessTemplateInput4,
    advisoryTemplateInput1, advisoryTemplateInput2,advisoryTemplateInput3, advisoryTemplateInput4;
    private View blueLine1,blueLine2,blueLine3;

    /**
     * Assigned in getLayoutId and read by initData, saveTemplate and onClick, so getLayoutId has
     * to run before those calls or they receive null.
     */
    private Context context;
    @SuppressLint("HandlerLeak")
    Handler handler = new TemplateSettingHandler(this);
    /**
     * Each of the three lists holds one HashMap per template with keys id, type, content and
     * doctorId, in response order; index i pairs with input i+1 of its group. They start empty, so
     * a save made before any response arrives treats every filled input as a new template.
     */
    List orderTemplates = new ArrayList();
    List illnessTemplates = new ArrayList();
    List advisoryTemplates = new ArrayList();
    /**
     * Rebuilt on each save press: changedTemplates receives maps for new or edited slots, and
     * removedIds receives the ids of stored slots whose input was cleared.
     */
    List changedTemplates = new ArrayList();
    List removedIds = new ArrayList();

    /**
     * 解析列表JSON数据
     */
    private List parseTemplates(JSONArray arr) {
        List templateList = new ArrayList();

        // getString throws if a key is missing. The catch sits outside the loop, so entries parsed
        // before the failure are returned and the rest are dropped. A null array throws on
        // arr.length() and yields an empty list.
        try {
            for (int i = 0; i < arr.length(); i++) {
                HashMap template = new HashMap();

                JSONObject obj = arr.getJSONObject(i);
                String templateId = obj.getString("id");
                String type = obj.getString("type");
                String content = obj.getString("content");
                String doctorId = obj.getString("doctorId");

                // org.json returns the text "null" for a JSON null value, so both forms are stored
                // as empty content and the matching input shows blank.
                if (content == null || "null".equals(content)) {
                    content = "";
                }

                template.put("id", templateId);
                template.put("type", type);
                template.put("content", content);
                template.put("doctorId", doctorId);

                templateList.add(template);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return templateList;
    }

    /**
     * Records what the save should do for one slot. Example with templates holding two entries:
     * clearing slot 1 adds only that entry's id to removedIds. Leaving slot 0 unchanged adds
     * nothing. Typing abc in slot 3 adds a map with doctorId, content and type but no id key,
     * because there is no stored entry to update.
     */
    private void saveTemplate(List templates, int templateIdx, String type, EditText inputField) {
        // The doctor id comes from the stored user preferences and is attached only to entries
        // that are actually sent as changed.
        String doctorId = new UserPreferencesSource(context).getUid();
        String oldContent = "";
        HashMap changedTemplate = new HashMap();
        String newContent = inputField.getText().toString();

        // When a stored entry exists at this slot, its id is copied through nullToEmpty so an edit
        // is sent against that entry, and its content becomes the baseline for the comparison
        // below.
        if (templates.size() > templateIdx) {
            changedTemplate.put("id", nullToEmpty((String) ((Map) templates.get(templateIdx)).get("id")));
            oldContent = (String) ((Map) templates.get(templateIdx)).get("content");
            
            // An emptied input only marks the stored entry for removal; it never reaches
            // changedTemplates, because the check below skips empty text.
            if (newContent.equals("")) {
                removedIds.add(((Map) templates.get(templateIdx)).get("id"));
            }
        }

        // Only text that differs from the baseline and is not empty is sent. A map that holds just
        // an id is discarded here.
        if (!newContent.equals(oldContent) && !newContent.equals("")) {
            changedTemplate.put("doctorId", doctorId);
            changedTemplate.put("content", newContent);
            changedTemplate.put("type", type);
            changedTemplates.add(changedTemplate);
        }
    }

    /**
     * 加载模板数据
     */
    final void loadTemplates(String responseJSON) {
        try {
            JSONObject obj = new JSONObject(responseJSON);
            // optJSONArray returns null for a missing key, which parseTemplates turns into an
            // empty list, so one absent group does not stop the others from loading.
            JSONArray orderArr = obj.optJSONArray("YuYue");
            JSONArray illnessArr = obj.optJSONArray("BingQing");
            JSONArray advisoryArr = obj.optJSONArray("ZiXun");

            // 解析三个子列表
            orderTemplates = parseTemplates(orderArr);
            illnessTemplates = parseTemplates(illnessArr);
            advisoryTemplates = parseTemplates(advisoryArr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //JSON数据显示到 EditText里面
        if(orderTemplates.size()==0&&illnessTemplates.size()==0&&advisoryTemplates.size()==0){
            playShortToast(R.string.templat_setting_data_null_toast);
        }else{
            if(orderTemplates.size()!=0){
                // The index selects the input: with two entries, only inputs 1 and 2 of the group
                // are set.
                for(int i=0;i<orderTemplates.size();i++){
                    if(i==0){
                        orderTemplateInput1.setText((CharSequence) ((Map) orderTemplates.get(i)).get("content"));
                    }
                    if(i==1){
                        orderTemplateInput2.setText((CharSequence) ((Map) orderTemplates.get(i)).get("content"));
                    }
                    if(i==2){
                        orderTemplateInput3.setText((CharSequence) ((Map) orderTemplates.get(i)).get("content"));
                    }
                    if(i==3){
                        orderTemplateInput4.setText((CharSequence) ((Map) orderTemplates.get(i)).get("content"));
                    }
                }
            }

            if(illnessTemplates.size()!=0){
                for(int i=0;i<illnessTemplates.size();i++){
                    if(i==0){
                        illnessTemplateInput1.setText((CharSequence) ((Map) illnessTemplates.get(i)).get("content"));
                    }
                    if(i==1){
                        illnessTemplateInput2.setText((CharSequence) ((Map) illnessTemplates.get(i)).get("content"));
                    }
                    if(i==2){
                        illnessTemplateInput3.setText((CharSequence) ((Map) illnessTemplates.get(i)).get("content"));
                    }
                    if(i==3){
                        illnessTemplateInput4.setText((CharSequence) ((Map) illnessTemplates.get(i)).get("content"));
                    }
                }
            }

            if(advisoryTemplates.size()!=0){
                for(int i=0;i<advisoryTemplates.size();i++){
                    if(i==0){
                        advisoryTemplateInput1.setText((CharSequence) ((Map) advisoryTemplates.get(i)).get("content"));
                    }
                    if(i==1){
                        advisoryTemplateInput2.setText((CharSequence) ((Map) advisoryTemplates.get(i)).get("content"));
                    }
                    if(i==2){
                        advisoryTemplateInput3.setText((CharSequence) ((Map) advisoryTemplates.get(i)).get("content"));
                    }
                    if(i==3){
                        advisoryTemplateInput4.setText((CharSequence) ((Map) advisoryTemplates.get(i)).get("content"));
                    }
                }
            }
        }
    }

    /**
     * Maps null, the empty string and the literal text "null" to an empty string; any other value
     * is returned unchanged.
     */
    public String nullToEmpty(String str) {
        if (str == null || "".equals(str) || "null".equals(str)) {
            return "";
        }

        return str;
    }

    @Override
    public void bindListener() {
        saveButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // The activity records itself as context before returning the layout id, so the setup and
        // save code that runs later can use it.
        context = this;

        return R.layout.activity_templat_setting;
    }

    @Override
    public void initData() {
        // The title-bar button btnMenu is turned into the save button. #00000000 is ARGB with zero
        // alpha, so its background is fully transparent.
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(context.getResources().getString(R.string.save));
        saveButton.setBackgroundColor(Color.parseColor("#00000000"));
        ScreenUtils.scaleTextSize(saveButton, 32);

        // The list request starts before the progress dialog is shown.
        TemplateListRequest request = new TemplateListRequest(context, handler);
        request.execute();
        this.playProgressDialog(context);
        //调用引导页
        MobileMedicalApplication.gotoGuidPage(3,this);
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_templat_setting_title, true);
        saveButton = (Button) this.findViewById(R.id.btnMenu);
        //容器
        templateLayout=(LinearLayout) this.findViewById(R.id.temLayout);
        templateLayout1 = (LinearLayout) this.findViewById(R.id.temLayout1);
        templateLayout2 = (LinearLayout) this.findViewById(R.id.temLayout2);
        templateLayout3 = (LinearLayout) this.findViewById(R.id.temLayout3);
        templateLayout4 = (LinearLayout) this.findViewById(R.id.temLayout4);
        templateLayout6 = (LinearLayout) this.findViewById(R.id.temLayout6);
        templateLayout7 = (LinearLayout) this.findViewById(R.id.temLayout7);
        templateLayout8 = (LinearLayout) this.findViewById(R.id.temLayout8);
        templateLayout9 = (LinearLayout) this.findViewById(R.id.temLayout9);
        templateLayout11 = (LinearLayout) this.findViewById(R.id.temLayout11);
        templateLayout12 = (LinearLayout) this.findViewById(R.id.temLayout12);
        templateLayout13 = (LinearLayout) this.findViewById(R.id.temLayout13);
        templateLayout14 = (LinearLayout) this.findViewById(R.id.temLayout14);
        //显示内容
        titleView1=(TextView) this.findViewById(R.id.temlayout1);
        titleView2=(TextView) this.findViewById(R.id.temlayout2);
        titleView3=(TextView) this.findViewById(R.id.temlayout3);
        labelText1 = (TextView) this.findViewById(R.id.temTv1);
        labelText2 = (TextView) this.findViewById(R.id.temTv2);
        labelText3 = (TextView) this.findViewById(R.id.temTv3);
        labelText4 = (TextView) this.findViewById(R.id.temTv4);
        labelText6 = (TextView) this.findViewById(R.id.temTv6);
        labelText7 = (TextView) this.findViewById(R.id.temTv7);
        labelText8 = (TextView) this.findViewById(R.id.temTv8);
        labelText9 = (TextView) this.findViewById(R.id.temTv9);
        labelText11 = (TextView) this.findViewById(R.id.temTv11);
        labelText12 = (TextView) this.findViewById(R.id.temTv12);
        labelText13 = (TextView) this.findViewById(R.id.temTv13);
        labelText14 = (TextView) this.findViewById(R.id.temTv14);
        //输入框
        orderTemplateInput1 = (EditText) this.findViewById(R.id.etOrderTemplat1);
        orderTemplateInput2 = (EditText) this.findViewById(R.id.etOrderTemplat2);
        orderTemplateInput3 = (EditText) this.findViewById(R.id.etOrderTemplat3);
        orderTemplateInput4 = (EditText) this.findViewById(R.id.etOrderTemplat4);
        illnessTemplateInput1 = (EditText) this.findViewById(R.id.etIllnessTemplat1);
        illnessTemplateInput2 = (EditText) this.findViewById(R.id.etIllnessTemplat2);
        illnessTemplateInput3 = (EditText) this.findViewById(R.id.etIllnessTemplat3);
        illnessTemplateInput4 = (EditText) this.findViewById(R.id.etIllnessTemplat4);
        advisoryTemplateInput1 = (EditText) this.findViewById(R.id.advisoryOpinionTemplat1);
        advisoryTemplateInput2 = (EditText) this.findViewById(R.id.advisoryOpinionTemplat2);
        advisoryTemplateInput3 = (EditText) this.findViewById(R.id.advisoryOpinionTemplat3);
        advisoryTemplateInput4 = (EditText) this.findViewById(R.id.advisoryOpinionTemplat4);
        //蓝线
        blueLine1 = this.findViewById(R.id.TemviewblueLine1);
        blueLine2 = this.findViewById(R.id.TemviewblueLine2);
        blueLine3 = this.findViewById(R.id.TemviewblueLine3);

        // Called last because initLayoutParams dereferences every view found above; calling it
        // earlier would hit null fields.
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {

        // Margins and sizes go through ScreenUtils.scaleWidth and scaleHeight, so the spacing
        // follows the screen instead of fixed pixels.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(46), ScreenUtils.scaleWidth(30), 0);
        templateLayout.setLayoutParams(params);
        // One LayoutParams instance is shared by titleView2 and titleView3, and the same sharing
        // applies to the blue lines, containers, labels and inputs below. A later change to a
        // shared instance therefore affects every view using it. titleView1 gets none and keeps
        // its layout-file parameters.
        LayoutParams title = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        title.setMargins(0, ScreenUtils.scaleHeight(46), 0, 0);
        titleView2.setLayoutParams(title);
        titleView3.setLayoutParams(title);
        //蓝线
        LayoutParams blueLine_params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(3));
        blueLine_params.setMargins(0, ScreenUtils.scaleHeight(16), 0, 0);
        blueLine1.setLayoutParams(blueLine_params);
        blueLine2.setLayoutParams(blueLine_params);
        blueLine3.setLayoutParams(blueLine_params);
        //容器
        LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        templateLayout1.setLayoutParams(layoutparams);
        templateLayout2.setLayoutParams(layoutparams);
        templateLayout3.setLayoutParams(layoutparams);
        templateLayout4.setLayoutParams(layoutparams);
        templateLayout6.setLayoutParams(layoutparams);
        templateLayout7.setLayoutParams(layoutparams);
        templateLayout8.setLayoutParams(layoutparams);
        templateLayout9.setLayoutParams(layoutparams);
        templateLayout11.setLayoutParams(layoutparams);
        templateLayout12.setLayoutParams(layoutparams);
        templateLayout13.setLayoutParams(layoutparams);
        templateLayout14.setLayoutParams(layoutparams);

        // Each row container gets a minimum height of the scaled value 90, so a row keeps that
        // height when its content is short.
        templateLayout1.setMinimumHeight(ScreenUtils.scaleHeight(90));
        templateLayout2.setMinimumHeight(ScreenUtils.scaleHeight(90));
        templateLayout3.setMinimumHeight(ScreenUtils.scaleHeight(90));
        templateLayout4.setMinimumHeight(ScreenUtils.scaleHeight(90));
        templateLayout6.setMinimumHeight(ScreenUtils.scaleHeight(90));
        templateLayout7.setMinimumHeight(ScreenUtils.scaleHeight(90));
        templateLayout8.setMinimumHeight(ScreenUtils.scaleHeight(90));
        templateLayout9.setMinimumHeight(ScreenUtils.scaleHeight(90));
        templateLayout11.setMinimumHeight(ScreenUtils.scaleHeight(90));
        templateLayout12.setMinimumHeight(ScreenUtils.scaleHeight(90));
        templateLayout13.setMinimumHeight(ScreenUtils.scaleHeight(90));
        templateLayout14.setMinimumHeight(ScreenUtils.scaleHeight(90));
        //显示内容
        LayoutParams LabelText_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LabelText_params.setMargins(0, ScreenUtils.scaleHeight(16), 0, 0);
        labelText1.setLayoutParams(LabelText_params);
        labelText2.setLayoutParams(LabelText_params);
        labelText3.setLayoutParams(LabelText_params);
        labelText4.setLayoutParams(LabelText_params);
        labelText6.setLayoutParams(LabelText_params);
        labelText7.setLayoutParams(LabelText_params);
        labelText8.setLayoutParams(LabelText_params);
        labelText9.setLayoutParams(LabelText_params);
        labelText11.setLayoutParams(LabelText_params);
        labelText12.setLayoutParams(LabelText_params);
        labelText13.setLayoutParams(LabelText_params);
        labelText14.setLayoutParams(LabelText_params);

        LayoutParams InputLabelText_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        InputLabelText_params.setMargins(0, ScreenUtils.scaleHeight(14), 0, ScreenUtils.scaleHeight(14));
        orderTemplateInput1.setLayoutParams(InputLabelText_params);
        orderTemplateInput2.setLayoutParams(InputLabelText_params);
        orderTemplateInput3.setLayoutParams(InputLabelText_params);
        orderTemplateInput4.setLayoutParams(InputLabelText_params);
        illnessTemplateInput1.setLayoutParams(InputLabelText_params);
        illnessTemplateInput2.setLayoutParams(InputLabelText_params);
        illnessTemplateInput3.setLayoutParams(InputLabelText_params);
        illnessTemplateInput4.setLayoutParams(InputLabelText_params);
        advisoryTemplateInput1.setLayoutParams(InputLabelText_params);
        advisoryTemplateInput2.setLayoutParams(InputLabelText_params);
        advisoryTemplateInput3.setLayoutParams(InputLabelText_params);
        advisoryTemplateInput4.setLayoutParams(InputLabelText_params);
        // Titles, labels and inputs get scaled text sizes of 36, 40 and 32 respectively.
        ScreenUtils.scaleTextSize(titleView1, 36);
        ScreenUtils.scaleTextSize(titleView2, 36);
        ScreenUtils.scaleTextSize(titleView3, 36);
        ScreenUtils.scaleTextSize(labelText1, 40);
        ScreenUtils.scaleTextSize(labelText2, 40);
        ScreenUtils.scaleTextSize(labelText3, 40);
        ScreenUtils.scaleTextSize(labelText4, 40);
        ScreenUtils.scaleTextSize(labelText6, 40);
        ScreenUtils.scaleTextSize(labelText7, 40);
        ScreenUtils.scaleTextSize(labelText8, 40);
        ScreenUtils.scaleTextSize(labelText9, 40);
        ScreenUtils.scaleTextSize(labelText11, 40);
        ScreenUtils.scaleTextSize(labelText12, 40);
        ScreenUtils.scaleTextSize(labelText13, 40);
        ScreenUtils.scaleTextSize(labelText14, 40);
        ScreenUtils.scaleTextSize(orderTemplateInput1, 32);
        ScreenUtils.scaleTextSize(orderTemplateInput2, 32);
        ScreenUtils.scaleTextSize(orderTemplateInput3, 32);
        ScreenUtils.scaleTextSize(orderTemplateInput4, 32);
        ScreenUtils.scaleTextSize(illnessTemplateInput1, 32);
        ScreenUtils.scaleTextSize(illnessTemplateInput2, 32);
        ScreenUtils.scaleTextSize(illnessTemplateInput3, 32);
        ScreenUtils.scaleTextSize(illnessTemplateInput4, 32);
        ScreenUtils.scaleTextSize(advisoryTemplateInput1, 32);
        ScreenUtils.scaleTextSize(advisoryTemplateInput2, 32);
        ScreenUtils.scaleTextSize(advisoryTemplateInput3, 32);
        ScreenUtils.scaleTextSize(advisoryTemplateInput4, 32);
    }

    @Override
    public void onClick(View v) {

        // Only the save button is handled; any other click does nothing.
        if (v == saveButton) {
            // Clearing first makes each press send only the differences found now, not those left
            // over from an earlier press.
            changedTemplates.clear();
            removedIds.clear();
            // Each group's four inputs are compared with slots 0 to 3 of its list under a type
            // code: "0" for orderTemplates, "1" for illnessTemplates and "2" for
            // advisoryTemplates. The order of these calls sets the order of entries in
            // changedTemplates.
            saveTemplate(orderTemplates, 0, "0", orderTemplateInput1);
            saveTemplate(orderTemplates, 1, "0", orderTemplateInput2);
            saveTemplate(orderTemplates, 2, "0", orderTemplateInput3);
            saveTemplate(orderTemplates, 3, "0", orderTemplateInput4);
            saveTemplate(illnessTemplates, 0, "1", illnessTemplateInput1);
            saveTemplate(illnessTemplates, 1, "1", illnessTemplateInput2);
            saveTemplate(illnessTemplates, 2, "1", illnessTemplateInput3);
            saveTemplate(illnessTemplates, 3, "1", illnessTemplateInput4);
            saveTemplate(advisoryTemplates, 0, "2", advisoryTemplateInput1);
            saveTemplate(advisoryTemplates, 1, "2", advisoryTemplateInput2);
            saveTemplate(advisoryTemplates, 2, "2", advisoryTemplateInput3);
            saveTemplate(advisoryTemplates, 3, "2", advisoryTemplateInput4);

            // Both lists are sent in one request even when both are empty, and the progress dialog
            // is shown after the request starts.
            TemplateBatchUpdateRequest request = new TemplateBatchUpdateRequest(context, handler);
            request.setTemplateData(changedTemplates, removedIds);
            request.execute();
            this.playProgressDialog(context);
        }
    }
}
