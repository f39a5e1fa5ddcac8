/*
 * Reads incoming SMS for NewRegisterCheckActivity and joins all message parts into one text. When
 * the text carries the expected signature at chars 1 to 4, it extracts up to six digits and posts
 * them with what 1 to fill the code field.
 */
package com.zenvator.doctor.ui.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.zenvator.doctor.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsCodeReceiver extends BroadcastReceiver {
    /** 外类 */
    final NewRegisterCheckActivity activity;

    SmsCodeReceiver(NewRegisterCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            StringBuilder sb = new StringBuilder();
            // 接收由SMS传过来的数据
            Bundle bundle = intent.getExtras();
            // 判断是否有数据
            if (bundle != null) {
                // 通过pdus可以获得接收到的所有短信消息
                Object[] objArray = (Object[]) bundle.get("pdus");
                // 构建短信对象array, 并依据收到的对象长度来创建array的大小
                SmsMessage[] messages = new SmsMessage[objArray.length];
                for (int i = 0; i < objArray.length; i++) {
                    // Each raw pdu becomes one SmsMessage, kept in the order received.
                    messages[i] = SmsMessage.createFromPdu((byte[]) objArray[i]);
                }
                for (SmsMessage message : messages) {
                    // The parts of a multipart message are concatenated in that order into one
                    // body before any checks.
                    sb.append(message.getDisplayMessageBody());
                }
            }
            // Only lengths are logged, never the message text or the code.
            Logger.logInfo("SmsReceiver", "SmsReceiver===短信的内容===" + sb.length());
            // 短信签名位于第1到第4个字符
            if (sb.length() >= 5 && "样例公司".equals(sb.substring(1, 5))) {
                // Every non-digit is removed, so all digits in the body are joined. For example, a
                // code of 123456 followed by the number 10086 gives 12345610086, which is then
                // cut.
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(sb.toString());
                String code = m.replaceAll("").trim().toString();

                // Runs longer than six are cut to the first six digits. Shorter results pass as
                // they are, including an empty string.
                if (code.length() > 6) {
                    code = code.substring(0, 6);
                }

                Logger.logInfo("SmsReceiver", "SmsReceiver===短信的验证码===" + code.length());

                // The message carries what 1 and the code as obj, the case CheckCodeHandler uses
                // to fill codeInput. It is sent through registerHandler.
                activity.registerHandler.sendMessage(activity.handler.obtainMessage(1, code));
            }

        }
    }

}
