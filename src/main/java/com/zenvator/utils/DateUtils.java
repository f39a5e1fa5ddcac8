package com.zenvator.utils;

import android.content.Context;

import com.zenvator.doctor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates of the newer screens. Times come from the server as epoch milliseconds, as compact
 * timestamps ("yyyyMMddHHmmss", optionally with milliseconds) or as "yyyy-MM-dd[ HH:mm[:ss]]";
 * times sent to it are "yyyy-MM-dd HH:mm:ss". A booking's time limit is "1" morning (8 to 12),
 * "2" afternoon (12 to 17) or "3" evening (17 to 21); anything else means the whole day.
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** Midnight at the start of today. */
    public static long getTodayStart() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** The date in any of the server's forms; null when it is empty or not a date. */
    public static Date parse(String time) {
        if (time == null || time.trim().length() == 0 || "null".equals(time)) {
            return null;
        }
        String t = time.trim();
        try {
            if (t.matches("\\d{17}")) {
                return new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(t);
            }
            if (t.matches("\\d{14}")) {
                return new SimpleDateFormat("yyyyMMddHHmmss").parse(t);
            }
            if (t.matches("\\d+")) {
                return new Date(Long.parseLong(t));
            }
            if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}.*")) {
                return new SimpleDateFormat(FULL).parse(t);
            }
            if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}")) {
                return new SimpleDateFormat(DATE_TIME).parse(t);
            }
            return new SimpleDateFormat(DATE).parse(t);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /** "yyyy-MM-dd HH:mm"; an unreadable time is shown as it came. */
    public static String format(String time) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : format(date, DATE_TIME);
    }

    /**
     * Relative to now as the message lists show it (today: the time only, yesterday, weekday,
     * "MM-dd", "yyyy-MM-dd"); with dateOnly false the time "HH:mm" follows the day.
     */
    public static String format(String time, boolean dateOnly) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return com.zenvator.doctor.utils.DateUtils.formatRelative(new Date(), date, dateOnly);
    }

    public static String formatTime(String time, boolean dateOnly) {
        return format(time, dateOnly);
    }

    public static String formatTime(String time) {
        return format(time);
    }

    /** "HH:mm". */
    public static String formatTime(long millis) {
        return format(new Date(millis), "HH:mm");
    }

    /** An appointment: the day, then its half-day (isHour false) or its hour "HH:mm" (isHour true). */
    public static String formatTime(Context context, String time, boolean isHour) {
        Date date = parse(time);
        if (date == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return format(date, DATE) + " " + (isHour ? format(date, "HH:mm") : halfDay(context, cal.get(Calendar.HOUR_OF_DAY)));
    }

    public static String formatAppointment(Context context, String time, boolean isHour) {
        return formatTime(context, time, isHour);
    }

    private static String halfDay(Context context, int hour) {
        if (hour < 12) {
            return context.getString(R.string.morning);
        }
        return context.getString(hour < 17 ? R.string.afternoon : R.string.night);
    }

    private static String limitText(Context context, String timeLimit) {
        if ("1".equals(timeLimit)) {
            return " " + context.getString(R.string.morning);
        } else if ("2".equals(timeLimit)) {
            return " " + context.getString(R.string.afternoon);
        } else if ("3".equals(timeLimit)) {
            return " " + context.getString(R.string.night);
        }
        return "";
    }

    /** "yyyy-MM-dd" and the half-day of the time limit. */
    public static String formatDate(Context context, long millis, String timeLimit) {
        return format(new Date(millis), DATE) + limitText(context, timeLimit);
    }

    public static String formatDateLabel(Context context, long millis, String timeLimit) {
        return formatDate(context, millis, timeLimit);
    }

    public static String formatTreatDate(Context context, String treatDate, String timeLimit) {
        Date date = parse(treatDate);
        return (date == null ? (treatDate == null ? "" : treatDate) : format(date, DATE)) + limitText(context, timeLimit);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return format(new Date(millis), DATE);
    }

    public static String formatDate(String time) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : format(date, DATE);
    }

    public static String formatDateText(String time) {
        return formatDate(time);
    }

    /** "yyyy-MM-dd HH:mm:ss", the form the server is sent. */
    public static String formatDateTime(long millis) {
        return format(new Date(millis), FULL);
    }

    /** Start of the time limit's half-day on the given day (midnight for the whole day). */
    public static String getStartTime(long millis, String timeLimit) {
        int hour = "1".equals(timeLimit) ? 8 : "2".equals(timeLimit) ? 12 : "3".equals(timeLimit) ? 17 : 0;
        return formatDateTime(atHour(millis, hour, 0));
    }

    /** End of the time limit's half-day on the given day (23:59:59 for the whole day). */
    public static String getEndTime(long millis, String timeLimit) {
        long end = "1".equals(timeLimit) ? atHour(millis, 12, 0) : "2".equals(timeLimit) ? atHour(millis, 17, 0)
                : "3".equals(timeLimit) ? atHour(millis, 21, 0) : atHour(millis, 24, 0);
        return formatDateTime(end - 1000);
    }

    private static long atHour(long millis, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.HOUR_OF_DAY, hour);
        return cal.getTimeInMillis();
    }
}
