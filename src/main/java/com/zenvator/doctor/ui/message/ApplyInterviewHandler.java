/*
 * Handles results delivered to applyHandler and closes the progress dialog for every handled code.
 * Code 1005 opens AddMzActivity for a result, and 1006 shows the error text. Codes 1007 and 1008
 * show the text, store the detail as state 8 or 11 through the activity, and close the screen.
 */
package com.zenvator.doctor.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.ui.consult.AddMzActivity;

class ApplyInterviewHandler extends Handler
{

    final ApplyInterviewActivity activity;

    ApplyInterviewHandler(ApplyInterviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {

        switch (msg.what)
        {
            case 1005:
                activity.dismissProgressDialog();               
                Intent intent = new Intent(activity.context, AddMzActivity.class);           
                Bundle bundle = new Bundle();
                bundle.putString("from", "ApplySheetMzActivity");
                // The same InterviewDetail object is forwarded. AddMzActivity's answer returns
                // through onActivityResult with request code 0, where the screen is closed or the
                // detail is marked first.
                bundle.putSerializable("model", activity.interviewDetail);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent,0);
                break;
            case 1006:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                break;
            case 1007:
                activity.dismissProgressDialog();
                //设置会诊过期
                activity.playShortToast(msg.obj.toString());
                activity.markOutOfTime();
                activity.finish();
                break;
            case 1008:
                activity.dismissProgressDialog();
                activity.playShortToast(msg.obj.toString());
                activity.markProcessed();
                activity.finish();
                break;
                
                
        }
    }

}
