package com.zenvator.doctor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * A notice with an icon, a title, the message and one button that closes it. The callers name it
 * showAlert or showDialog.
 */
public class AlertDialogUtil {

    public static AlertDialog showAlert(Context context, String title, String message, int iconRes) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(context).setIcon(iconRes).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    public static AlertDialog showDialog(Context context, String title, String message, int iconRes) {
        return showAlert(context, title, message, iconRes);
    }
}
