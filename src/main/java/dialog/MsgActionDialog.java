/*
 * Shows the message's description with two buttons and, on a press, sends a HandleSzMsgRequest
 * carrying the message and the refuse flag; the dialog closes on its own when a button is pressed.
 * Only a successful reply reaches the listener, through onChanged; a failed request calls nothing
 * here.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.MsgBean;

import http.HttpRequest;
import request.HandleSzMsgRequest;

/**
 * Asks what to do with a follow-up application that timed out (code 0000006): accept it after all
 * or refuse it. The answer goes to the server; the listener gets the message with its new code.
 */
public class MsgActionDialog {

    /**
     * A listener overrides either method: onChanged, the one this dialog calls, passes through to
     * onHandled unless overridden, and both do nothing by default.
     */
    public interface MsgActionListener {
        default void onChanged(MsgBean bean) {
            onHandled(bean);
        }

        default void onHandled(MsgBean bean) {
        }
    }

    private final Context context;
    private final MsgBean bean;
    private MsgActionListener listener;

    public MsgActionDialog(Context context, MsgBean bean) {
        this.context = context;
        this.bean = bean;
    }

    public void setListener(MsgActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage(bean.getMsgDesc())
                .setPositiveButton(R.string.msg_accept_patient, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The accept button sends refuse = false, the reject button refuse = true.
                        deal(false);
                    }
                })
                .setNegativeButton(R.string.msg_reject_patient, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deal(true);
                    }
                }).show();
    }

    private void deal(boolean refuse) {
        HandleSzMsgRequest request = new HandleSzMsgRequest(context);
        request.setParams(bean, refuse, "");
        request.setCallback(new HttpRequest.ResultCallback<Void>() {
            public void onSuccess(String code, String message, Void data) {
                if (listener != null) {
                    listener.onChanged(bean);
                }
            }
        });
        // true shows the progress dialog while the request runs, when the context is an Activity
        // that is not finishing.
        request.execute(true);
    }
}
