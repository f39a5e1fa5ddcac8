package com.zenvator.doctor.utils;

import org.apache.commons.codec.digest.DigestUtils;

/** MD5 of a text as 32 lower-case hex digits, the form the password fields are sent in. */
public class Md5Utils {

    public static String md5Hex(String text) {
        return DigestUtils.md5Hex(text);
    }
}
