/*
 * Checks a resident ID number. The 15-character form is accepted on its digits alone. The
 * 18-character form must end in the check character computed from its first 17 digits.
 */
package com.zenvator.doctor.utils;

import android.text.TextUtils;

/**
 * Resident ID number check: 15 digits, or 17 digits and the ISO 7064 MOD 11-2 check character.
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValidIdCard(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (id.length() == 15) {
            // The 15-digit form carries no check character, so only its digits are tested.
            return id.matches("\\d{15}");
        }
        if (id.length() != 18 || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each digit is multiplied by its weight, and the sum modulo 11 picks the expected
        // character; a sum of 35 gives 35 % 11 = 2 and so 'X', and a lower-case x also passes
        // through toUpperCase.
        return Character.toUpperCase(id.charAt(17)) == CHECKS[sum % 11];
    }
}
