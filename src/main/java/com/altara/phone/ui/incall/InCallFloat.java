/*
 * Keeps one shared object, created on first request, that serves as a view click listener and
 * holds fields for a window manager, its layout parameters, a view, a text and an intent.
 */
package com.altara.phone.ui.incall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

public class InCallFloat implements View.OnClickListener {
    private static InCallFloat instance;
    private WindowManager.LayoutParams wmParams = null;
    private WindowManager wm = null;
    private View floatView;
    private String showtxt;
    private Intent callIntent;
    /**
     * Private, so getInstance is the only way to get an object.
     */
    private InCallFloat() {
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static InCallFloat getInstance() {
        if (instance == null) {
            instance = new InCallFloat();
        }
        return instance;
    }
    public void removeInCallFloat(){
    }
    public void setCallInfo(Context context, String num, Intent data) {
    }

    public View showInCallFloat(Context context) {
        return null;
    }

    @Override
    public void onClick(View view) {
    }

    public void hideInCallFloat() {
    }
    private void setFloatTxt(){
    }
}
