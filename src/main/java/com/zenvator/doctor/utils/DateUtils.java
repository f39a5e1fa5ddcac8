/*
 * Converts between the 17-digit timestamp string yyyyMMddHHmmssSSS, epoch milliseconds, Calendar
 * fields and display strings, all in the device's default time zone. Methods that take a string
 * parse it through parseTimestamp, which turns a missing value into the current time. Each call
 * builds its own SimpleDateFormat, so calls share no formatter. formatRelative picks the display
 * label from the whole days between the two dates and from their day of year and year. The label
 * is nothing, 昨天, a Chinese weekday, MM-dd or yyyy-MM-dd, and HH:mm may be added after it.
 */
package com.zenvator.doctor.utils;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    /**
     * The sign follows Date.compareTo, so the result is negative when s1 is earlier. Blank or
     * "null" strings count as the current time.
     */
    public static int compareDateStrings(String s1, String s2) {
        Date d1 = parseTimestamp(s1);
        Date d2 = parseTimestamp(s2);
        return d1.compareTo(d2);
    }

    /**
     * month is zero-based as in Calendar, so 0 is January. The lenient default Calendar rolls
     * overflowing days into the next month. Seconds and milliseconds are set to zero.
     */
    public static long toTimeMillis(int year, int month, int day, int hour, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Appending "000" gives the 17-digit form that parseTimestamp expects, with milliseconds
     * always zero.
     */
    public static String currentTimestamp() {
        Date d = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String f = format.format(d);
        return f+"000";
    }

    public static String dateStringOf(int year, int month, int day) {
        return formatDayMillis(toTimeMillis(year, month, day, 0, 0));
    }

    public static String formatDayMillis(long timeMillis) {
        CharSequence charSeq = DateFormat.format("yyyy-MM-dd", timeMillis);
        return charSeq.toString();
    }

    public static String formatDay(Object obj) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat.format(Object) accepts a Date or a Number of epoch milliseconds, and
        // throws IllegalArgumentException for any other type.
        return format.format(obj);
    }

    public static String formatDayFromMillisString(String millis) {
        // Null, blank, or "null" in any letter case gives an empty string. Any other text must
        // parse as a long, or NumberFormatException is thrown.
        if (millis == null || "".equals(millis.trim()) || "null".equalsIgnoreCase(millis)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(Long.parseLong(millis)));
    }

    /**
     * d1 plays the role of now, and d2 is the time being labelled.
     */
    public static String formatRelativeBetween(String d1, String d2, boolean dateOrTime) {
        Date date = parseTimestamp(d2);
        Date d = parseTimestamp(d1);
        return formatRelative(d, date, dateOrTime);
    }

    public static String formatRelativeToNow(String s, boolean dateOrTime) {
        Date date = parseTimestamp(s);
        Date d = new Date(System.currentTimeMillis());
        return formatRelative(d, date, dateOrTime);
    }

    public static String weekdayChinese(Date date) {
        String[] weekdays = new String[] { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one lines up with
        // the array, which starts at 星期天.
        int i = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekdays[i >= 0 ? i : 0];
    }

    /**
     * 将时间戳字符串at（yyyyMMddHHmmssSSS）解析后，按formatRelative相对于now显示.
     */
    public static String formatRelativeTo(Date now, String at, boolean dateOrTime) {
        Date date = parseTimestamp(at);
        return formatRelative(now, date, dateOrTime);
    }

    /**
     * 根据atDate与now的时间差做相对显示：同一天不显示日期，昨天显示“昨天”，一周左右以内显示星期，同一年显示“MM-dd”，不同年显示“yyyy-MM-dd”.
     * 参数dateOrTime为false时在后面附加时间“HH:mm”；结果为空时只显示时间.
     */
    public static String formatRelative(Date now, Date atDate, boolean dateOrTime) {
        String res = "";

        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(atDate);
        Calendar cal2 = GregorianCalendar.getInstance();
        cal2.setTime(now);

        // The division truncates toward zero, giving whole elapsed days. Times 30 hours apart give
        // 1, and a future atDate gives zero or a negative count.
        long interval = now.getTime() - atDate.getTime();
        long dayms = 24 * 3600 * 1000;

        interval /= dayms;

        int atDay = cal.get(Calendar.DAY_OF_YEAR);
        int nowDay = cal2.get(Calendar.DAY_OF_YEAR);
        // diff counts calendar days and can differ from interval. With atDate at 23:00 and now at
        // 01:00 the next day, interval is 0 but diff is 1, so 昨天 is shown.
        int diff = nowDay - atDay;
        int atYear = cal.get(Calendar.YEAR);
        int nowYear = cal2.get(Calendar.YEAR);

        // Only pairs in the same year get relative labels. A pair that spans a year boundary,
        // however close, falls to the yyyy-MM-dd branch.
        if (atDate.compareTo(now) < 0 && atYear == nowYear) {
            //早于当前时间，并且同一年
            if (interval >= 0 && interval < 1) {
                if (diff == 0) {
                    res = "";
                } else {
                    res = "昨天";
                }
            } else if (interval >= 1 && interval < 2) {
                //昨天
                if (diff == 1) {
                    res = "昨天";
                } else {
                    res = weekdayChinese(atDate);
                }
            } else if (interval >= 2 && interval < 6) {
                //一周之内
                res = weekdayChinese(atDate);
            } else if (interval >= 6 && interval <= 7) {
                // Between six and seven whole days, a weekday is shown only when the calendar days
                // differ by exactly six; otherwise MM-dd is shown.
                if (diff == 6) {
                    res = weekdayChinese(atDate);
                } else {
                    res = formatMonthDay(atDate);
                }
            } else if (interval < 0 || interval > 7) {
                //一周之外
                res = formatMonthDay(atDate);
            }

        } else if (atDate.compareTo(now) >= 0 && atYear == nowYear) {
            //晚于当前时间-同一年
            if (diff == 0) {
                // A later time on the same day of the year gets no date label, so only its HH:mm
                // appears.
                res = "";
            } else {
                res = formatMonthDay(atDate);
            }
        } else {
            //其他
            res = formatDateOnly(atDate);
        }
        if (!dateOrTime) {
            if ("".equals(res.trim())) {
                res = formatTimeOfDay(atDate);
            } else {
                res = res + " " + formatTimeOfDay(atDate);
            }
        }
        // Even when dateOrTime is true, an empty label is replaced by HH:mm, so the result is
        // never empty.
        if ("".equals(res.trim())) {
            res = formatTimeOfDay(atDate);
        }
        return res;
    }

    public static String formatDateTimeMillis(long milis) {
        CharSequence c = DateFormat.format("yyyy-MM-dd kk:mm", milis);
        return c.toString();
    }

    public static String formatTimestamp(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return format.format(date);
    }

    /**
     * Null, empty, or exactly "null" maps to the current time. A ParseException is printed and
     * null is returned. The default SimpleDateFormat is lenient, so out-of-range fields roll over
     * instead of failing.
     */
    public static Date parseTimestamp(String timestamp) {
        SimpleDateFormat datefmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date d = null;
        try {
            if (null == timestamp || "".equals(timestamp) || "null".equals(timestamp)) {
                d = new Date(System.currentTimeMillis());
            } else {
                d = datefmt.parse(timestamp);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Appending "000" pads the 14-digit string to the 17-digit timestamp form.
     */
    public static String formatCompactMillis(long timeMillis) {
        CharSequence charSeq = DateFormat.format("yyyyMMddkkmmss", timeMillis);
        return charSeq.toString() + "000";
    }

    public static String formatDayOfTimestamp(String timestamp) {
        Date date = parseTimestamp(timestamp);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatMonthDay(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(date);
    }

    public static String formatMonthOfTimestamp(String timestamp) {
        Date date = parseTimestamp(timestamp);
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    public static String formatDateOnly(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String formatDateTimeOfTimestamp(String timestamp) {
        Date date = parseTimestamp(timestamp);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String formatTimeOfDay(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    public static String formatTimeOfTimestamp(String timestamp) {
        Date date = parseTimestamp(timestamp);
        return formatTimeOfDay(date);
    }

    /**
     * Parses HTTP-style dates with English day and month names, whatever the device locale. A
     * ParseException yields 0.
     */
    public static long parseHttpDate(String httpDate) {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        try {
            time = format.parse(httpDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
