/*
 * Applies the outcome of a group consultation reply to the activity and to local storage. Each of
 * the codes 1007, 1013 and 1136 shows a toast and then finishes. Before finishing, if the activity
 * holds a consultMessage, it writes a home-screen entry of biztype "3" and re-saves consultMessage
 * with the current time and a new status code, both through the shared NewDBHelper instance. 1014
 * shows obj as a toast and leaves the screen open.
 */
package com.zenvator.doctor.ui.consult;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.HomeMessage;
import com.zenvator.doctor.db.bean.HzConsultMessage;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyGroupSendActivityHandler extends Handler {
    final ReplyGroupSendActivity activity;

    ReplyGroupSendActivityHandler(ReplyGroupSendActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            // On 1007 obj's text is shown, and the consultation is then saved with OUTTIME_CODE.
            case 1007:
                this.activity.playShortToast(message.obj.toString());
                // Without a consultMessage there is nothing to record, so only the toast and
                // finish happen.
                if(this.activity.consultMessage != null) {
                    try {
                        // msgContent is parsed as JSON to read patientName from its "patient"
                        // object. On JSONException every write below is skipped, yet the screen
                        // still closes.
                        JSONObject content = new JSONObject(this.activity.consultMessage.getMsgContent());
                        String patientName = content.optJSONObject("patient").optString("patientName");
                        HomeMessage homeMessage = new HomeMessage();
                        homeMessage.setMsgBiztype("3");
                        homeMessage.setMsgTitle(this.activity.context.getString(R.string.message_hz));
                        homeMessage.setCreateTime(null);
                        // The patient name fills the single argument of the timeout reminder
                        // template.
                        homeMessage.setMsgDesc(String.format(this.activity.context.getString(R.string.dealwith_outtime_hz_remind), new Object[]{patientName}));
                        NewDBHelper.getInstance(this.activity.context).updateHomeMessage(homeMessage, false);
                        // The timestamp comes from DateUtils.formatCompactMillis at handling time,
                        // not from the reply, while the home entry above gets a null createTime.
                        this.activity.consultMessage.setCreateTime(DateUtils.formatCompactMillis(System.currentTimeMillis()));
                        this.activity.consultMessage.setMsgCode(HzConsultMessage.OUTTIME_CODE);
                        NewDBHelper.getInstance(this.activity.context).saveHzConsultMessage(this.activity.consultMessage, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Finishes without setResult, so the caller sees the default canceled result for
                // this code.
                this.activity.finish();
                break;
            case 1013:
                this.activity.playShortToast(R.string.reply_group_send_content_send_success_toast);
                // On 1013 the home screen is notified through the static onHzConsultReplied before
                // any local write.
                MobileMedicalHomeActivity.onHzConsultReplied();
                if(this.activity.consultMessage != null) {
                    try {
                        HomeMessage homeMessage = new HomeMessage();
                        homeMessage.setMsgBiztype("3");
                        homeMessage.setMsgTitle(this.activity.context.getString(R.string.message_hz));
                        homeMessage.setCreateTime(null);
                        homeMessage.setMsgDesc(this.activity.context.getString(R.string.reply_hz_remind));
                        NewDBHelper.getInstance(this.activity.context).updateHomeMessage(homeMessage, false);
                        // Unlike in 1007, the JSON is parsed after the home entry is written, so a
                        // JSONException here leaves that entry saved but skips the consult update.
                        JSONObject content = new JSONObject(this.activity.consultMessage.getMsgContent());
                        // The text typed in contentEdit is stored under replyContent in the
                        // message's JSON, added or replacing an earlier value, so the saved
                        // message carries the reply.
                        content.put("replyContent", this.activity.contentEdit.getText().toString());
                        this.activity.consultMessage.setCreateTime(DateUtils.formatCompactMillis(System.currentTimeMillis()));
                        this.activity.consultMessage.setMsgContent(content.toString());
                        this.activity.consultMessage.setMsgCode(HzConsultMessage.REPLY_CODE);
                        NewDBHelper.getInstance(this.activity.context).saveHzConsultMessage(this.activity.consultMessage, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // setResult runs even when the JSON step failed, so the caller is told RESULT_OK
                // either way.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                break;
            case 1014:
                this.activity.playShortToast(message.obj.toString());
                break;
            // On 1136 no JSON is read, so these writes do not depend on msgContent parsing. The
            // reminder text and PROCESSED_CODE differ from the other cases.
            case 1136:
                this.activity.playShortToast(message.obj.toString());
                if(this.activity.consultMessage != null) {
                    HomeMessage homeMessage = new HomeMessage();
                    homeMessage.setMsgBiztype("3");
                    homeMessage.setMsgTitle(this.activity.context.getString(R.string.message_hz));
                    homeMessage.setCreateTime(null);
                    homeMessage.setMsgDesc(this.activity.context.getString(R.string.msg_processed_remind_content));
                    NewDBHelper.getInstance(this.activity.context).updateHomeMessage(homeMessage, false);
                    this.activity.consultMessage.setCreateTime(DateUtils.formatCompactMillis(System.currentTimeMillis()));
                    this.activity.consultMessage.setMsgCode(HzConsultMessage.PROCESSED_CODE);
                    NewDBHelper.getInstance(this.activity.context).saveHzConsultMessage(this.activity.consultMessage, false);
                }

                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
        }

        // Runs after every code, including 1014, where the screen stays open.
        this.activity.dismissProgressDialog();
    }
}
