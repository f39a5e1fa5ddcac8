/*
 * Finishes the ResetPwdActivity held by the given ResetPwdHandler when clicked, and serves as the
 * left button of that handler's dialog.
 */
package com.zenvator.doctor.ui.login;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
    final ResetPwdHandler handler;

    FinishClickListener(ResetPwdHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onClick(View v)
    {
         handler.activity.finish();
    }
    
}
