/*
 * Dumps one call's info and appends the change in received and sent byte counts since the previous
 * run. The dump is scanned for figures such as "12.34KB +ip hdr". The first match is treated as
 * Rx, the second as Tx, and any later ones are ignored. Each value is compared with the one the
 * last run left in the service's firstRxValue or firstTxValue. The static unit fields are shared
 * by all instances.
 */
package com.altara.phone.service;

import com.altara.phone.pjsip.PjSipCalls;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CallStatsTask extends SipService.ReturnRunnable {
    
    final int callId;
    float lastValue;
    /**
     * These are static so the unit seen by the previous task survives into the next one; if the
     * unit differs between runs, the delta is forced to 0.
     */
    private static String lastRxUnit = "";
    private static String lastTxUnit = "";
    StringBuffer summary = new StringBuffer();
    final SipServiceDispatcher owner;
    
    CallStatsTask(SipServiceDispatcher owner, int callId) {
        super(owner.service);
        this.owner = owner;
        this.callId = callId;
    }
    
    @Override
    protected Object runWithReturn() {
        String result = PjSipCalls.dumpCallInfo(callId);
        
        // Matches 1–4 integer digits, a dot, 1–2 decimals, a KB or MB unit and then " +ip hdr", in
        // any letter case.
        String patternStr = "[0-9]{1,4}\\.[0-9]{1,2}(MB|KB) \\+ip hdr";
        Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(result);
        int index = -1;
        String unit = "";
        
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        while (matcher.find()) {
            index++;
            String matchString = matcher.group();
            if (matchString != null && !"".equals(matchString)) {
                String regString = matchString.split("\\+")[0].trim();
                // The last two characters are the unit; for example, "12.34KB" splits into the
                // value "12.34" and the unit "KB".
                String valueStr = regString.substring(0, regString.length() - 2);
                lastValue = Float.valueOf(valueStr);
                unit = regString.substring(regString.length() - 2);
            }
            if (index == 0) {
                // The delta is only recomputed when both the previous and the current value are
                // non-zero, so the first run only records a baseline. For example, a previous
                // 10.50 and a current 12.75 in KB give 2.25.
                if (0 != owner.service.firstRxValue && 0 != lastValue) {
                    owner.service.resultRxValue = unit.equalsIgnoreCase(lastRxUnit)
                            ? (lastValue - owner.service.firstRxValue) : 0;
                }
                owner.service.firstRxValue = lastValue;
                lastRxUnit = unit;
                // The value appended is whatever resultRxValue holds, which keeps an earlier run's
                // delta when the comparison above was skipped.
                if (0 != owner.service.resultRxValue)
                    summary.append(" Rx:" + decimalFormat.format(owner.service.resultRxValue))
                            .append(unit);
            } else if (index == 1) {
                if (0 != owner.service.firstTxValue && 0 != lastValue) {
                    owner.service.resultTxValue = unit.equalsIgnoreCase(lastTxUnit)
                            ? (lastValue - owner.service.firstTxValue) : 0;
                }
                owner.service.firstTxValue = lastValue;
                lastTxUnit = unit;
                if (0 != owner.service.resultTxValue) {
                    summary.append(" Tx:" + decimalFormat.format(owner.service.resultTxValue))
                            .append(unit);
                }
            }
            
        }
        // The raw dump is returned followed by the summary, e.g. "... Rx:2.25KB Tx:0.50KB".
        return result + summary.toString();
    }
}
