/*
 * Turns stored profile codes into display text: a sex code into a gender word, and a certificate
 * type number into an entry of the certificate type array. Any code it cannot map gives an empty
 * string.
 */
package com.zenvator.doctor.utils;

import android.content.Context;

import com.zenvator.doctor.R;

/**
 * Labels of coded profile fields: sex "1" man / "0" women, certificate type = index into
 * R.array.certificate_type_array.
 */
public class OptionLabels {

    public static String genderLabel(String sex, Context context) {
        if ("1".equals(sex)) {
            return context.getString(R.string.man);
        }
        if ("0".equals(sex)) {
            return context.getString(R.string.women);
        }
        // Any other value, null included, shows as no label.
        return "";
    }

    public static String idTypeLabel(String typeId, Context context) {
        String[] types = context.getResources().getStringArray(R.array.certificate_type_array);
        try {
            // A null or non-numeric typeId makes parseInt throw, and the catch below returns an
            // empty string.
            int index = Integer.parseInt(typeId);
            // With a three-entry array, "2" gives types[2], while "3" or "-1" fall outside and
            // give an empty string.
            return index >= 0 && index < types.length ? types[index] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
