package com.zenvator.utils;

/** String helpers of the newer screens. */
public class StringUtils {

    /** Appends pad to text until it is length characters long, e.g. ("1", 3, "0") gives "100". */
    public static String pad(String text, int length, String pad) {
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        while (sb.length() < length) {
            sb.append(pad);
        }
        return sb.toString();
    }
}
