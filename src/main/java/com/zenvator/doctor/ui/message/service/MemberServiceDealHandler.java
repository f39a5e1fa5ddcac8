/*
 * Receives replies to requests started by MemberServiceDealActivity and applies the outcome
 * locally. For most outcome codes it writes a summary row into the home message table with
 * msgBiztype "7". It then rewrites the activity's MemberService with a new message code and a
 * creation time of now, and saves it. Finally it sets RESULT_OK and finishes the activity, and the
 * list screen's onActivityResult then requeries the database. Code 1016 only shows a toast and
 * leaves the screen open.
 */
package com.zenvator.doctor.ui.message.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.HomeMessage;
import com.zenvator.doctor.db.bean.MemberService;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MemberServiceDealHandler extends Handler {
    final MemberServiceDealActivity activity;
    
    MemberServiceDealHandler(MemberServiceDealActivity memberserviceactivity) {
        this.activity = memberserviceactivity;
    }
    
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The progress dialog is dismissed for every message, including codes that fall through to
        // default.
        activity.dismissProgressDialog();
        switch (message.what) {
            case 1007:
                // The toast text is taken from message.obj, so these codes need a non-null obj.
                activity.playShortToast(message.obj.toString());
                // Timeout outcome: it stores OUTTIME_CODE, and the home summary is the patients
                // string plus the patient name plus a text chosen by the JSON type, matching the
                // adapter's timeout row.
                if (activity.memberService != null) {
                    try {
                        JSONObject object = new JSONObject(
                                activity.memberService.getMsgContent());
                        String patientName = activity.context
                                .getString(R.string.patients)
                                + object.optString("patientName");
                        String type = object.optString("type");
                        // A type that is missing or not 0, 1 or 2 leaves typeName empty, so the
                        // summary is just the prefix and the name.
                        String typeName = "";
                        if ("0".equals(type)) {
                            typeName = activity.context
                                    .getString(R.string.dealwith_outtime_vip0_remind);
                        } else if ("1".equals(type)) {
                            typeName = activity.context
                                    .getString(R.string.dealwith_outtime_vip1_remind);
                        } else if ("2".equals(type)) {
                            typeName = activity.context
                                    .getString(R.string.dealwith_outtime_vip2_remind);
                        }
                        HomeMessage homeMsg = new HomeMessage();
                        homeMsg.setMsgBiztype("7");
                        homeMsg.setMsgTitle(activity.context
                                .getString(R.string.message_gx));
                        // The home summary gets a null creation time, while the MemberService
                        // below gets a fresh compact timestamp.
                        homeMsg.setCreateTime(null);
                        homeMsg.setMsgDesc(patientName + typeName);
                        NewDBHelper.getInstance(activity.context)
                                .updateHomeMessage(homeMsg, false);
                        // Setting createTime to now makes the adapter show the item as just
                        // updated.
                        activity.memberService.setCreateTime(DateUtils
                                .formatCompactMillis(System.currentTimeMillis()));
                        activity.memberService
                                .setMsgCode(MemberService.OUTTIME_CODE);
                        // The save happens after the code change, so the list's next database
                        // query sees the new code. If JSON parsing fails nothing is saved, but the
                        // screen still finishes.
                        NewDBHelper.getInstance(activity.context)
                                .saveMemberService(activity.memberService, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            // Accept outcome: there is no toast and no JSON parsing. The summary is the fixed
            // accept text and the code becomes ACCEPT_CODE.
            case 1013:
                if (activity.memberService != null) {
                    HomeMessage homeMsg = new HomeMessage();
                    homeMsg.setMsgBiztype("7");
                    homeMsg.setMsgTitle(activity.context
                            .getString(R.string.message_gx));
                    homeMsg.setCreateTime(null);
                    homeMsg.setMsgDesc(activity.context
                            .getString(R.string.accept_vip_remind));
                    NewDBHelper.getInstance(activity.context)
                            .updateHomeMessage(homeMsg, false);
                    activity.memberService.setCreateTime(DateUtils
                            .formatCompactMillis(System.currentTimeMillis()));
                    activity.memberService.setMsgCode(MemberService.ACCEPT_CODE);
                    NewDBHelper.getInstance(activity.context)
                            .saveMemberService(activity.memberService, false);
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            // Fill outcome: the home summary gets only the result text chosen by type. The message
            // content is left untouched.
            case 1014:
                activity.playShortToast(message.obj.toString());
                if (activity.memberService != null) {
                    try {
                        JSONObject object = new JSONObject(
                                activity.memberService.getMsgContent());
                        String type = object.optString("type");
                        String typeName = "";
                        if ("0".equals(type)) {
                            typeName = activity.context
                                    .getString(R.string.number_fill_vip0_remind);
                        } else if ("1".equals(type)) {
                            typeName = activity.context
                                    .getString(R.string.number_fill_vip1_remind);
                        } else if ("2".equals(type)) {
                            typeName = activity.context
                                    .getString(R.string.number_fill_vip2_remind);
                        }
                        HomeMessage homeMsg = new HomeMessage();
                        homeMsg.setMsgBiztype("7");
                        homeMsg.setMsgTitle(activity.context
                                .getString(R.string.message_gx));
                        homeMsg.setCreateTime(null);
                        homeMsg.setMsgDesc(typeName);
                        NewDBHelper.getInstance(activity.context)
                                .updateHomeMessage(homeMsg, false);
                        activity.memberService.setCreateTime(DateUtils
                                .formatCompactMillis(System.currentTimeMillis()));
                        activity.memberService
                                .setMsgCode(MemberService.PERSON_FILL_CODE);
                        NewDBHelper.getInstance(activity.context)
                                .saveMemberService(activity.memberService, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            // Refuse outcome: the home summary is written before the JSON is parsed. A parse
            // failure therefore leaves the summary updated but the MemberService unsaved.
            case 1015:
                try {
                    if (activity.memberService != null) {
                        HomeMessage homeMsg = new HomeMessage();
                        homeMsg.setMsgBiztype("7");
                        homeMsg.setMsgTitle(activity.context
                                .getString(R.string.message_gx));
                        homeMsg.setCreateTime(null);
                        homeMsg.setMsgDesc(activity.context
                                .getString(R.string.refuse_vip_remind));
                        NewDBHelper.getInstance(activity.context)
                                .updateHomeMessage(homeMsg, false);
                        JSONObject jsonObject = new JSONObject(
                                activity.memberService.getMsgContent());
                        // Stores the reason typed in the activity under refuseContent before the
                        // JSON is written back into the message.
                        jsonObject
                                .put("refuseContent", activity.reasonEdit.getText());
                        activity.memberService.setMsgContent(jsonObject.toString());
                        activity.memberService.setCreateTime(DateUtils
                                .formatCompactMillis(System.currentTimeMillis()));
                        activity.memberService.setMsgCode(MemberService.REFUSE_CODE);
                        NewDBHelper.getInstance(activity.context)
                                .saveMemberService(activity.memberService, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            // Only a toast is shown. No records change and the activity stays open.
            case 1016:
                activity.playShortToast(message.obj.toString());
                break;
            // Processed outcome: it stores PROCESSED_CODE, with the fixed processed text as the
            // summary.
            case 1136:
                activity.playShortToast(message.obj.toString());
                if (activity.memberService != null) {
                    HomeMessage homeMsg = new HomeMessage();
                    homeMsg.setMsgBiztype("7");
                    homeMsg.setMsgTitle(activity.context
                            .getString(R.string.message_gx));
                    homeMsg.setCreateTime(null);
                    homeMsg.setMsgDesc(activity.context
                            .getString(R.string.msg_processed_remind_content));
                    NewDBHelper.getInstance(activity.context)
                            .updateHomeMessage(homeMsg, false);
                    activity.memberService.setCreateTime(DateUtils
                            .formatCompactMillis(System.currentTimeMillis()));
                    activity.memberService
                            .setMsgCode(MemberService.PROCESSED_CODE);
                    NewDBHelper.getInstance(activity.context)
                            .saveMemberService(activity.memberService, false);
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
