/*
 * Returns, as a string, the first "N.NN KB/MB +ip hdr" figure in one call's info dump, or null
 * when the service reports invalid connectivity.
 */
package com.altara.phone.service;

import com.altara.phone.pjsip.PjSipCalls;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class GetRxBitrateTask extends SipService.ReturnRunnable {
    final int callId;
    final SipService service;
    double rxBitrate;
    
    GetRxBitrateTask(SipService service, int callId) {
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
        String patternStr = "[0-9]{1,4}\\.[0-9]{1,2}(MB|KB) \\+ip hdr";
        Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(result);
        // Only the first match is read, and its unit is dropped, so "1.50MB" and "1.50KB" both
        // give "1.5". With no match, rxBitrate keeps its default and "0.0" is returned.
        while (matcher.find()) {
            String matchString = matcher.group();
            if (matchString != null && !"".equals(matchString)) {
                String regString = matchString.split("\\+")[0].trim();
                String valueStr = regString.substring(0, regString.length() - 2);
                rxBitrate = Double.valueOf(valueStr);
            }
            break;
        }
        
        return String.valueOf(rxBitrate);
    }
}
