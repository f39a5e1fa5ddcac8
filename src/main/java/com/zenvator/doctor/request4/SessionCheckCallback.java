/*
 * Resumes or ends a JsonRequest after its token refresh. Result 0 clears the flag and reruns
 * doWork, which now sends because the flag is "0". Result 1 reports a login timeout and broadcasts
 * logout; 2 reports a data error. Any other result does nothing and leaves the flag as it was.
 */
package com.zenvator.doctor.request4;

import android.content.Intent;

import com.zenvator.doctor.R;
import com.zenvator.doctor.net.RefreshListener;

class SessionCheckCallback implements RefreshListener {
   final JsonRequest request;

   SessionCheckCallback(JsonRequest request) {
      this.request = request;
   }

   @Override
   public void onResult(int result) {
      if(result == 0) {
         request.sessionStore.putRefreshState("0");
         request.doWork();
      } else if(result == 1) {
         request.sessionStore.putRefreshState("0");
         request.onFailure(400, request.requestContext.getString(R.string.login_token_timeout));
         Intent intent = new Intent("zenvator_login_outtime_receiver_doctor");
         request.requestContext.sendBroadcast(intent);
      } else if(result == 2) {
         request.sessionStore.putRefreshState("0");
         request.onFailure(400, "数据处理失败");
      }

   }
}
