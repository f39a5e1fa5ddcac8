/*
 * Turns phone-state, shutdown, outgoing-call and one custom-action broadcast into numeric trigger
 * codes for an IOnCallActionTrigger. Each trigger passes the SipCallSession set most recently,
 * which may still be null. Until setOnTriggerListener is called, broadcasts are only logged and
 * have no other effect.
 */
package com.altara.phone.ui.incall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.altara.phone.api.SipCallSession;

public class CSInCallBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "CSInCallBroadcastReceiver";
    private SipCallSession callSession = null;
    private IOnCallActionTrigger onTriggerListener;
    private TelephonyManager telephony;

    public CSInCallBroadcastReceiver() {
    }

    /**
     * Reads the current call state from TelephonyManager, not from the intent. Ringing sends code
     * 24, off-hook sends 25 and idle sends nothing.
     */
    private void doReceivePhone(Context context, Intent intent) {
        telephony = ((TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE));
        if ((telephony != null) && (this.onTriggerListener != null)) {
            int callState = telephony.getCallState();
            Log.e(TAG, "======doReceivePhone========:" + callState);
            switch (callState) {
                case TelephonyManager.CALL_STATE_RINGING:
                    //接电话
                    onTriggerListener.onTrigger(24, this.callSession);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 接电话或者打电话
                    onTriggerListener.onTrigger(25, this.callSession);
                    break;
            }
        }
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e(this.TAG, "======onReceive========:" + action);
        // An outgoing call sends the same code 25 as the off-hook state. Shutdown and the custom
        // action share code 1, and any other action is dropped.
        if (action.equals("android.intent.action.PHONE_STATE")) {
            doReceivePhone(context, intent);
        } else if ((action.equals("android.intent.action.ACTION_SHUTDOWN")) || (action.equals("zenvator_outside_login_receiver_doctor"))) {
            //退出APP
            if (this.onTriggerListener != null)
                this.onTriggerListener.onTrigger(1, this.callSession);
        } else if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            //拨出电话
            if (this.onTriggerListener != null)
                this.onTriggerListener.onTrigger(25, this.callSession);
        }
    }

    public void setCurrentSipCallSession(SipCallSession sipCallSession) {
        this.callSession = sipCallSession;
    }

    public void setOnTriggerListener(IOnCallActionTrigger onTriggerListener) {
        this.onTriggerListener = onTriggerListener;
    }

}
