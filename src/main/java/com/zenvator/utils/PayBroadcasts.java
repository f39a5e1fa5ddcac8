package com.zenvator.utils;

/** The broadcast a payment client's result comes back by. */
public class PayBroadcasts {

    /** Extra "code": "0" paid, "-1" failed, "-2" cancelled. */
    public static final String ACTION_PAY_RESULT = "com.zenvator.doctor.action.PAY_RESULT";
}
