/*
 * Drives NewScreenLogo's login. What 1005 sends a SimpleDoctorInfoRequest whose reply goes to the
 * screen's getInfoHandler, and 1006 reports the message text as a login failure; other codes are
 * ignored.
 */
package com.altara.phone.ui;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.request.account.SimpleDoctorInfoRequest;

class ScreenLogoHandler extends Handler {
    final NewScreenLogo screen;

    ScreenLogoHandler(NewScreenLogo screen) {
        this.screen = screen;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1005:
        	// getInfoHandler must already exist when this message arrives, because the request is
        	// built with it.
        	SimpleDoctorInfoRequest simpleInfoReqNew = new SimpleDoctorInfoRequest(screen.getInfoHandler,screen.mContext);
			simpleInfoReqNew.buildParams();
			simpleInfoReqNew.startAsync();
            break;
        case 1006:
            screen.doLoginCheckFailure(message.obj.toString());
            break;
        default:
        	break;
        }
    }
}
