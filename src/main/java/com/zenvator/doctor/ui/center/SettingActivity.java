/*
 * Settings screen whose rows each open a sub-screen, a dialog or an action. onClick dispatches
 * them by comparing the clicked view with the fields looked up in initViews. The service row dials
 * the chosen entry of the menu_service_1 array, and the privacy and agreement rows open
 * LoadUrlActivity with a title and page address. The logout row asks for confirmation before
 * ending the session.
 */
package com.zenvator.doctor.ui.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.doctor.R;

import dialog.ActionSheetDialog;
import dialog.DialogUtils;

import session.SessionStore;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private View changePasswordItem;
    private View feedbackItem;
    private View serviceItem;
    private View versionItem;
    private View privacyItem;
    private View userAgreementItem;
    private View logoutItem;

    @Override
    protected void initViews() {
        initTitleBar(R.string.title_setting, true);
        // Every row looked up here must exist in activity_setting, because bindEvents sets a click
        // listener on each of them.
        feedbackItem = findViewById(R.id.item_feedback);
        changePasswordItem = findViewById(R.id.item_change_password);
        // 客服投诉
        serviceItem = findViewById(R.id.item_service);
        versionItem = findViewById(R.id.item_version);
        privacyItem = findViewById(R.id.item_privacy);
        userAgreementItem = findViewById(R.id.item_user_agreement);
        logoutItem = findViewById(R.id.logout_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvents() {
        feedbackItem.setOnClickListener(this);
        changePasswordItem.setOnClickListener(this);
        serviceItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        userAgreementItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Views are matched by identity, so each branch relies on its field being set in initViews
        // and on bindEvents registering this listener on it.
        if (v == changePasswordItem) {
            // 修改密码
            intent = new Intent(this, ChangePasswordActivity.class);
            intent.putExtra("type", "RESETPW");
            startActivity(intent);
        } else if (v == feedbackItem) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (v == serviceItem) {
            // 客服投诉
            ActionSheetDialog dialog = new ActionSheetDialog(this, getString(R.string.dialog_title_service));
            dialog.setMenu(R.array.menu_service_1);
            dialog.setOnItemClickListener(new ActionSheetDialog.ItemClickListener() {
                @Override
                public void onItemClick(int position, String item) {
                    // The chosen menu text is dialed as the number after tel:, so the array
                    // entries must be dialable. ACTION_CALL starts the call directly and needs the
                    // CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item));
                    startActivity(intent);
                }
            });
            dialog.show();
        } else if (v == versionItem) {
            startActivity(new Intent(this, VersionActivity.class));
        } else if (v == privacyItem) {
            // 隐私政策
           intent = new Intent(this, LoadUrlActivity.class);
           // LoadUrlActivity receives the page title and address through the title and url extras.
           intent.putExtra("title", getString(R.string.title_privacy));
           intent.putExtra("url", "https://static.example/h5/app/agreement.html");
           startActivity(intent);
        } else if (v == userAgreementItem) {
            // 用户协议
            intent = new Intent(this, LoadUrlActivity.class);
            intent.putExtra("title", getString(R.string.title_user_agreement));
            intent.putExtra("url", "https://static.example/h5/app/user_agreement_doctor.html");
            startActivity(intent);
        } else if(v == logoutItem){
            // 退出登录
            DialogUtils.showConfirmDialog(this, getString(R.string.dialog_title_log_out), getString(R.string.message_log_out), getString(R.string.btn_cancel), getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the confirm button logs out, and cancelling leaves the session
                    // untouched. Logging out clears the stored login flag and logs out the IM
                    // service's AuthService.
                    if(which == DialogInterface.BUTTON_POSITIVE){
                        showToast(R.string.message_log_out_success);
                        new SessionStore(SettingActivity.this).setLoggedIn(false);
                        NIMClient.getService(AuthService.class).logout();
                    }
                }
            });
        }

    }

}
