/*
 * Connects a NewLoginImThread to the SIP service. On connection it stores the proxy and applies
 * preferences. When the stored video flag is off, it probes the camera to settle that flag. It
 * then re-adds the accounts if the service holds a different imid, and pushes the IM server
 * addresses and the camera result. Disconnection clears the proxy, so the null checks in the
 * receiver and re-add thread skip remote calls.
 */
package com.altara.phone.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.hardware.Camera;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipConfigManager;
import com.altara.phone.utils.Log;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.utils.Logger;

class SipServiceConnection implements ServiceConnection {
    final NewLoginImThread thread;

    SipServiceConnection(NewLoginImThread thread) {
        this.thread = thread;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
    	Log.e("doctor NewLoginImThread", "imloginThread onServiceConnected");
        thread.service = ISipService.Stub.asInterface(binder);
        thread.applyPrefs();
        
		boolean hasCameraPermission = SipConfigManager.getPreferenceBooleanValue(thread.mContext, "use_video");
		// The camera is probed only while use_video is false; a successful open writes true, so
		// later connections skip the probe.
		if (!hasCameraPermission) {
			// Probe the camera to find out whether video can be used
			boolean canOpen = true;
			try {
				// Camera.open() returns null when there is no back-facing camera and throws when
				// the camera cannot be opened; both cases count as unavailable.
				Camera cmera = Camera.open();
				if (cmera != null) {
					// The camera is opened only to test access, and releasing it at once lets
					// others use it.
					cmera.release();
				} else {
					canOpen = false;
				}
			} catch (Exception e) {
				canOpen = false;
			}
			hasCameraPermission = canOpen;
			SipConfigManager.setPreferenceBooleanValue(thread.mContext, "use_video", canOpen);
		}
		
		try {
			String activityAccountImid = thread.service.getActivityAccountImid();
			// Accounts are re-added only when both imids are non-empty and differ; an empty imid
			// on either side skips the re-add.
			if (!TextUtils.isEmpty(thread.imid) && !TextUtils.isEmpty(activityAccountImid) 
					&& !activityAccountImid.equals(thread.imid)) {
				Logger.logInfo("doctor NewLoginImThread", "zw===== not current imid, service reAddAllAccounts");
				thread.service.reAddAllAccounts();
			}
			
			thread.service.setIMIP(MobileMedicalApplication.IM_IP);
			thread.service.setIMFTP(MobileMedicalApplication.IM_FTP);
			
			Logger.logInfo("doctor NewLoginImThread", "zw===== service.setIMIP()=" + thread.service.getIMIP());
			Logger.logInfo("doctor NewLoginImThread", "zw===== service.setIMFTP()=" + thread.service.getIMFTP());
			
			thread.service.judgeCameraPermission(hasCameraPermission);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

    }

    public void onServiceDisconnected(ComponentName name) {
    	Log.e("doctor NewLoginImThread", "imloginThread onServiceDisconnected");
        thread.service = null;
    }
}
