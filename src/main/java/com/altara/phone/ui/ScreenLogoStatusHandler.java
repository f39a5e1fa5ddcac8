/*
 * Main-thread handler on the logo screen that routes the user by the account review status from
 * the server. Message 1005 carries a JSON string whose integer "status" picks the path: 0 means
 * waiting for review, 1 and 3 open the completion or refill forms, 2, 4 and 7 continue start-up on
 * a background thread, and 5 and 6 report a disabled or deleted account. Each of these paths
 * except the approved one finishes the logo screen. Message 1006 shows a failure text, sets
 * isExitGoToLogin to 2 and closes the screen.
 */
package com.altara.phone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.ui.center.RefillPersonalInfoActivity;
import com.zenvator.doctor.ui.register.CompleteDoctorInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ScreenLogoStatusHandler extends Handler {
    final ScreenLogo screenLogo;

    ScreenLogoStatusHandler(ScreenLogo screenLogo) {
        this.screenLogo = screenLogo;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1005:
                /**
                 * 已获取登录用户的信息
                 */
                // 添加识别状态键值
                String jStatus = (String) msg.obj;
                // A parse failure keeps this default; for example "{}" makes getInt throw, so
                // status stays 1 and the completion form opens.
                int status = 1;// 默认为完善资料
                try {
                    JSONObject json = new JSONObject(jStatus);
                    status = json.getInt("status");
                    // 1待完追资料，0待审核，（2,7,4）审核通过，3审核未通过，5禁用，6删除
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status == 0) {
                    Toast.makeText(this.screenLogo, "资料审核中，请等待", 5).show();
                    this.screenLogo.finish();
                    return;
                }
                if (status == 1) {
                    Intent intent = new Intent(this.screenLogo, CompleteDoctorInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "LoginActivity");
                    intent.putExtras(bundle);
                    this.screenLogo.startActivity(intent);
                    // The timeout is cancelled here and in the status 3 and 1006 paths; the 0, 5
                    // and 6 paths finish without cancelling it.
                    if (this.screenLogo.timeOutimer != null) {
                        this.screenLogo.timeOutimer.cancel();
                    }
                    Toast.makeText(this.screenLogo, "请完善个人资料", 5).show();
                    this.screenLogo.finish();
                    return;
                }
                if (status == 2 || status == 7 || status == 4) {
                    // 添加获取登录用户的信息识别键值
                    new InitAppArgsThread(this).start();
                    return;
                }

                if (status == 3) {
                    Intent intent = new Intent(this.screenLogo, RefillPersonalInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "LoginActivity");
                    intent.putExtras(bundle);
                    this.screenLogo.startActivity(intent);
                    if (this.screenLogo.timeOutimer != null) {
                        this.screenLogo.timeOutimer.cancel();
                    }
                    Toast.makeText(this.screenLogo, "审核未通过，请重新提交资料 ", 5).show();
                    this.screenLogo.finish();
                    return;
                }
                if (status == 5) {
                    Toast.makeText(this.screenLogo, "该用户已被禁用 ", 5).show();
                    this.screenLogo.finish();
                    return;
                }
                if (status == 6) {
                    Toast.makeText(this.screenLogo, "该用户已被删除 ", 5).show();
                    this.screenLogo.finish();
                    return;
                }
                // Reached only for values outside 0 to 7. For example, {"status":9} shows the raw
                // JSON text as a toast and leaves the screen open.
                this.screenLogo.playShortToast(msg.obj.toString());
                break;
            case 1006:
                MobileMedicalApplication.isExitGoToLogin = 2;
                if (this.screenLogo.timeOutimer != null) {
                    this.screenLogo.timeOutimer.cancel();
                }
                // msg.obj must be non-null here, or toString throws.
                this.screenLogo.playShortToast(msg.obj.toString());

                this.screenLogo.finish();
                break;
            default:
                break;
        }

    }
}
