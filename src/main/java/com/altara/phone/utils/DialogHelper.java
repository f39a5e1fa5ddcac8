/*
 * Builds and immediately shows a two-button confirmation AlertDialog. The int overload resolves
 * the title, message and button texts from resources and hands them to the CharSequence overload.
 */
package com.altara.phone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialogs with a positive and a negative button.
 */
public class DialogHelper {

    private DialogHelper() {
    }

    /**
     * A null listener is allowed by AlertDialog.Builder; that button then just dismisses the
     * dialog.
     */
    public static void Confirm(Context context, CharSequence title, CharSequence message, CharSequence okText,
            DialogInterface.OnClickListener okListener, CharSequence cancelText,
            DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).show();
    }

    public static void Confirm(Context context, int title, int message, int okText,
            DialogInterface.OnClickListener okListener, int cancelText,
            DialogInterface.OnClickListener cancelListener) {
        // getText keeps any styling in the string resources, which getString would drop.
        Confirm(context, context.getText(title), context.getText(message), context.getText(okText), okListener,
                context.getText(cancelText), cancelListener);
    }
}
