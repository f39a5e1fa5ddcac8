/*
 * Ends AddRenamesActivity once a reply arrives. On 1056 it returns the trimmed text from
 * renamesEdit to the caller as the result. On 1057 it shows obj as a toast and keeps the screen
 * open.
 */
package com.zenvator.doctor.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class AddRenamesActivityHandler extends Handler {
    final AddRenamesActivity activity;

    AddRenamesActivityHandler(AddRenamesActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1056:
                this.activity.dismissProgressDialog();
                Intent data = new Intent();
                // Trimmed, so leading or trailing spaces never reach the caller.
                data.putExtra("renames", this.activity.renamesEdit.getText().toString().trim());
                this.activity.setResult(Activity.RESULT_OK, data);
                this.activity.finish();
                break;
            case 1057:
                this.activity.dismissProgressDialog();
                this.activity.playShortToast(message.obj.toString());
        }

    }
}
