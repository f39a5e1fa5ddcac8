package com.zenvator.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.doctor.R;

/** Number parsing and display texts of the newer screens. */
public class FormatUtils {

    /** text as an int; empty or non-numeric text gives defaultValue. */
    public static int parseInt(String text, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int getInt(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    /** Item index of a string array; an index outside the array gives "". */
    public static String getArrayItem(Context context, int arrayRes, int index) {
        String[] items = context.getResources().getStringArray(arrayRes);
        return index >= 0 && index < items.length ? items[index] : "";
    }

    public static String getArrayText(Context context, int arrayRes, int index) {
        return getArrayItem(context, arrayRes, index);
    }

    public static String getArrayString(Context context, int arrayRes, int index) {
        return getArrayItem(context, arrayRes, index);
    }

    /** Status text: the array item at the status number given as text. */
    public static String getStatusText(Context context, int arrayRes, String status) {
        return getArrayItem(context, arrayRes, parseInt(status, -1));
    }

    /** Relation text: the array item at the relation number. */
    public static String formatRelation(Context context, int arrayRes, int relation) {
        return getArrayItem(context, arrayRes, relation);
    }

    /** The value put into the format string formatRes (e.g. "%s元"). */
    public static String formatString(Context context, Object value, int formatRes) {
        return context.getString(formatRes, value == null ? "" : String.valueOf(value));
    }

    public static String formatPrice(Context context, Object price, int formatRes) {
        return formatString(context, TextUtils.isEmpty(price == null ? null : String.valueOf(price)) ? "0" : price, formatRes);
    }

    /** An amount or count as shown in statistics: empty gives "0". */
    public static String formatAmount(Context context, String amount) {
        return TextUtils.isEmpty(amount) ? "0" : amount;
    }

    public static String formatCount(Context context, Object count) {
        return count == null || String.valueOf(count).isEmpty() ? "0" : String.valueOf(count);
    }

    /** A number without a trailing ".0" (2.0 gives "2", 2.5 gives "2.5"). */
    public static String formatNumber(double number) {
        return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
    }

    /** A percentage given as text ("35" or "35.5") as a progress value 0..100. */
    public static int toProgress(String percent) {
        if (TextUtils.isEmpty(percent)) {
            return 0;
        }
        try {
            return (int) Math.max(0, Math.min(100, Math.round(Double.parseDouble(percent.replace("%", "").trim()))));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Compares a number of days given as text with days: -1, 0 or 1 (empty counts as 0). */
    public static int compareDays(String days, int than) {
        int value = parseInt(days, 0);
        return value < than ? -1 : (value == than ? 0 : 1);
    }

    /** Sex text: "1" is male, "0" female, anything else "". */
    public static String getSexText(Context context, String sex) {
        if ("1".equals(sex)) {
            return context.getString(R.string.sex_man);
        }
        if ("0".equals(sex)) {
            return context.getString(R.string.sex_women);
        }
        return "";
    }

    public static String getSexName(Context context, String sex) {
        return getSexText(context, sex);
    }

    public static String getQuantityText(Context context, int pluralsRes, int quantity) {
        return context.getResources().getQuantityString(pluralsRes, quantity, quantity);
    }
}
