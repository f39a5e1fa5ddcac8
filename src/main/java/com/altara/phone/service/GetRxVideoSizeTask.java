/*
 * Returns a two-element width and height array for one call, or null when connectivity is invalid.
 * The call dump is searched for "size=WxH". On the first match, those numbers are parsed but then
 * replaced by the width and height of the "video_capture_size" preference. Without a match, the
 * array stays {0, 0}.
 */
package com.altara.phone.service;

import android.text.TextUtils;

import com.altara.phone.api.SipConfigManager;
import com.altara.phone.pjsip.PjSipCalls;
import com.altara.phone.utils.video.VideoUtilsWrapper;
import com.zenvator.doctor.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class GetRxVideoSizeTask extends SipService.ReturnRunnable {
    final int callId;
    final SipService service;
    
    GetRxVideoSizeTask(SipService service, int callId) {
        super(service);
        this.service = service;
        this.callId = callId;
    }
    
    @Override
    protected Object runWithReturn() {
        if (!service.isConnectivityValid()) {
            return null;
        }
        String result = PjSipCalls.dumpCallInfo(callId);
        String patternStr = "size=[0-9]{1,4}x[0-9]{1,4}";
        Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(result);
        int[] value = new int[2];
        while (matcher.find()) {
            final String matchString = matcher.group();
            // An empty match stops the scan and leaves the array at {0, 0}.
            if (TextUtils.isEmpty(matchString)) {
                break;
            }
            Logger.logInfo("zw doctor SipService", "zw====== getRxVideoPhoneSize result:"
                    + matchString);
            // For example, "size=640x480" becomes ["640", "480"]; a value too large for int throws
            // NumberFormatException.
            final String[] split = matchString.split("\\+")[0].trim().replace("size=", "").split(
                    "x");
            value[0] = Integer.valueOf(split[0]);
            value[1] = Integer.valueOf(split[1]);
            if (value[0] > 0 && value[1] > 0) {
            }
            // the local capture size is returned in place of the received one
            final String size = SipConfigManager.getPreferenceStringValue(service,
                    "video_capture_size", "");
            final VideoUtilsWrapper.VideoCaptureCapability videoCaptureCapability =
                    new VideoUtilsWrapper.VideoCaptureCapability(size);
            value[0] = videoCaptureCapability.width;
            value[1] = videoCaptureCapability.height;
            // Only the first match is handled, so any further size entries in the dump are
            // ignored.
            break;
        }
        return value;
    }
}
