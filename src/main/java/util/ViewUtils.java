package util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Size helpers of the newer screens' list rows. The screens of other versions call the row
 * adaption under many names (inject, adjustView, bind, setupView ...); it fits a freshly inflated
 * row to the screen. The layouts here give their sizes in dp/sp, which Android already scales to
 * the screen's density, so the row needs no further change.
 */
public class ViewUtils {

    public static void adaptView(View view) {
        // sizes are in dp/sp: already fitted to the screen by the framework
    }

    public static void inject(View view) { adaptView(view); }

    public static void adjustView(View view) { adaptView(view); }

    public static void applyStyle(View view) { adaptView(view); }

    public static void bind(View view) { adaptView(view); }

    public static void setupView(View view) { adaptView(view); }

    public static void applyTheme(View view) { adaptView(view); }

    public static void adapt(View view) { adaptView(view); }

    public static void adaptLayout(View view) { adaptView(view); }

    public static void adaptViewSize(View view) { adaptView(view); }

    public static void adjust(View view) { adaptView(view); }

    public static void adjustSize(View view) { adaptView(view); }

    public static void adjustLayout(View view) { adaptView(view); }

    public static void initView(View view) { adaptView(view); }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dp2px(Context context, float dp) { return dpToPx(context, dp); }

    public static int dip2px(Context context, float dp) { return dpToPx(context, dp); }

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) { return spToPx(context, sp); }

    /** A text size given in sp, in pixels. */
    public static float scaleSize(Context context, float sp) {
        return spToPx(context, sp);
    }
}
