package com.zenvator.doctor.utils;

import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Sizes in the screens are given in pixels of a 720 x 1280 design and scaled to this screen (the
 * display metrics that MobileMedicalApplication also records); plus the small text helpers the requests use
 * for their log lines. The several names of each helper are the names the call sites use.
 */
public class ScreenUtils {

    private static final float DESIGN_WIDTH = 720f;
    private static final float DESIGN_HEIGHT = 1280f;
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    private static int width() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private static int height() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Design pixels across to screen pixels. */
    public static int scaleWidth(int px) {
        return Math.round(px * width() / DESIGN_WIDTH);
    }

    /** Design pixels down to screen pixels. */
    public static int scaleHeight(int px) {
        return Math.round(px * height() / DESIGN_HEIGHT);
    }

    public static int scale(int px) { return scaleWidth(px); }
    public static int scaleByWidth(int px) { return scaleWidth(px); }
    public static int scaleSize(int px) { return scaleWidth(px); }
    public static int adaptWidth(int px) { return scaleWidth(px); }
    public static int scaleX(int px) { return scaleWidth(px); }
    public static int toWidthPx(int px) { return scaleWidth(px); }
    public static int widthPx(int px) { return scaleWidth(px); }
    public static int scaledWidth(int px) { return scaleWidth(px); }

    public static int toHeightPx(int px) { return scaleHeight(px); }
    public static int scaleY(int px) { return scaleHeight(px); }
    public static int heightPx(int px) { return scaleHeight(px); }
    public static int scaleByHeight(int px) { return scaleHeight(px); }
    public static int scaledHeight(int px) { return scaleHeight(px); }
    public static int adaptHeight(int px) { return scaleHeight(px); }

    /** A size given in pixels of the 720 design, as every size here, to screen pixels (across). */
    public static int dp(int px) {
        return scaleWidth(px);
    }

    /** Sets the text size of view from a design size (pixels across the 720 design). */
    public static void setTextSize(TextView view, int designPx) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(designPx));
    }

    public static void scaleTextSize(TextView view, int designPx) { setTextSize(view, designPx); }
    public static void adjustTextSize(TextView view, int designPx) { setTextSize(view, designPx); }
    public static void applyTextSize(TextView view, int designPx) { setTextSize(view, designPx); }
    public static void setScaledTextSize(TextView view, int designPx) { setTextSize(view, designPx); }
    public static void adaptTextSize(TextView view, int designPx) { setTextSize(view, designPx); }
    public static void setAdaptiveTextSize(TextView view, int designPx) { setTextSize(view, designPx); }
    public static void scaleView(TextView view, int designPx) { setTextSize(view, designPx); }
    public static void setTextSizeScaled(TextView view, int designPx) { setTextSize(view, designPx); }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** A log file line: time stamp, the message, a line break. */
    public static String formatLog(String msg) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + msg + "\n";
    }

    public static String buildLogLine(String msg) { return formatLog(msg); }
    public static String formatLogLine(String msg) { return formatLog(msg); }
    public static String formatLogMessage(String msg) { return formatLog(msg); }
    public static String format(String msg) { return formatLog(msg); }

    /** length random letters and digits (ids that tag the log lines of one request). */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String generateRandomString(int length) { return randomString(length); }

    /** before + coloured + after, the middle part in color ("#rrggbb"). */
    public static CharSequence buildColoredText(String before, String color, String coloured, String after) {
        return Html.fromHtml(TextUtils.htmlEncode(before) + "<font color=\"" + color + "\">"
                + TextUtils.htmlEncode(coloured) + "</font>" + TextUtils.htmlEncode(after));
    }

    public static CharSequence formatColoredText(String before, String color, String coloured, String after) {
        return buildColoredText(before, color, coloured, after);
    }
}
