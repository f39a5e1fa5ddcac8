/*
 * Builds the string that Md5Signer hashes. Entries with null or empty-string values are dropped
 * into a new map, and the remaining keys are sorted in natural order. Each pair is written as key,
 * separator, value, with nothing between pairs.
 */
package com.zenvator.doctor.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ParamStringBuilder {

    private Map filterEmptyValues(Map params) {
        Map r = new HashMap();
        Set entrySet = params.entrySet();
        Iterator iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object value = entry.getValue();
            if (value != null && !"".equals(value)) {
                r.put(entry.getKey(), entry.getValue());
            }
        }
        return r;
    }

    public String joinSortedParams(Map params, String floater) {
        Map fp = filterEmptyValues(params);
        ArrayList keys = new ArrayList(fp.keySet());
        // The keys must be mutually Comparable, for example all Strings, or the sort throws
        // ClassCastException.
        Collections.sort(keys);
        StringBuilder paramStr = new StringBuilder();
        // With a null floater, {b=2, a=1, c=""} gives "a=1b=2".
        if (floater == null) {
            floater = "=";
        }
        for (Object key : keys) {
            paramStr.append(key).append(floater).append(fp.get(key));
        }
        return paramStr.toString();
    }
}
