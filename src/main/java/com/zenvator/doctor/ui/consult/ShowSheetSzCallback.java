/*
 * A Handler.Callback that carries out ShowSheetSzActivity's next steps once a reply arrives. 1013
 * opens the IM chat with the patient, stores the accepted state and sends two IM texts. 1015
 * stores and sends the typed refusal reason, and 1007 and 1008 store a timeout or processed state.
 * Each of these four closes the screen. The dialog is dismissed after any code.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;

import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.ui.messages.MessageNewFragment;
import com.altara.phone.utils.CallsUtils;
import com.zenvator.doctor.R;

class ShowSheetSzCallback implements Callback {
    final ShowSheetSzActivity activity;

    ShowSheetSzCallback(ShowSheetSzActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message message) {
        switch(message.what) {
            case 1006:
                this.activity.playShortToast(message.obj.toString());
                break;
            case 1007:
                this.activity.dismissProgressDialog();
                this.activity.playShortToast(message.obj.toString());
                this.activity.showOutTimePage();
                this.activity.markCompletedAndOpenTimeout();
                this.activity.finish();
                break;
            case 1008:
                this.activity.markProcessedRemind();
                this.activity.playShortToast(message.obj.toString());
                this.activity.finish();
                break;
            case 1013:
                Bundle arguments;
                Intent intent;
                // Without a patient id no contact is saved and the chat is not opened, but the
                // state update and IM messages below still run.
                if(this.activity.consultMessage.getPatientId() != null) {
                    this.activity.saveContact(this.activity.consultMessage.getPatientName(), this.activity.consultMessage.getPatientId(), this.activity.consultMessage.getImId(), this.activity.consultMessage.getAvatar(), 1, false);
                    // The IM id is turned into the two number forms that
                    // MessageNewFragment.getArguments takes, and the extras below are added to
                    // that same bundle.
                    arguments = MessageNewFragment.getArguments(CallsUtils.getFullNumberWithoutBrackets(this.activity.consultMessage.getImId()), CallsUtils.getFullNumber(this.activity.consultMessage.getImId()));
                    intent = new Intent(this.activity, MessageActivity.class);
                    arguments.putString("from", "ShowSheetSzActivity");
                    arguments.putInt("bjxhState", 1);
                    arguments.putString("uid", this.activity.consultMessage.getPatientId());
                    arguments.putString("imid", this.activity.consultMessage.getImId());
                    arguments.putString("name", this.activity.consultMessage.getPatientName());
                    intent.putExtras(arguments);
                    this.activity.startActivity(intent);
                }

                // State "1" is written with an empty reason here, while the refusal path writes
                // "3" with the typed reason.
                this.activity.updatePushMessageState("1", "");
                this.activity.markAccepted();
                this.activity.sendIMMessage(this.activity.consultMessage.getImId(), this.activity.getString(R.string.IM_message_1), 1, 1, this.activity.getAccountChooserButton(), true);
                this.activity.sendIMMessage(this.activity.consultMessage.getImId(), this.activity.getString(R.string.IM_message_to_self_1), 2, 1, this.activity.getAccountChooserButton(), true);
                this.activity.resetContactFlags();
                this.activity.finish();
                break;
            case 1014:
                this.activity.playShortToast(message.obj.toString());
                break;
            case 1015:
                // reasonInput is read three times, for the state, for refuseConsultation and as
                // the IM text, so all three carry the same input.
                this.activity.updatePushMessageState("3", this.activity.reasonInput.getText().toString());
                this.activity.refuseConsultation(this.activity.reasonInput.getText().toString());
                this.activity.sendIMMessage(this.activity.consultMessage.getImId(), this.activity.reasonInput.getText().toString(), 1, 1, this.activity.getAccountChooserButton(), true);
                // After finish the case falls through into the empty cases and default, which only
                // break, so the shared dismiss and return below still run.
                this.activity.finish();
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            default:
                break;
            case 1016:
                this.activity.playShortToast(message.obj.toString());
        }

        this.activity.dismissProgressDialog();
        // Returning false lets the Handler that owns this callback go on to its own handleMessage.
        return false;
    }
}
