/*
 * Reads incoming SMS for ChangePasswordActivity. When the joined text starts with a fixed prefix,
 * it extracts the digits as the verification code and posts them as message 1 to smsResultHandler,
 * which puts them in the code field. Multi-part messages are joined in PDU order before the check.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.zenvator.doctor.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//短信接收Receiver
class SmsCodeReceiver extends BroadcastReceiver {

    final ChangePasswordActivity activity;

    SmsCodeReceiver(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            StringBuilder sb = new StringBuilder();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                // Each PDU becomes one SmsMessage, and the bodies are then appended in the same
                // order.
                SmsMessage[] messages = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                for (SmsMessage message : messages) {
                    // 短信的内容
                    sb.append(message.getDisplayMessageBody());
                }
            }
            // 只记录短信长度，不记录内容
            Logger.logInfo("SmsReceiver", "SmsReceiver===短信的长度"
                    + "===" + sb.length());
            // 校验短信内容
            String substring = sb.length() >= 5 ? sb.substring(1, 5) : "";
            if ("示例公司".equals(substring)) {
                // 截取的短信的随机码
                Pattern continuousNumberPattern = Pattern.compile("[^0-9]");
                Matcher m = continuousNumberPattern.matcher(sb.toString());
                String number = m.replaceAll("").trim().toString();

                // Keeps the first six digits, so "12345678" becomes "123456". Fewer than six are
                // sent as they are, and an empty string is still posted.
                if (number.length() > 6) {
                    number = number.substring(0, 6);
                }
                Logger.logInfo("SmsReceiver", "SmsReceiver===短信的验证码已提取");
                String smsCode = number;
                activity.smsResultHandler.sendMessage(
                        activity.smsResultHandler.obtainMessage(
                                1, smsCode)
                );
            }
        }
    }
}
