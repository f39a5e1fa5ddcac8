/*
 * Fills the patient header of SendMessageToPatientActivity. On 1005 a non-null obj goes to
 * showPatientInfo. On 1006 the error is shown and the header falls back to the name, id and avatar
 * the activity already holds.
 */
package com.zenvator.doctor.ui.consult;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvator.doctor.MobileMedicalApplication;

class SendMessageToPatientAvatarHandler extends Handler {
    final SendMessageToPatientActivity activity;

    SendMessageToPatientAvatarHandler(SendMessageToPatientActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1005:
                if(message.obj != null) {
                    this.activity.showPatientInfo(message.obj);
                }
                break;
            case 1006:
                this.activity.playShortToast(message.obj.toString());
                this.activity.patientNameView.setText(this.activity.patientName);
                String avatarUrl = MobileMedicalApplication.getInstance().getAvatarUrl(this.activity.patientAvatar, this.activity.patientId, 0);
                // An empty result or the literal text "null" means there is no picture, and the
                // image view is left as it is.
                if(!TextUtils.isEmpty(avatarUrl) && !avatarUrl.equals("null")) {
                    // The URL is set as the view's tag before loading, so the tag records which
                    // URL the view was asked to show.
                    this.activity.headImage.setTag(avatarUrl);
                    ImageLoader.getInstance().displayImage(avatarUrl, this.activity.headImage, this.activity.displayOptions);
                }
                break;
            default:
                return;
        }

    }
}
