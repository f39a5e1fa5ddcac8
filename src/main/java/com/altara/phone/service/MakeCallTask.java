/*
 * Places an outgoing call to an imid unless it equals the user's own stored "phone_qdk_imid", in
 * which case only a toast is shown. Otherwise it records the callee on the service, sets the
 * static ISMAKECALL flag, and calls pjService.makeCall. A missing network only produces a warning;
 * the call is still attempted. A result of -1 shows a re-register toast when the network was up,
 * or schedules NetworkErrorFallbackTask when it was not.
 */
package com.altara.phone.service;

import android.os.Bundle;
import android.widget.Toast;

import com.altara.phone.utils.CallsUtils;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.Logger;

class MakeCallTask extends SipService.SipRunnable {
    final String calleeImid;
    final Bundle options;
    final int callType;
    final String callerId;
    final SipServiceDispatcher owner;
    
    MakeCallTask(SipServiceDispatcher owner, String imid, Bundle options, int type, String callerId) {
        super();
        this.owner = owner;
        calleeImid = imid;
        this.options = options;
        callType = type;
        this.callerId = callerId;
    }
    
    @Override
    protected void doRun() {
        String phone_qdk_imid = owner.service.prefsWrapper.getPreferenceStringValue(
                "phone_qdk_imid", "");
        if (phone_qdk_imid != null && calleeImid.equals(phone_qdk_imid)) {
            // 不能呼叫自己
            Toast.makeText(owner.service, com.zenvator.doctor.R.string.own_number, Toast.LENGTH_SHORT)
                    .show();
        } else {
            owner.service.calleeImid = calleeImid; 
            boolean isConnect = CallsUtils.isNetworkConnected(owner.service);
            // The call still goes ahead without a network; this toast only informs the user, and
            // isConnect is reused below to pick the failure handling.
            if (!isConnect) {
                Toast.makeText(owner.service,
                        owner.service.getResources().getString(com.zenvator.doctor.R.string.tip_network),
                        Toast.LENGTH_LONG).show();
            }
            SipService.ISMAKECALL = true;
            // The dialled number is cut to its first 16 characters; for example, a 20-character
            // imid is sent as its first 16.
            String getNumber = "" + (calleeImid.length() > 16 ? calleeImid.substring(0, 16) : calleeImid);
            if (options != null) {
                final boolean isVideo = options.getBoolean("opt_call_video",
                        false);
                // Video calls set SelfPhoneKey to 1; non-video calls leave it at whatever value it
                // already had.
                if (isVideo) {
                    SipService.SelfPhoneKey = 1;
                }
            }
            int callResult = SipService.pjService.makeCall(
                    getNumber, callType, callerId, options);
            Logger.logInfo("zw doctor SipService",
                    "zw====sipservice==== makeCallWithOptions===callResult=" + callResult);
            // A -1 result is the only failure handled here; any other value is just logged.
            if (callResult == -1) {
                if (isConnect) {
                    Toast.makeText(SipService.singleton, R.string.re_register, Toast.LENGTH_LONG)
                            .show();
                } else {
                    owner.service.execute(new NetworkErrorFallbackTask(owner));
                }
            }
        }
    }
}
