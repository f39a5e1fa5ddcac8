package com.zenvator.doctor.utils;

import android.text.TextUtils;

/**
 * Checks of account fields: phone numbers, e-mail addresses, birth date against an ID number.
 */
public class AccountUtils {

    private static final String EMAIL_PATTERN = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && RegexUtils.isMobileNumber(phone);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && RegexUtils.matchesPattern(EMAIL_PATTERN, email);
    }

    public static boolean isValidEmail(String email) {
        return isEmail(email);
    }

    /** A login account is a mobile number or an e-mail address. */
    public static boolean isValidAccount(String account) {
        return isPhoneNumber(account) || isEmail(account);
    }

    /**
     * The birth date (any form holding year, month, day: "1970-01-01" or "19700101") must equal
     * the date held in the ID number (digits 7 to 14 of 18, or 7 to 12 of 15 with "19" before).
     */
    public static boolean birthMatchesIdCard(String birth, String idCard) {
        if (TextUtils.isEmpty(birth) || TextUtils.isEmpty(idCard)) {
            return false;
        }
        String digits = birth.replaceAll("\\D", "");
        if (digits.length() != 8) {
            String[] parts = birth.split("\\D+");
            if (parts.length < 3) {
                return false;
            }
            digits = parts[0] + pad(parts[1]) + pad(parts[2]);
        }
        String idBirth;
        if (idCard.length() == 18) {
            idBirth = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            idBirth = "19" + idCard.substring(6, 12);
        } else {
            return false;
        }
        return idBirth.equals(digits);
    }

    public static boolean isBirthMatchIdCard(String birth, String idCard) {
        return birthMatchesIdCard(birth, idCard);
    }

    private static String pad(String s) {
        return s.length() == 1 ? "0" + s : s;
    }
}
