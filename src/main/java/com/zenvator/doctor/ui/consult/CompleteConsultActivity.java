/*
 * Builds the screen that closes out a consultation case and sends the user's opinion text to the
 * server. The intent's "consultType" chooses a data bean ("2" ConsultZZBean, "3" ConsultHZBean,
 * "1" ConsultFllowUpBean), the header texts and the request that submits the opinion. getLayoutId
 * stores the context and initHolder finds and sizes the views; initData needs both, so they must
 * run before it. initData then starts async requests whose replies arrive on the Handler fields,
 * and bindPatient, parseSuggestions and parseReferralResult refill the shared suggestionList,
 * adapter and suggestionBuffer. Text picked in TemplateSelectActivity is appended to the opinion
 * box only while the total stays within 200 characters.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.altara.phone.api.SipMessage;
import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ConsultFllowUpBean;
import com.zenvator.doctor.model.ConsultHZBean;
import com.zenvator.doctor.model.ConsultZZBean;
import com.zenvator.doctor.model.PatientBean;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.request2.FindConsultSuggestionTask;
import com.zenvator.doctor.request2.ConsultationCompleteRequest;
import com.zenvator.doctor.request2.ReferralCompleteRequest;
import com.zenvator.doctor.request2.FollowUpSuggestionRequest;
import com.zenvator.doctor.request2.FollowUpUpdateTask;
import com.zenvator.doctor.request2.PatientSimpleInfoTask;
import com.zenvator.doctor.ui.adapter.CompleteConsultSuggestionAdapter;
import com.zenvator.doctor.ui.center.TemplateSelectActivity;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;
import com.zenvator.doctor.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: bindListener registers it on five views, and onClick
 * tells them apart by comparing view identity.
 */
public class CompleteConsultActivity extends MobileMedicalActivity implements View.OnClickListener {
    private LinearLayout avatarLayout, typeLayout, otherSuggestionLayout, timeLayout, szLayout, goodLayout, centerLayout, badLayout,
            evaluateLayout, opinionLayout;
    private CircleImageView patientAvatar;
    private TextView timeView, typeView, opinionView, remindView, typeLabel, timeLabel, memberLevelView, memberLevelLabel,
            patientNameView, evaluateView, goodView, centerView, badView;
    private View line1, line2, line4, line5, line6, line7;
    Context context;
    private MyListView otherSuggestionList;
    private Button consultButton, submitButton;
    private DisplayImageOptions avatarOptions;
    EditText opinionEdit;
    private CompleteConsultSuggestionAdapter suggestionAdapter;

    /**
     * Raw list of Map rows with the keys docName, suggestion and type. initData creates it, both
     * parse methods clear and refill it, and the same list object is handed to the adapter on
     * every refresh.
     */
    private List suggestionList;
    private ConsultZZBean zzBean;
    ConsultHZBean hzBean;
    private ConsultFllowUpBean followUpBean;

    /**
     * patientId is copied from whichever bean initData selects and is sent by loadPatientInfo and
     * requestFollowUp; doctorId is read from UserPreferencesSource.getName().
     */
    private String patientId, doctorId, consultType, validData;
    String imId;
    private Bundle extras;
    private ImageView memberLevelIcon, goodIcon, centerIcon, badIcon;
    private PatientBean patientBean;
    AccountChooserButtonAdd accountChooser;

    private final String[] typeNames = {"在线咨询", "会诊"};
    /**
     * Falls back to "1" when the intent's "rType" extra is missing or empty.
     */
    String rType = "1";
    /**
     * Rating chosen by the three option rows, 0 to 2. It stays 0 until one is tapped, and
     * submitOpinion sends it as the score only when consultType is "1".
     */
    private int opinionIndex = 0;
    // 根据会诊,转诊,咨询内容不同,各自长度限制的提示信息
    String templateLengthMsg = "";
    /**
     * Passed to whichever of the three completion requests submitOpinion starts.
     */
    Handler consultHandler = new CompleteConsultResultHandler(this);
    /**
     * Receives the reply of the PatientSimpleInfoTask started by loadPatientInfo.
     */
    @SuppressLint("HandlerLeak")
    Handler patientInfoHandler = new CompleteConsultHandler(this);
    /**
     * Receives the reply of FindConsultSuggestionTask, which is started only for consultType "3".
     */
    private Handler commentHandler = new CompleteConsultTextHandler(this);

    /**
     * Holds each accepted suggestion text followed by a newline. parseReferralResult replaces it
     * with a new buffer; parseSuggestions appends to whatever it already holds.
     */
    StringBuffer suggestionBuffer = new StringBuffer();

    /**
     * Receives the reply of FollowUpSuggestionRequest, which setupConsultType starts for
     * consultType "1".
     */
    Handler referralHandler = new CompleteConsultDismissHandler(this);

    /**
     * Uses request code 100. onActivityResult checks only the result code (1000), not this request
     * code.
     */
    private void openTemplateSelect() {
        Intent intent = new Intent(CompleteConsultActivity.this, TemplateSelectActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Highlights exactly one of the three icons for an index of 0, 1 or 2. Any other index changes
     * no icon but is still stored. Example: tapping centerLayout passes 1, so the follow-up submit
     * sends score "1".
     */
    private void selectOpinionIcon(int Index) {
        if (Index == 0) {
            goodIcon.setImageResource(R.drawable.suizhen_selected);
            centerIcon.setImageResource(R.drawable.suizhen);
            badIcon.setImageResource(R.drawable.suizhen);
        } else if (Index == 1) {
            goodIcon.setImageResource(R.drawable.suizhen);
            centerIcon.setImageResource(R.drawable.suizhen_selected);
            badIcon.setImageResource(R.drawable.suizhen);
        } else if (Index == 2) {
            goodIcon.setImageResource(R.drawable.suizhen);
            centerIcon.setImageResource(R.drawable.suizhen);
            badIcon.setImageResource(R.drawable.suizhen_selected);
        }
        opinionIndex = Index;
    }

    /**
     * Takes the PatientSimpleInfoTask result as a PatientBean, shows its avatar and sets the
     * member level label from relationType. No method in this class calls it; package-private
     * access lets other code in the package do so.
     */
    final void bindPatient(Object obj) {
        patientBean = (PatientBean) obj;
        if (patientBean != null) {
            Logger.logInfo("mPatientBean", patientBean.toString());
        }
        String url = MobileMedicalApplication.getInstance().getAvatarUrl(patientBean.getHeadSculpture(),
                patientBean.getPatientid(), 0);
        // ImageLoader is called only for a non-empty URL; avatarOptions already supplies the
        // default image for an empty URI, loading and failure.
        if (url != null && !url.equals("")) {
            ImageLoader.getInstance().displayImage(url, patientAvatar, avatarOptions);
        }

        // The name from the intent bean, written earlier by initData, wins; the fetched name fills
        // the header only when it is still blank.
        if (TextUtils.isEmpty(patientNameView.getText().toString().trim())) {
            patientNameView.setText(patientBean.getPatientName());
        }
        String relationType = patientBean.getRelationType();
        String levelName = "";
        memberLevelView.setVisibility(View.VISIBLE);
        memberLevelIcon.setVisibility(View.VISIBLE);
        // The four relationType codes "0", "1", "2" and "5" each select a string resource and a
        // vip drawable. Both views are made visible first so that a matching code shows them.
        if ("0".equals(relationType)) {
            levelName = context.getResources().getString(R.string.month_service_package);
            memberLevelIcon.setBackgroundResource(R.drawable.vip3);
        } else if ("1".equals(relationType)) {
            levelName = context.getResources().getString(R.string.season_service_package);
            memberLevelIcon.setBackgroundResource(R.drawable.vip2);
        } else if ("2".equals(relationType)) {
            levelName = context.getResources().getString(R.string.year_service_package);
            memberLevelIcon.setBackgroundResource(R.drawable.vip1);
        } else if ("5".equals(relationType)) {
            levelName = context.getResources().getString(R.string.single_pay_service);
            memberLevelIcon.setBackgroundResource(R.drawable.vip4);
        } else {
            memberLevelView.setVisibility(View.GONE);
            memberLevelIcon.setVisibility(View.GONE);
            memberLevelLabel.setVisibility(View.INVISIBLE);
        }
        memberLevelView.setText(levelName);
    }


    /**
     * 添加模板内容
     */
    final void appendTemplate(String content) {
        // The limit is on the combined length. Example: 180 existing characters plus a
        // 30-character template gives 210, which is over 200, so only the out_length_4 toast
        // shows. 170 plus 30 is exactly 200 and is appended. Unlike onActivityResult, this always
        // uses the same message rather than templateLengthMsg.
        int oldLength = opinionEdit.getText().toString().length();
        int appendLength = content.length();
        if (oldLength + appendLength > 200) {
            playShortToast(getString(R.string.complete_consult_templete_out_length_4));
        } else {
            playShortToast(getString(R.string.complete_cunsult_copy_toast));
            opinionEdit.append(content);
        }
    }

    /**
     * Fetches suggestions for a consultType "3" case; the reply goes to commentHandler.
     */
    private void requestEvaluation(String id, String patiendid) {
        FindConsultSuggestionTask consultSuggestionTask = new FindConsultSuggestionTask(commentHandler, context);
        consultSuggestionTask.setConsultationParams(id, patiendid);
        consultSuggestionTask.startAsync();
    }

    /**
     * Validates the opinion text, then starts one completion request chosen by consultType. Every
     * request reports to consultHandler.
     */
    private void submitOpinion() {

        String msg = opinionEdit.getText().toString().trim();
        // Text that is empty after trimming shows a toast and returns before any request or
        // progress dialog.
        if (TextUtils.isEmpty(msg)) {
            playShortToast(R.string.complete_cunsult_content_null_toast);
            return;
        }
        // Converts the stored rating 0, 1 or 2 to "0", "1" or "2"; only the FollowUpUpdateTask
        // branch sends it.
        String score = String.valueOf(opinionIndex);

        // Each branch reads ids from the bean that initData loaded for the same consultType, so
        // the bean for that type must have been in the intent.
        if ("2".equals(consultType)) {
            ReferralCompleteRequest referralCompleteRequest = new ReferralCompleteRequest(consultHandler, context);
            referralCompleteRequest.setParams(zzBean.getId(), msg, zzBean.getPatientId());
            referralCompleteRequest.startAsync();
        } else if ("3".equals(consultType)) {
            ConsultationCompleteRequest consultationCompleteRequest = new ConsultationCompleteRequest(
                    consultHandler, context);
            consultationCompleteRequest.setParams(hzBean.getConsultationDoctorListId(), msg, hzBean.getPatientId());
            consultationCompleteRequest.startAsync();
        } else if ("1".equals(consultType)) {
            FollowUpUpdateTask task = new FollowUpUpdateTask(consultHandler, context);
            task.setFollowUpParams(followUpBean.getId(), followUpBean.getPatientId(), followUpBean.getStartTime(), msg,
                    score, "");
            task.startAsync();
        }
        playProgressDialog(context);
    }


    /**
     * 解析其他医生的建议
     */
    final void parseSuggestions(String result) {
        // Expects a top-level JSON array of objects. optString returns "" for a missing key, so an
        // entry without "suggestion" fails the content check and is skipped instead of throwing.
        suggestionList.clear();
        try {
            JSONArray suggestions = new JSONArray(result);
            for (int i = 0; i < suggestions.length(); i++) {
                Map map = new HashMap<>();
                JSONObject suggetion = (JSONObject) suggestions.get(i);
                String docName = suggetion.optString("docName");
                String content = suggetion.optString("suggestion");
                // Drops empty text and the literal string "null". Example:
                // {"docName":"A","suggestion":"null"} adds nothing, while "rest" adds a row with
                // type "1" and appends "rest\n" to the buffer.
                if (!"".equals(content) && (content != null) && !"null".equals(content)) {
                    suggestionBuffer.append(content + "\n");
                    map.put("docName", docName);
                    map.put("suggestion", content);
                    map.put("type", "1");
                    suggestionList.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The panel is hidden when no row survived filtering, even if the array had entries.
        if (suggestionList.size() <= 0) {
            otherSuggestionLayout.setVisibility(View.GONE);
        } else {
            otherSuggestionLayout.setVisibility(View.VISIBLE);
        }
        // The items are set, the adapter is reattached and the data change is announced before
        // setListViewHeightBasedOnChildren runs, so it works on the current rows.
        suggestionAdapter.setItems(suggestionList);
        otherSuggestionList.setAdapter(suggestionAdapter);
        suggestionAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(otherSuggestionList);
    }

    /**
     * 更新联系人关系
     */
    final void updateContactRelation() {
        // Reads the "rel" column of the contact whose im_id is imId from
        // SipMessage.BJXH_CONTACT_URI, and rewrites it to "5" when it holds a value other than the
        // four codes bindPatient recognises.
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {"rel"};
        String selection = "im_id=?";
        String[] selectionArgs = {imId};
        Cursor contactCursor = contentResolver.query(SipMessage.BJXH_CONTACT_URI, projection, selection, selectionArgs,
                null);
        // Only the first matching row is examined, but the update below applies to every row with
        // that im_id.
        if (contactCursor != null && contactCursor.moveToFirst()) {
            String result = contactCursor.getString(0);
            // Example: rel "3" is rewritten to "5"; "0", "1", "2", "5" and null are left as they
            // are.
            if ((result != null) && !result.equals("0") && !result.equals("1") && !result.equals("2")
                    && !result.equals("5")) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("rel", "5");
                String contactSelection = " im_id =?";
                String[] contentSelArgs = {imId};
                contentResolver.update(SipMessage.BJXH_CONTACT_URI, contentValues, contactSelection, contentSelArgs);
            }
        }
        // The cursor is closed whether or not a row was found or updated.
        if (contactCursor != null) {
            contactCursor.close();
        }
    }

    /**
     * @param validData JSON, 按其中 type 的值设置对应的显示
     */
    private void setupConsultType(String validData) {
        // Sets default title and opinion texts first, so they remain if parsing fails or the type
        // matches no branch. The remind text and hint get no default.
        setSubPageTitle(R.string.activity_complete_cunsult_consulttype1_type_0_title, true);
        opinionView.setText(R.string.activity_complete_cunsult_consulttype1_type_0_opinion_content);
        try {
            JSONObject params = new JSONObject(validData);
            // getString throws when "type" is missing. In that case only the defaults apply and no
            // follow-up request starts.
            String type = params.getString("type");
            // Types "0", "13" and "23" share the type_0 texts and the out_length_1 message.
            if ("0".equals(type) || "13".equals(type) || "23".equals(type)) {
                setSubPageTitle(R.string.activity_complete_cunsult_consulttype1_type_0_title, true);
                opinionView.setText(R.string.activity_complete_cunsult_consulttype1_type_0_opinion_content);
                remindView.setText(R.string.activity_complete_cunsult_consulttype1_type_0_remind_content);
                opinionEdit.setHint(R.string.activity_complete_cunsult_consulttype1_type_0_opinion_hint);
                requestFollowUp(followUpBean.getId());
                templateLengthMsg = getString(R.string.complete_consult_templete_out_length_1);
            } else if ("12".equals(type)) {
                setSubPageTitle(R.string.activity_complete_cunsult_consulttype1_type_12_title, true);
                remindView.setText(R.string.activity_complete_cunsult_consulttype1_type_12_remind_content);
                opinionEdit.setHint(R.string.activity_complete_cunsult_consulttype1_type_12_opinion_hint);
                opinionView.setText(R.string.activity_complete_cunsult_consulttype1_type_12_opinion_content);
                requestFollowUp(followUpBean.getId());
                templateLengthMsg = getString(R.string.complete_consult_templete_out_length_3);
            } else if ("22".equals(type)) {
                setSubPageTitle(R.string.activity_complete_cunsult_consulttype1_type_12_title, true);
                remindView.setText(R.string.activity_complete_cunsult_consulttype1_type_12_remind_content);
                opinionEdit.setHint(R.string.activity_complete_cunsult_consulttype1_type_12_opinion_hint);
                opinionView.setText(R.string.activity_complete_cunsult_consulttype1_type_12_opinion_content);
                requestFollowUp(followUpBean.getId());
                templateLengthMsg = getString(R.string.complete_consult_templete_out_length_3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadPatientInfo() {
        // The progress dialog is shown before the task starts. If consultType matched none of the
        // three values, patientId is still null here.
        playProgressDialog(context);
        PatientSimpleInfoTask infoTask = new PatientSimpleInfoTask(patientInfoHandler, context);
        infoTask.setPatientId(patientId);
        infoTask.startAsync();
    }

    private void requestFollowUp(String id) {
        // Shows a progress dialog as well; its reply goes to referralHandler.
        playProgressDialog(context);
        FollowUpSuggestionRequest suggestionRequest = new FollowUpSuggestionRequest(referralHandler, context);
        suggestionRequest.setParams(id, patientId);
        suggestionRequest.startAsync();
    }

    /**
     * 根据请求结果修改标题与TextView显示
     */
    final void parseReferralResult(String result) {
        // Parses an object holding two arrays: "referral" rows become type "2" and "consulation"
        // rows become type "1". It then retitles the page and sets the type label from which
        // arrays are non-empty.
        suggestionList.clear();
        // The buffer is replaced, not cleared, so text left from an earlier parse is dropped.
        suggestionBuffer = new StringBuffer();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getJSONArray throws if either key is missing, so both arrays must be present for
            // anything to be added or retitled.
            JSONArray referralSuggestions = jsonObject.getJSONArray("referral");
            JSONArray consultSuggestions = jsonObject.getJSONArray("consulation");
            for (int i = 0; i < referralSuggestions.length(); i++) {
                Map map = new HashMap<>();
                JSONObject suggestion = (JSONObject) referralSuggestions.get(i);
                // The strict getString throws on a missing docName or content, which ends all
                // remaining parsing. Rows already added are kept.
                String docName = suggestion.getString("docName");
                String content = suggestion.getString("content");
                if (!"".equals(content) && (content != null) && !"null".equals(content)) {
                    suggestionBuffer.append(content + "\n");
                    map.put("docName", docName);
                    map.put("suggestion", content);
                    map.put("type", "2");
                    suggestionList.add(map);
                }
            }
            for (int i = 0; i < consultSuggestions.length(); i++) {
                Map map = new HashMap<>();
                JSONObject suggestion = (JSONObject) consultSuggestions.get(i);
                String docName = suggestion.getString("docName");
                String content = suggestion.getString("suggestion");
                if (!"".equals(content) && (content != null) && !"null".equals(content)) {
                    suggestionBuffer.append(content + "\n");
                    map.put("docName", docName);
                    map.put("suggestion", content);
                    map.put("type", "1");
                    suggestionList.add(map);
                }
            }
            // 判断两者加起来是否有意见建议
            if (consultSuggestions.length() > 0 || referralSuggestions.length() > 0) {
                setSubPageTitle(R.string.activity_complete_cunsult_consulttype1_type_12_title, true);
                remindView.setText(R.string.activity_complete_cunsult_consulttype1_type_12_remind_content);
                opinionEdit.setHint(R.string.activity_complete_cunsult_consulttype1_type_12_opinion_hint);
                opinionView.setText(R.string.activity_complete_cunsult_consulttype1_type_12_opinion_content);
            } else {
                setSubPageTitle(R.string.activity_complete_cunsult_consulttype1_type_0_title, true);
                opinionView.setText(R.string.activity_complete_cunsult_consulttype1_type_0_opinion_content);
                remindView.setText(R.string.activity_complete_cunsult_consulttype1_type_0_remind_content);
                opinionEdit.setHint(R.string.activity_complete_cunsult_consulttype1_type_0_opinion_hint);
            }

            // 根据建议来源修改类型显示
            if (consultSuggestions.length() > 0 && referralSuggestions.length() > 0) {
                typeView.setText(R.string.activity_complete_cunsult_spcompleteconsulttype1);
            } else if (consultSuggestions.length() == 0 && referralSuggestions.length() > 0) {
                typeView.setText(R.string.activity_complete_cunsult_spcompleteconsulttype2);
            } else if (consultSuggestions.length() > 0 && referralSuggestions.length() == 0) {
                typeView.setText(R.string.activity_complete_cunsult_spcompleteconsulttype3);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the list is refreshed even when parsing stopped part way.
        if (suggestionList.size() <= 0) {
            otherSuggestionLayout.setVisibility(View.GONE);
        } else {
            otherSuggestionLayout.setVisibility(View.VISIBLE);
        }
        suggestionAdapter.setItems(suggestionList);
        otherSuggestionList.setAdapter(suggestionAdapter);
        suggestionAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(otherSuggestionList);
    }

    @Override
    public void bindListener() {
        submitButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);
        goodLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        badLayout.setOnClickListener(this);

    }

    /**
     * 退出时隐藏软键盘
     */
    @Override
    public void finish() {
        // Hides the keyboard through the focused view's window token before the activity closes;
        // with no focused view there is no token and nothing is hidden.
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            mInputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        super.finish();
    }

    @Override
    public int getLayoutId() {
        // Sets the context field, which initData and the request constructors use, so this must
        // run before them.
        context = this;
        return R.layout.activity_complete_cunsult;
    }

    @Override
    public void initData() {

        // Missing, loading and failed avatars all show the default patient icon. Images are cached
        // on disk but not in memory and decoded as RGB_565.
        avatarOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_patient).
                showImageOnLoading(R.drawable.icon_default_patient).showImageOnFail(R.drawable.icon_default_patient).
                cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).
                bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        // The extras are used without a null check, so the intent must carry them.
        extras = getIntent().getExtras();
        UserPreferencesSource userPreferencesSource = new UserPreferencesSource(this);
        doctorId = userPreferencesSource.getName();

        rType = extras.getString("rType");
        if (TextUtils.isEmpty(rType)) {
            rType = "1";
        }
        consultType = extras.getString("consultType");
        imId = extras.getString("imid");
        suggestionList = new ArrayList<>();
        // The adapter is created here, before any request, so the parse methods always have one to
        // fill.
        suggestionAdapter = new CompleteConsultSuggestionAdapter(context, new CompleteConsultStringCallback(
                this));
        // First pass: loads the bean for the type, takes patientId from it and sets the
        // type-specific texts. For "1" the texts come from setupConsultType, which also starts the
        // follow-up request.
        if ("2".equals(consultType)) {
            zzBean = (ConsultZZBean) extras.getSerializable("consultZZBean");
            patientId = zzBean.getPatientId();
            setSubPageTitle(R.string.activity_complete_cunsult_consulttype2_title, true);
            remindView.setText(R.string.activity_complete_cunsult_consulttype2_remind_content);
            opinionEdit.setHint(R.string.activity_complete_cunsult_consulttype2_opinion_hint);
            opinionView.setText(R.string.activity_complete_cunsult_consulttype2_opinion_content);
            templateLengthMsg = getString(R.string.complete_consult_templete_out_length_4);
        } else if ("3".equals(consultType)) {
            hzBean = (ConsultHZBean) extras.getSerializable("consultHZBean");
            patientId = hzBean.getPatientId();
            setSubPageTitle(R.string.activity_complete_cunsult_consulttype3_title, true);
            remindView.setText(R.string.activity_complete_cunsult_consulttype3_remind_content);
            opinionEdit.setHint(R.string.activity_complete_cunsult_consulttype3_opinion_hint);
            opinionView.setText(R.string.activity_complete_cunsult_consulttype3_opinion_content);
            // Only consultType "3" fetches other doctors' suggestions at start-up.
            requestEvaluation(hzBean.getId(), hzBean.getPatientId());
            templateLengthMsg = getString(R.string.complete_consult_templete_out_length_2);
        } else if ("1".equals(consultType)) {
            validData = extras.getString("validData");
            followUpBean = (ConsultFllowUpBean) extras.getSerializable("consultFllowUpBean");
            patientId = followUpBean.getPatientId();
            setupConsultType(validData);
        }

        // Second pass: sets the type label, the patient name and the time. Each time string is
        // parsed as decimal milliseconds, so a non-numeric value throws NumberFormatException.
        if ("2".equals(consultType)) {
            typeView.setText(context.getResources().getString(R.string.zz_consult));
            patientNameView.setText(zzBean.getPatName());
            timeView.setText(DateUtils.formatDateTimeMillis(Long.parseLong(zzBean.getReferralTime())));
        } else if ("3".equals(consultType)) {
            typeView.setText(context.getResources().getString(R.string.hz_consult));
            patientNameView.setText(hzBean.getPatName());
            timeView.setText(DateUtils.formatDateTimeMillis(Long.parseLong(hzBean.getConsuTime())));
        } else if ("1".equals(consultType)) {
            typeView.setText(context.getResources().getString(R.string.online_consult));
            patientNameView.setText(followUpBean.getPatName());
            timeView.setText(DateUtils.formatDateTimeMillis(Long.parseLong(followUpBean.getStartTime())));
        }
        // Runs for every consultType, after patientId has been set by the branches above.
        loadPatientInfo();
    }

    @Override
    public void initHolder() {
        // Needs the layout from getLayoutId to be in place; initData writes into views found here,
        // so this must run first.
        line1 = findViewById(R.id.CompleteConsultTLine1);
        line2 = findViewById(R.id.CompleteConsultTLine2);
        line4 = findViewById(R.id.CompleteConsultTLine4);
        line5 = findViewById(R.id.CompleteConsultTLine5);
        line6 = findViewById(R.id.CompleteConsultTLine6);
        line7 = findViewById(R.id.CompleteConsultTLine7);

        timeLayout = (LinearLayout) findViewById(R.id.layoutCompleteConsultTime);
        typeLayout = (LinearLayout) findViewById(R.id.layoutCompleteConsultType);
        remindView = (TextView) findViewById(R.id.tvCompleteConsultRemind);
        otherSuggestionLayout = (LinearLayout) findViewById(R.id.layoutCompleteConsultOtherSuggestion);
        otherSuggestionList = (MyListView) findViewById(R.id.lvCompleteConsultOtherSuggestion);
        consultButton = (Button) findViewById(R.id.btnCompleteConsultZixun);

        patientAvatar = (CircleImageView) findViewById(R.id.imgCompletePatientIcon);
        avatarLayout = (LinearLayout) findViewById(R.id.imgCompletePatientIconLinear);
        evaluateView = (TextView) findViewById(R.id.tvCompleteConsultEvaluate);
        memberLevelLabel = (TextView) findViewById(R.id.tvCompletePatientMemberLevelLabel);
        memberLevelView = (TextView) findViewById(R.id.tvCompletePatientMemberLevel);
        patientNameView = (TextView) findViewById(R.id.tvCompletePatientName);
        timeLabel = (TextView) findViewById(R.id.tvCompleteConsultTimeLable);
        typeLabel = (TextView) findViewById(R.id.tvCompleteConsultType);
        submitButton = (Button) findViewById(R.id.btnCompleteConsultSured);
        opinionView = (TextView) findViewById(R.id.tvCompleteConsultOpinion);
        timeView = (TextView) findViewById(R.id.tvCompleteConsultTime);
        typeView = (TextView) findViewById(R.id.spCompleteConsultType);
        opinionEdit = (EditText) findViewById(R.id.etCompleteConsultOpinion);
        szLayout = (LinearLayout) findViewById(R.id.layoutSz);
        memberLevelIcon = (ImageView) findViewById(R.id.tvCompletePatientMemberLevelIcon);
        accountChooser = (AccountChooserButtonAdd) findViewById(R.id.accountChooserButton);

        opinionLayout = (LinearLayout) findViewById(R.id.ll_CompleteConsultOpinion);

        evaluateLayout = (LinearLayout) findViewById(R.id.ll_cunsult);
        goodLayout = (LinearLayout) findViewById(R.id.ll_cunsult_good);
        centerLayout = (LinearLayout) findViewById(R.id.ll_cunsult_center);
        badLayout = (LinearLayout) findViewById(R.id.ll_cunsult_bad);

        goodView = (TextView) findViewById(R.id.tv_cunsult_good);
        centerView = (TextView) findViewById(R.id.tv_cunsult_center);
        badView = (TextView) findViewById(R.id.tv_cunsult_bad);

        goodIcon = (ImageView) findViewById(R.id.iv_cunsult_good);
        centerIcon = (ImageView) findViewById(R.id.iv_cunsult_center);
        badIcon = (ImageView) findViewById(R.id.iv_cunsult_bad);

        // The evaluation row height and the sizes below come from ScreenUtils scaling of fixed
        // values.
        ViewGroup.LayoutParams evaluateParams = evaluateLayout.getLayoutParams();
        evaluateParams.height = ScreenUtils.scaleHeight(168);
        evaluateLayout.setLayoutParams(evaluateParams);

        // One LayoutParams instance is shared by all three icons, so any later change to it
        // resizes all of them.
        ViewGroup.LayoutParams iconParams = goodIcon.getLayoutParams();
        iconParams.height = ScreenUtils.scaleHeight(44);
        iconParams.width = ScreenUtils.scaleWidth(44);
        goodIcon.setLayoutParams(iconParams);
        centerIcon.setLayoutParams(iconParams);
        badIcon.setLayoutParams(iconParams);

        ScreenUtils.setTextSize(goodView, 32);
        ScreenUtils.setTextSize(centerView, 32);
        ScreenUtils.setTextSize(badView, 32);

        goodView.setTextColor(getResources().getColor(R.color.more_info_gray));
        centerView.setTextColor(getResources().getColor(R.color.more_info_gray));
        badView.setTextColor(getResources().getColor(R.color.more_info_gray));

        goodView.setPadding(ScreenUtils.scaleWidth(20), 0, 0, 0);
        centerView.setPadding(ScreenUtils.scaleWidth(20), 0, 0, 0);
        badView.setPadding(ScreenUtils.scaleWidth(20), 0, 0, 0);
        // Called last because it sets params on views found above.
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        // Gives each region a fixed scaled size. Several views share one params object: line1, 4,
        // 5 and 6 share one, line2 and line7 another, and timeLayout and typeLayout a third.
        LinearLayout.LayoutParams piclayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(200));
        avatarLayout.setLayoutParams(piclayoutParams);

        // 界面中心 头像图片的属性,尺寸，边距等
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(140),
                ScreenUtils.scaleHeight(140));
        imgParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(30),
                ScreenUtils.scaleHeight(30));
        patientAvatar.setLayoutParams(imgParams);

        // 用户名 属性
        LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.setMargins(0, 0, 0, ScreenUtils.scaleHeight(30));
        patientNameView.setLayoutParams(LParams);

        // vip等级 属性

        LinearLayout.LayoutParams levelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        memberLevelView.setLayoutParams(levelLayoutParams);

        // 线的属性
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        line1.setLayoutParams(lineLayoutParams);
        line4.setLayoutParams(lineLayoutParams);
        line5.setLayoutParams(lineLayoutParams);
        line6.setLayoutParams(lineLayoutParams);

        // 线的属性
        LinearLayout.LayoutParams line2linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        // line2 and line7 are inset by 195 scaled units on the left and 30 on the right, unlike
        // the full-width lines.
        line2linearLayoutParams.setMargins(ScreenUtils.scaleWidth(195), 0, ScreenUtils.scaleWidth(30), 0);
        line2.setLayoutParams(line2linearLayoutParams);
        line7.setLayoutParams(line2linearLayoutParams);

        // 咨询时间 和 服务类型
        // 综合属性
        LinearLayout.LayoutParams contentlinearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(90));
        contentlinearLayoutParams.setMargins(0, 0, ScreenUtils.scaleWidth(30), 0);
        timeLayout.setLayoutParams(contentlinearLayoutParams);
        typeLayout.setLayoutParams(contentlinearLayoutParams);

        // The variable is reassigned to a new object each time, so views given earlier params keep
        // theirs; timeLabel, typeLabel and opinionView share this one.
        contentlinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.scaleHeight(90));
        contentlinearLayoutParams.setMargins(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
        timeLabel.setLayoutParams(contentlinearLayoutParams);
        typeLabel.setLayoutParams(contentlinearLayoutParams);
        opinionView.setLayoutParams(contentlinearLayoutParams);

        // paddingTop 属性
        timeLabel.setPadding(0, ScreenUtils.scaleHeight(30), 0, 0);
        typeLabel.setPadding(0, ScreenUtils.scaleHeight(30), 0, 0);
        opinionView.setPadding(0, ScreenUtils.scaleHeight(30), 0, 0);

        // 治疗建议  的综合属性
        contentlinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        opinionLayout.setLayoutParams(contentlinearLayoutParams);

        // 治疗建议 输入框的综合属性
        contentlinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        opinionEdit.setLayoutParams(contentlinearLayoutParams);
        opinionEdit.setPadding(ScreenUtils.scaleWidth(25), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(25),
                ScreenUtils.scaleHeight(30));

        // 其他医生建议的布局
        contentlinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentlinearLayoutParams.setMargins(ScreenUtils.scaleWidth(38), ScreenUtils.scaleHeight(30),
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30));
        otherSuggestionLayout.setLayoutParams(contentlinearLayoutParams);

        // 模板属性
        contentlinearLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(142),
                ScreenUtils.scaleHeight(60));
        // Places the template button with a fixed 380-unit left margin at 142 by 60 scaled units.
        contentlinearLayoutParams.setMargins(ScreenUtils.scaleWidth(380), ScreenUtils.scaleHeight(0),
                ScreenUtils.scaleWidth(40), ScreenUtils.scaleHeight(0));
        consultButton.setLayoutParams(contentlinearLayoutParams);
        ScreenUtils.setTextSize(consultButton, 30);

        // 综合属性
        contentlinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(128));
        remindView.setLayoutParams(contentlinearLayoutParams);
        remindView.setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);

        // 综合属性
        contentlinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentlinearLayoutParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(42), 0, 0);
        evaluateView.setLayoutParams(contentlinearLayoutParams);

        // 完成按钮 综合属性
        contentlinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(90));
        contentlinearLayoutParams.setMargins(ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(68),
                ScreenUtils.scaleWidth(34), ScreenUtils.scaleHeight(100));
        submitButton.setLayoutParams(contentlinearLayoutParams);

        // Text sizes are applied after all params are set; names and the level text use their own
        // sizes.
        ScreenUtils.setTextSize(remindView, 32);
        ScreenUtils.setTextSize(evaluateView, 32);
        ScreenUtils.setTextSize(patientNameView, 36);
        ScreenUtils.setTextSize(timeView, 32);
        ScreenUtils.setTextSize(typeView, 32);
        ScreenUtils.setTextSize(opinionEdit, 32);
        ScreenUtils.setTextSize(memberLevelLabel, 30);
        ScreenUtils.setTextSize(memberLevelView, 30);
        ScreenUtils.setTextSize(timeLabel, 32);
        ScreenUtils.setTextSize(typeLabel, 32);
        ScreenUtils.setTextSize(opinionView, 32);
        ScreenUtils.setTextSize(submitButton, 32);
    }

    /**
     * 获取模板选择返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on result code 1000 and then expects data with a "content" extra. The
        // 200-character rule matches appendTemplate, but the toast uses the type-specific
        // templateLengthMsg.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            String body = data.getStringExtra("content");
            int oldLength = opinionEdit.getText().toString().length();
            int appendLength = body.length();
            // 粘贴模板之前 进行 其内容的 长度效验  超过内容长度限制 提示错误信息
            if (oldLength + appendLength > 200) {
                playShortToast(templateLengthMsg);
            } else {
                opinionEdit.append(body);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than these five is ignored.
        if (v == submitButton) {
            submitOpinion();
        } else if (v == consultButton) {
            openTemplateSelect();
        } else if (v == goodLayout) {
            selectOpinionIcon(0);
        } else if (v == centerLayout) {
            selectOpinionIcon(1);
        } else if (v == badLayout) {
            selectOpinionIcon(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
