/*
 * Shows one switch that mirrors the locally stored "serviceOnlineStatus" flag, and on a tap asks
 * the server to set the opposite state. The stored flag and the switch only change after the
 * request succeeds. A failure leaves both unchanged and shows the server's message.
 */
package com.zenvator.doctor.ui.center;

import android.view.View;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.widget.CheckedImageView;
import http.HttpRequest;
import service.ServiceStatusRequest;

public class ConsultSwitchSettingActivity extends BaseActivity {

    private CheckedImageView switchView;

    @Override
    protected void initViews() {
        setupTitleRes(2131755171, true);
        switchView = (CheckedImageView) findViewById(R.id.iv_switch);
    }

    @Override
    protected void initData() {
        switchView.setChecked(getConfig().getBoolean("serviceOnlineStatus"));
    }

    @Override
    protected void setListeners() {
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ServiceStatusRequest request = new ServiceStatusRequest(v.getContext());
                // The state is captured before sending, so the success callback stores and shows
                // the negation of what was displayed at tap time.
                final boolean checked = switchView.isChecked();
                request.setOnline(!checked);
                request.setCallback(new HttpRequest.ResultCallback<Void>() {
                    @Override
                    public void onFailure(String resultCode, String message, int requestCode) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(String resultCode, String message, Void data) {
                        getConfig().putBoolean("serviceOnlineStatus", !checked);
                        switchView.setChecked(!checked);
                    }
                });
                request.send(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131492927;
    }
}
