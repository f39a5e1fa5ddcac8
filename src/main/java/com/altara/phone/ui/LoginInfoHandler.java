/*
 * Handles replies posted to a NewScreenLogo screen during login. What 1005 carries a JSON doctor
 * profile: its fields are copied into the screen's login preferences, and then its status picks
 * between opening the home activity and reporting a login failure. What 1120 shows the message and
 * sends the entered phone number and password on to the registration check screen. Codes 1006,
 * 1119, 1121 and 1122 show the message and close the screen, but only when the screen was opened
 * from the start or login activity.
 */
package com.altara.phone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.ui.login.LoginActivity;
import com.zenvator.doctor.ui.register.NewRegisterCheckActivity;
import com.zenvator.doctor.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LoginInfoHandler extends Handler {
    final NewScreenLogo screen;

    LoginInfoHandler(NewScreenLogo screen) {
        this.screen = screen;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1005:
			String resultObj = (String) message.obj;
			Logger.logInfo("hh","GetDoctorSimpleInfoNewRequest  success==="+resultObj);
			try {
				JSONObject simpleInfoObject = new JSONObject(resultObj);
				// optString returns an empty string for a missing key, so absent fields are stored
				// as empty strings rather than null.
				screen.loginPref.setUid(simpleInfoObject.optString("uid"));
				screen.loginPref.setImid(simpleInfoObject.optString("imid"));
				screen.loginPref.setName(simpleInfoObject.optString("name"));
				screen.loginPref.setAvatar(simpleInfoObject.optString("avatar"));
				String doctoStatus = simpleInfoObject.optString("status");
				screen.loginPref.setStatus(doctoStatus);
				screen.loginPref.setServiceCode(simpleInfoObject.optString("serviceCode"));
				
				// The status is saved before this check, so an empty status is still written to
				// the preferences.
				if (TextUtils.isEmpty(doctoStatus)) {
					screen.doLoginCheckFailure("数据异常");
					return;
				}
				
				// Statuses "0" to "4" and "7" to "10" open the home activity, and "5" and "6" fail
				// with their own messages. Anything else, such as "11" or " 3", fails with the
				// same message as an empty status.
				if("0".equals(doctoStatus)){
					screen.doLoginHomeActivity();
				}else if("1".equals(doctoStatus)){
					screen.doLoginHomeActivity();
				}else if("2".equals(doctoStatus)){
					screen.doLoginHomeActivity();
				}else if("3".equals(doctoStatus)){
					screen.doLoginHomeActivity();
				}else if("4".equals(doctoStatus)){
					screen.doLoginHomeActivity();
				}else if("5".equals(doctoStatus)){
					screen.doLoginCheckFailure("对不起，该用户被禁用");
				}else if("6".equals(doctoStatus)){
					screen.doLoginCheckFailure("对不起，该用户被删除");
				}else if("7".equals(doctoStatus)){
					screen.doLoginHomeActivity();
				}else if("8".equals(doctoStatus)){
					screen.doLoginHomeActivity();
				}else if("9".equals(doctoStatus)){
					screen.doLoginHomeActivity();
				}else if("10".equals(doctoStatus)){
					screen.doLoginHomeActivity();
				}else {
					screen.doLoginCheckFailure("数据异常");
				}
			}catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON is reported the same way as an unknown status.
				screen.doLoginCheckFailure("数据异常");
			}
			break;
        case 1120:
        	screen.playShortToast(message.obj.toString());
        	// Result code 200 is set only when the caller was the start activity; other callers
        	// keep the default result.
        	if ("MobileMedicalDoctorStartActivity".equals(screen.from)) {
        		screen.setResult(200);
			}
        	Intent registerIntent = new Intent(screen.mContext,
    				NewRegisterCheckActivity.class);
			Bundle bundle = new Bundle();
			// userName and passWord are read from the screen's fields, so they must be set before
			// this message arrives.
			bundle.putString("register_phone_number", screen.userName);
			bundle.putString("register_phone_pwd", screen.passWord);
			bundle.putString("from", "RegisterActivity");
			registerIntent.putExtras(bundle);
			screen.startActivity(registerIntent);
			// Finishing after startActivity removes this screen from the back stack, so Back from
			// the registration check does not return here.
			screen.finish();
        	break;
        // Four failure codes share one path, and both branches set isExitGoToLogin to 2. If the
        // screen was opened from any other caller, these messages do nothing and the screen stays
        // open.
        case 1121:
        case 1119:
        case 1006:
        case 1122:     	
        	if ("MobileMedicalDoctorStartActivity".equals(screen.from)) {
        	    MobileMedicalApplication.isExitGoToLogin=2;
        		
        		screen.playShortToast(message.obj.toString());
        		screen.setResult(200);
				// Only the start-activity path opens LoginActivity; when the caller was
				// LoginActivity the screen just finishes.
				Intent loginIntent = new Intent(screen.mContext, LoginActivity.class);
				screen.startActivity(loginIntent);
				screen.finish();
			}else if("LoginActivity".equals(screen.from)){
    			MobileMedicalApplication.isExitGoToLogin=2;
				
				screen.playShortToast(message.obj.toString());
				screen.finish();
			}
        	break;
        }
    }
}
