/*
 * Opens the screen that matches a tapped home message row. It reads the customer id, IM id, title
 * and business type from the cursor row, then marks every row of that business type as read by
 * setting readcount to 0 through HOME_MESSAGE_URI, except for type 2. It then switches on the type
 * to start an activity. Type 0 opens a chat, and first looks up the consult state of the stored
 * message with the same IM id and date in MESSAGE_URI.
 */
package com.zenvator.doctor.ui.message.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.altara.phone.api.SipMessage;
import com.altara.phone.ui.messages.ConversationsActivity;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.ui.messages.MessageNewFragment;
import com.altara.phone.utils.CallsUtils;
import com.zenvator.doctor.ui.message.consultation.ConsultMessageActivity;
import com.zenvator.doctor.ui.message.consultation.HzConsultationMsgActivity;
import com.zenvator.doctor.ui.message.referral.DoctorReferralListActivity;
import com.zenvator.doctor.ui.message.service.MemberServiceMsgActivity;
import com.zenvator.doctor.ui.message.systemMsg.SystemMsgActivity;

class HomeMessageItemClickListener implements AdapterView.OnItemClickListener {

    final HomeMessageFragment fragment;

    HomeMessageItemClickListener(HomeMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast expects the list's adapter to return its cursor, already moved to this row, as
        // the item.
        Cursor cursor= (Cursor)fragment.listView.getItemAtPosition(position);
        String customerId = cursor.getString(cursor.getColumnIndex("customer_id"));
        String imId = cursor.getString(cursor
                .getColumnIndex("im_id"));
        String msgTitle = cursor
                .getString(cursor
                        .getColumnIndex("msg_title"));

        int msgBizType = cursor.getInt(cursor.getColumnIndex("msg_biz_type"));
        /**
         * 消息未读变已读(改变Cursor)
         */
        if (msgBizType != 2) {
            // Type 2 rows are skipped here; ConsultMessageActivity sets their flag through
            // updateHomeMessage(2, ...) when it is destroyed.
            ContentValues updateValues = new ContentValues();
            updateValues.put("readcount", 0);
            // The update matches only on business type, so tapping one type 7 row resets readcount
            // on every type 7 row.
            fragment.context.getContentResolver().update(SipMessage.HOME_MESSAGE_URI, updateValues,
                    " msg_biz_type =?", new String[]{msgBizType + ""});
        }

        switch (msgBizType) {
            case 0:
                // The arguments are built from the IM id in two number forms, one with brackets
                // removed, and the ids and title are added on top.
                Bundle args = MessageNewFragment.getArguments(CallsUtils.getFullNumberWithoutBrackets(imId), CallsUtils.getFullNumber(imId));
                Intent intent = new Intent(fragment.context, MessageActivity.class);
                args.putString("uid", customerId);
                args.putString("imid", imId);
                args.putString("name", msgTitle);
                // the chat of the consult state the row's message was stored with
                Cursor held = fragment.context.getContentResolver().query(SipMessage.MESSAGE_URI, new String[]{"bjxh_state"},
                        "im_id=? and date=?", new String[]{imId, cursor.getString(cursor.getColumnIndex("date"))}, null);
                // If no stored message has that IM id and date, the bjxhState extra is simply left
                // out.
                if (held.moveToFirst()) {
                    args.putInt("bjxhState", held.getInt(0));
                }
                held.close();
                intent.putExtras(args);
                fragment.startActivity(intent);
                break;
            case 1:
                // 医生转诊消息
                Intent referralIntent = new Intent(fragment.context, DoctorReferralListActivity.class);
                fragment.startActivity(referralIntent);
                break;
            case 2:
                //　留言
                Intent leaveMessageIntent = new Intent(fragment.context, ConsultMessageActivity.class);
                fragment.startActivity(leaveMessageIntent);
                break;
            case 3:
                Intent hzConsultationIntent = new Intent(fragment.context, HzConsultationMsgActivity.class);
                fragment.startActivity(hzConsultationIntent);
                break;
            case 7:
                // 会员服务
                Intent memberServiceIntent = new Intent(fragment.context, MemberServiceMsgActivity.class);
                fragment.startActivity(memberServiceIntent);
                break;
            case 8:
                // 系统通知
                Intent systemIntent = new Intent(fragment.context, SystemMsgActivity.class);
                fragment.startActivity(systemIntent);
                break;
            case 9:
                // 急诊
                Intent followMsgIntent = new Intent(fragment.context, ConversationsActivity.class);
                // Emergency and free-consult rows open the same conversation list and differ only
                // by the state passed, 6 here and 5 below.
                followMsgIntent.putExtra("bjxhState", 6);
                fragment.startActivity(followMsgIntent);
                break;
            case 10:
                // 义诊
                Intent followMsgCostIntent = new Intent(fragment.context, ConversationsActivity.class);
                followMsgCostIntent.putExtra("bjxhState", 5);
                fragment.startActivity(followMsgCostIntent);
                break;
            // Any other type, for example 4, only gets its rows marked read and opens nothing.
            default:
                break;
        }
    }
}
