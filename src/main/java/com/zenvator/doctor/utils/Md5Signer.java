/*
 * Signs a parameter map with the uppercase hex MD5 of its sorted joined string. When key is
 * non-empty, the string is wrapped as key + string + key before hashing.
 */
package com.zenvator.doctor.utils;

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

class Md5Signer extends ParamStringBuilder {

    public String sign(Map params, String key, String floater) {
        String ps = joinSortedParams(params, floater);
        String sign;
        if (key == null || "".equals(key)) {
            sign = DigestUtils.md5Hex(ps).toUpperCase();
        } else {
            StringBuilder kps =new StringBuilder(key);
            kps.append(ps).append(key);
            sign = DigestUtils.md5Hex(kps.toString()).toUpperCase();
        }
        return sign;
    }
}
