package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button questions of the newer screens. The listener hears which button was pressed
 * (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
 */
public class DialogUtils {

    /** Buttons given as (negative, positive), e.g. ("取消", "确定"). */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String negativeText,
            String positiveText, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, listener).setPositiveButton(positiveText, listener).show();
    }

    /**
     * Three buttons given as (negative, neutral, positive) under a message, e.g. ("放弃", "退出",
     * "确定"); cancelable lets Back close it.
     */
    public static AlertDialog showConfirmDialog(Context context, String message, String negativeText,
            String neutralText, String positiveText, boolean cancelable, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setNegativeButton(negativeText, listener).setNeutralButton(neutralText, listener)
                .setPositiveButton(positiveText, listener).show();
    }

    /** Buttons given as (positive, negative), e.g. ("确定", "取消"). */
    public static AlertDialog showDialog(Context context, String title, String message, String positiveText,
            String negativeText, DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, title, message, negativeText, positiveText, listener);
    }
}
