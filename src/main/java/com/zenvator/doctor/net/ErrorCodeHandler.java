/*
 * Acts on the outcome of a session refresh for a FormRequest. A result of 0 retries
 * performRequest, 1 reports a login timeout and broadcasts the logout action, 2 reports a data
 * failure, and any other value does nothing.
 */
package com.zenvator.doctor.net;

import android.content.Intent;

import com.zenvator.doctor.R;

class ErrorCodeHandler implements RefreshListener {
    final FormRequest request;

    ErrorCodeHandler(FormRequest request) {
        this.request = request;
    }

    @Override
    public void onResult(int result) {
        if (result == 0) {
            // Each handled branch first resets the refresh state to "0".
            this.request.session.setRefreshState("0");
            this.request.performRequest();
        } else if (result == 1) {
            this.request.session.setRefreshState("0");
            this.request.onError(400, this.request.context.getString(R.string.login_token_timeout));
            Intent intent = new Intent(
                    "zenvator_login_outtime_receiver_doctor");
            this.request.context.sendBroadcast(intent);
        } else if (result == 2) {
            this.request.session.setRefreshState("0");
            this.request.onError(400, "数据处理失败");
        }
    }
}
