/*
 * Tests whole-string regex matches, compiling the pattern anew on each call.
 */
package com.zenvator.doctor.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    public static boolean matchesPattern(String pattern,String string) {
        return Pattern.compile(pattern).matcher(string).matches();
    }

    public static boolean isMobileNumber(String number) {
        // matches() requires the whole string to match, so a twelfth digit fails.
        return matchesPattern("^[1][\\d]{10}",number);// 以1开头的11位数字
    }
}
