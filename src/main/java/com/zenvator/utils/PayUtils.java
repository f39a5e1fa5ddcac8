package com.zenvator.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import callback.PayCallback;

/**
 * Payment stand-in: hands an order to the payment client of its type. No payment client (WeChat
 * pay, UnionPay, Alipay) is on this device, so every payment ends unpaid, as a user cancelling in
 * the client: the WeChat and UnionPay forms broadcast {@link PayBroadcasts#ACTION_PAY_RESULT} with
 * code "-2", the Alipay form answers resultStatus 6001.
 */
public class PayUtils {

    /** Whether the pay type can be used: any named type is handed on. */
    public static boolean checkPayType(Context context, String payTypeName) {
        return !TextUtils.isEmpty(payTypeName);
    }

    /** WeChat pay with the server's whole prepay reply. */
    public static void payWithResult(Context context, String prepayReply) {
        sendUnpaid(context);
    }

    /** UnionPay with the server's transaction number. */
    public static void payWithTn(Context context, String tn) {
        sendUnpaid(context);
    }

    /** Alipay with the server's signed order string; the callback gets the client's result text. */
    public static void payWithOrderString(Context context, String orderString, PayCallback<String> callback) {
        callback.onResult("resultStatus={6001};memo={};result={}");
    }

    private static void sendUnpaid(Context context) {
        Intent intent = new Intent(PayBroadcasts.ACTION_PAY_RESULT);
        intent.putExtra("code", "-2");
        context.sendBroadcast(intent);
    }
}
