/*
 * Shows one follow-up request, the ConsultMessage passed in the "model" extra, and lets the doctor
 * accept it or refuse it with a reason. Each choice starts an async request whose result is
 * reported to callbackHandler. The package-visible mark and refuse methods each move the shared
 * consultMessage to a new state (2 accepted, 3 completed, 5 refused, 6 processed reminder), stamp
 * the handling time, and save it through NewDBHelper. Push-message state changes are followed by a
 * refresh broadcast. saveContact and resetContactFlags write to the contact table through the
 * content resolver.
 */
package com.zenvator.doctor.ui.consult;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altara.phone.api.SipMessage;
import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.ConsultMessage;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.db.impl.PushMessageDaoImpl;
import com.zenvator.doctor.request2.AcceptFollowUpTask;
import com.zenvator.doctor.request2.FollowUpRefuseRequest;
import com.zenvator.doctor.utils.DateUtils;

/**
 * 弹出的收诊单界面
 */
public class ShowSheetSzActivity extends MobileMedicalActivity implements View.OnClickListener {
    /**
     * This field is assigned in getLayoutId, not at construction, so every method that uses
     * context depends on getLayoutId having run first.
     */
    private Context context;
    private TextView patientNameView, detailsView, timeView;
    public TextView noButton, okButton;
    private LinearLayout healthRecordsLayout;
    public LinearLayout dealWithContentLayout, refuseReasonLayout;
    private Bundle intentExtras;
    public EditText reasonInput;
    public TextView titleName;
    public View titleTypeView;
    public TextView dealWithTypeLabel, dealWithDetail, refuseReasonContent, dealWithTime,reasonLabel;
    private AccountChooserButtonAdd btn_account;
    /**
     * The single instance that the view and every state-changing method read and mutate; each save
     * writes this same object back.
     */
    ConsultMessage consultMessage;
    /**
     * Both the accept request and the refuse request report to this handler, which delegates to
     * ShowSheetSzCallback as its Handler.Callback.
     */
    Handler callbackHandler = new Handler(new ShowSheetSzCallback(this));
    Handler messageHandler = new ShowSheetSzActivityHandler(this);
    @Override
    public void bindListener() {
        healthRecordsLayout.setOnClickListener(this);//健康档案
        noButton.setOnClickListener(this);// 拒绝
        okButton.setOnClickListener(this);// 接受
    }

    @Override
    public int getLayoutId() {
        this.context = ShowSheetSzActivity.this;
        return R.layout.activity_showsheetsz_content;
    }

    @Override
    public void initData() {
        // The intent must carry a serializable ConsultMessage under "model". With no extras the
        // Bundle is null and this line throws, and without the key consultMessage stays null and
        // refreshStateView throws.
        intentExtras = this.getIntent().getExtras();
        consultMessage = (ConsultMessage) intentExtras.getSerializable("model");
        // refreshStateView writes to the views that initHolder finds, so initHolder must run
        // before initData.
        refreshStateView();
    }

    @Override
    public void initHolder() {
        this.setSubPageTitle(getString(R.string.message_sz), true);
        reasonInput = (EditText) findViewById(R.id.etApplySheetReason);// 理由输入框
        noButton = (TextView) findViewById(R.id.tvApplySheetNo);// 拒绝按钮
        okButton = (TextView) findViewById(R.id.tvApplySheetOk);// 接受按钮
        titleTypeView = findViewById(R.id.v_title_type);// 标题图标
        titleTypeView.setBackgroundResource(R.drawable.message_icon_zx);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText(getString(R.string.activity_confirmationsheet_sz_title));
        patientNameView = (TextView) findViewById(R.id.tv_sheetsz_content_name);// 患者姓名
        healthRecordsLayout = (LinearLayout) findViewById(R.id.ll_sheetsz_content_health_records);// 查看健康档案
        detailsView = (TextView) findViewById(R.id.tv_sheetsz_content_details);// 详情
        timeView = (TextView) findViewById(R.id.tv_sheetsz_content_time);// 时间
        dealWithTypeLabel = (TextView) findViewById(R.id.tv_deal_with_type_label);
        dealWithDetail = (TextView) findViewById(R.id.tv_deal_with_detail_content);
        refuseReasonLayout = (LinearLayout) findViewById(R.id.ll_content_deal_with_refuse_reason);
        reasonLabel = (TextView) findViewById(R.id.tvReasonLable);
        refuseReasonContent = (TextView) findViewById(R.id.tv_deal_with_refuse_reason_content);
        dealWithTime = (TextView) findViewById(R.id.tv_deal_with_time);
        dealWithContentLayout = (LinearLayout) findViewById(R.id.ll_content_deal_with_content);
    }

    @Override
    public void initLayoutParams() {
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view with the stored references, so the listeners
        // set in bindListener must be attached to these exact views.
        if (v == okButton) {
            confirmSheet();
        } else if (v == noButton) {
            refuseSheet();
        } else if (v == healthRecordsLayout) {
            Intent intent = new Intent(context, HealthyRecordsActivity.class);
            Bundle b = new Bundle();
            b.putString("patient_id", consultMessage.getPatientId());
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    /**
     * Types 1, 2 and 3 write the pending status text into "status" and into their own status
     * column, and set their own flag. Types 5 and 6 only set isDYFZ or isJJJZ to true. Any other
     * type adds nothing.
     */
    private void putPendingValues(ContentValues cv, int type) {
        switch (type) {
            case 1:
                cv.put("status", getString(R.string.status_sz_1));// 服务状态
                cv.put("status_consult", getString(R.string.status_sz_1));
                cv.put("isConsult", true);
                break;
            case 2:
                cv.put("status", getString(R.string.status_zz_1));
                cv.put("status_referral", getString(R.string.status_zz_1));
                cv.put("isReferral", true);
                break;
            case 3:
                cv.put("status", getString(R.string.status_hz_1));
                cv.put("status_consultation", getString(R.string.status_hz_1));
                cv.put("isConsultation", true);
                break;
            case 5:
                cv.put("isDYFZ", true);
                break;
            case 6:
                cv.put("isJJJZ", true);
                break;
        }
    }

    /**
     * Mirrors putPendingValues with the completed texts. Types 5 and 6 clear their flag, while
     * types 1 to 3 keep theirs true. For example, type 2 writes the zz_complete text into status
     * and status_referral and sets isReferral to true.
     */
    private void putCompletedValues(ContentValues cv, int type) {
        switch (type) {
            case 1:
                cv.put("status", getString(R.string.sz_complete));
                cv.put("status_consult", getString(R.string.sz_complete));
                cv.put("isConsult", true);
                break;
            case 2:
                cv.put("status", getString(R.string.zz_complete));
                cv.put("status_referral", getString(R.string.zz_complete));
                cv.put("isReferral", true);
                break;
            case 3:
                cv.put("status", getString(R.string.hz_complete));
                cv.put("status_consultation", getString(R.string.hz_complete));
                cv.put("isConsultation", true);
                break;
            case 5:
                cv.put("isDYFZ", false);
                break;
            case 6:
                cv.put("isJJJZ", false);
                break;
        }
    }

    /**
     * Static entry point that lets other classes in the package change the push state of a given
     * activity instance.
     */
    static void setPushMessageState(ShowSheetSzActivity activity, String state, String msgDesc) {
        activity.updatePushMessageState(state, msgDesc);
    }

    /**
     * 同意收诊
     */
    private void confirmSheet() {
        playProgressDialog(context);
        AcceptFollowUpTask req = new AcceptFollowUpTask(callbackHandler, context);
        // The request carries the consult id as a string, the push message id and the patient id.
        req.setIds(consultMessage.getId() + "", consultMessage.getMsgId(), consultMessage.getPatientId(), consultMessage.getPatientId());
        req.startAsync();
    }

    /**
     * 拒绝收诊
     */
    private void refuseSheet() {
        String reason = reasonInput.getText().toString();
        // Only an exactly empty string is rejected, so a reason made only of spaces is still sent.
        if ("".equals(reason)) {
            playShortToast(R.string.showsheetsz_reason_null_toast);
            return;
        }
        playProgressDialog(context);
        FollowUpRefuseRequest request = new FollowUpRefuseRequest(callbackHandler, context);
        request.setRequestFields(consultMessage.getId() + "", consultMessage.getPatientId(), consultMessage.getMsgId(), reason, consultMessage.getPatientId());
        request.startAsync();
    }

    /**
     * 跳转到超时提问界面
     */
    final void showOutTimePage() {
        // The push message is set to state "2" with an empty description before the refresh
        // broadcast, so listeners reload the new state. The timeout page receives the patient id
        // as "id" and the consult record id as "msgId".
        PushMessageDaoImpl.getInstance(context).setMsgState(consultMessage.getMsgId(), "2", "");
        sendBroadcast(new Intent("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor"));
        Intent intent = new Intent(context, SendMessageOutTimeActivity.class);
        Bundle b = new Bundle();
        b.putString("id", consultMessage.getPatientId());
        b.putString("msgId", consultMessage.getId() + "");

        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 更新会话状态
     *
     * @param refuse
     */
    final void refuseConsultation(String refuse) {
        // State 5 is the refused state; refreshStateView shows the stored refuse text in the
        // reason row.
        consultMessage.setState(5);
        consultMessage.setRefuse(refuse);
        consultMessage.setMsgDesc(String.format(getString(R.string.consultmessage_doctor_desc_state_5), consultMessage.getPatientName()));
        consultMessage.setHandleTime(DateUtils.currentTimestamp());
        NewDBHelper.getInstance(context).saveConsultMessage(consultMessage, context);
    }

    /**
     * 更新推送消息 状态
     *
     * @param state
     * @param msgDesc
     */
    void updatePushMessageState(String state, String msgDesc) {
        // The database write comes before the broadcast, so receivers that reload on the broadcast
        // see the new state.
        PushMessageDaoImpl.getInstance(context).setMsgState(consultMessage.getMsgId(), state, msgDesc);
        // 发送刷新广播
        sendBroadcast(new Intent("zenvator_BroadcastReceiver_newpushmessagerefresh_doctor"));
    }

    /**
     * 重置联系人标记
     */
    public void resetContactFlags() {
        // The contact row is found by im_id but updated by customer_id, so both must belong to the
        // same patient. When no row matches, nothing is written. isJJJZ and isDYFZ are cleared on
        // the update.
        Cursor cursor = context.getContentResolver().query(
                SipMessage.BJXH_CONTACT_URI, null, " im_id =?", new String[]{consultMessage.getImId()}, null);
        if (cursor != null && cursor.moveToFirst()) {
            String relationship = cursor.getString(cursor.getColumnIndex("rel"));
            ContentValues cv = new ContentValues();
            cv.put("isJJJZ", false);
            cv.put("isDYFZ", false);
            if (!TextUtils.isEmpty(relationship) && !"0".equals(relationship) && !"1".equals(relationship)
                    && !"2".equals(relationship) && !"5".equals(relationship)) {
            }
            context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, cv, "customer_id =?", new String[]{consultMessage.getPatientId()});
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * 保存联系人
     *
     * @param customerId
     * @param type
     */
    public void saveContact(String name, String customerId, String imId, String photo, int type, boolean flag) {
        // Inserts or updates by customer_id. The cursor is only used to decide which of the two
        // applies.
        Cursor cursor = context.getContentResolver().query(SipMessage.BJXH_CONTACT_URI, null, " customer_id =?",
                new String[]{customerId}, null);
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("customer_id", customerId);
        cv.put("im_id", imId);
        // "type" is always written as 0, whatever the type argument is; the argument only chooses
        // which status columns are filled.
        cv.put("type", 0);
        // img is only included when a photo is given, so an update without a photo keeps the
        // stored avatar.
        if (!TextUtils.isEmpty(photo)) {
            cv.put("img", photo);
        }
        // flag false writes the pending values and true writes the completed ones. For example,
        // type 5 with flag true sets isDYFZ to false.
        if (!flag) {
            putPendingValues(cv, type);
        } else {
            putCompletedValues(cv, type);
        }
        // A null cursor is treated as no existing row and leads to an insert.
        if (cursor == null || cursor.getCount() == 0) {
            context.getContentResolver().insert(SipMessage.BJXH_CONTACT_URI, cv);
        } else {
            context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI, cv, " customer_id =?", new String[]{customerId});
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 标记已接受
     */
    final void markAccepted() {
        // State 2 is accepted; the description is filled in with the patient's name.
        consultMessage.setState(2);
        consultMessage.setMsgDesc(String.format(getString(R.string.consultmessage_doctor_desc_state_2), consultMessage.getPatientName()));
        consultMessage.setHandleTime(DateUtils.currentTimestamp());
        NewDBHelper.getInstance(context).saveConsultMessage(consultMessage, context);
    }

    /**
     * 标记已完成并弹出超时界面
     */
    final void markCompletedAndOpenTimeout() {
        // State 3 is saved before the timeout page opens. Here "msgId" carries the push message id
        // and "id" the patient id.
        consultMessage.setState(3);
        consultMessage.setMsgDesc(String.format(getString(R.string.consultmessage_doctor_desc_state_3), consultMessage.getPatientName()));
        consultMessage.setHandleTime(DateUtils.currentTimestamp());
        NewDBHelper.getInstance(context).saveConsultMessage(consultMessage, context);
        Intent intent = new Intent(context, SendMessageOutTimeActivity.class);
        Bundle b = new Bundle();
        b.putString("msgId", consultMessage.getMsgId());
        b.putString("id", consultMessage.getPatientId());
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 已处理提醒
     */
    final void markProcessedRemind() {
        // State 6 uses a fixed description rather than one built from the patient's name.
        consultMessage.setState(6);
        consultMessage.setMsgDesc(context.getString(R.string.msg_processed_remind_content));
        consultMessage.setHandleTime(DateUtils.currentTimestamp());
        NewDBHelper.getInstance(context).saveConsultMessage(consultMessage, context);
    }

    /***
     * 绑定信息
     */
    private void refreshStateView() {
        detailsView.setText(String.format(getString(R.string.confirmation_sheetsz_desc_content), consultMessage.getPatientName()));
        // Both apply and handle times are shown relative to the current time.
        timeView.setText(DateUtils.formatRelativeToNow(consultMessage.getApplyTime(), false));
        patientNameView.setText(consultMessage.getPatientName());
        // 1：待处理 2：已接受 3：已完成 4：超时 5：已拒绝
        if (1 == consultMessage.getState()) {
            reasonInput.setVisibility(View.VISIBLE);
            noButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
        } else if (2 == consultMessage.getState()) {
            dealWithTypeLabel.setText(getString(R.string.consult_remind_label));
            dealWithDetail.setText(consultMessage.getMsgDesc());
            dealWithTime.setText(DateUtils.formatRelativeToNow(consultMessage.getHandleTime(), false));
            dealWithContentLayout.setVisibility(View.VISIBLE);
        }
        else if (3 == consultMessage.getState() || 4 == consultMessage.getState()) {
            dealWithTypeLabel.setText(getString(R.string.consult_remind_label));
            dealWithDetail.setText(consultMessage.getMsgDesc());
            dealWithTime.setText(DateUtils.formatRelativeToNow(consultMessage.getHandleTime(), false));
            dealWithContentLayout.setVisibility(View.VISIBLE);
        } else if (5 == consultMessage.getState()) {
            dealWithTypeLabel.setText(getString(R.string.consult_remind_label));
            dealWithDetail.setText(consultMessage.getMsgDesc());
            dealWithTime.setText(DateUtils.formatRelativeToNow(consultMessage.getHandleTime(), false));
            refuseReasonLayout.setVisibility(View.VISIBLE);
            refuseReasonContent.setText(consultMessage.getRefuse());
            dealWithContentLayout.setVisibility(View.VISIBLE);
        } else if (6 == consultMessage.getState()) {
            dealWithTypeLabel.setText(getString(R.string.consult_remind_label));
            dealWithDetail.setText(consultMessage.getMsgDesc());
            dealWithTime.setText(DateUtils.formatRelativeToNow(consultMessage.getHandleTime(), false));
            dealWithContentLayout.setVisibility(View.VISIBLE);
        }
    }

    public AccountChooserButtonAdd getAccountChooserButton() {
        // The button is looked up on first use and cached for later calls.
        if (btn_account == null) {
            btn_account = (AccountChooserButtonAdd) this.findViewById(R.id.accountChooserButton);
        }
        return btn_account;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back simply finishes the screen and returns true, so the event is consumed and the
            // default handling does not also run.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
